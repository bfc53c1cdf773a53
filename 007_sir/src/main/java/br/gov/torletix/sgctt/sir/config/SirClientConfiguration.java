/*
 * Supplies the beans the SIR client relies on: an XML mapper that SirWebServiceTemplate uses to
 * parse SOAP responses, a WebClient.Builder whose HTTP client carries a response timeout, and a
 * Jakarta Validator. Each bean is created only if the context has no bean of that name or type
 * already, so a host application that defines its own wins and these settings are not applied.
 */
package br.gov.torletix.sgctt.sir.config;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.time.Duration;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.web.reactive.function.client.ExchangeStrategies;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.netty.http.client.HttpClient;

/**
 * Especificações:
 * - ObjectMapper dedicado XML para serialização/deserialização
 * - WebClient.Builder para chamadas SOAP HTTP
 * - Validator padrão para validação dos DTOs
 */
@Slf4j
@Configuration
public class SirClientConfiguration {

    /**
     * Bound from sir.sdk.service.timeout, falling back to 30 seconds; Spring turns text such as
     * "30s" or "2m" into the Duration, and only webClientBuilder reads it.
     */
    @Value("${sir.sdk.service.timeout:30s}")
    private Duration timeout;

    /**
     * ObjectMapper dedicado para XML.
     * Ignora campos desconhecidos e omite valores vazios na serialização.
     * Injetado só onde pedido por @Qualifier("xmlMapper"): fora disso o ObjectMapper JSON do
     * Spring Boot continua sendo o padrão.
     */
    @Bean(name = "xmlMapper", defaultCandidate = false)
    @ConditionalOnMissingBean(name = "xmlMapper")
    public XmlMapper xmlMapper() {
        XmlMapper mapper = (XmlMapper) XmlMapper.builder()
            .configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true)
            .build();

        // Lenient reading: unknown elements are skipped, absent primitives keep their default, an
        // empty string becomes null for object fields, and a lone element binds to a list field,
        // which matters in XML where a one-item list looks like a single value.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, false);
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

        mapper.configure(com.fasterxml.jackson.databind.SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // Nulls, empty strings and empty collections are left out of written XML.
        mapper.setDefaultPropertyInclusion(JsonInclude.Include.NON_EMPTY);

        // Element names and enum text match regardless of case.
        mapper.configure(com.fasterxml.jackson.databind.MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        mapper.configure(com.fasterxml.jackson.databind.MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS, true);

        mapper.registerModule(new JavaTimeModule());
        return mapper;
    }

    /**
     * WebClient.Builder para chamadas SOAP.
     * Usa o timeout de resposta configurado.
     */
    @Bean
    @ConditionalOnMissingBean
    public WebClient.Builder webClientBuilder() {
        // The response timeout bounds the wait once a request is sent; SirWebServiceTemplate
        // clones this builder and adds its own per-call timeout on top.
        HttpClient httpClient = HttpClient.create()
            .responseTimeout(timeout);

        return WebClient.builder()
            .clientConnector(new ReactorClientHttpConnector(httpClient))
            .exchangeStrategies(ExchangeStrategies.builder().build());
    }

    @Bean
    @ConditionalOnMissingBean
    public Validator validator() {
        return Validation.buildDefaultValidatorFactory().getValidator();
    }
}
