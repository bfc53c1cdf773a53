package br.gov.torletix.sgctt.sir.client;

import br.gov.torletix.sgctt.sir.exception.SirServiceException;
import br.gov.torletix.sgctt.sir.soap.SoapEnvelopeBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.reactive.function.client.WebClientException;
import org.springframework.web.reactive.function.client.WebClientRequestException;

/**
 * WebServiceTemplate para invocar SIR usando WebClient.
 */
@Slf4j
@Component
public class SirWebServiceTemplate {

    private final WebClient webClient;
    private final ObjectMapper xmlMapper;
    private final SoapEnvelopeBuilder soapEnvelopeBuilder;
    private final String serviceUrl;

    public SirWebServiceTemplate(
        WebClient.Builder webClientBuilder,
        @Qualifier("xmlMapper") ObjectMapper xmlMapper,
        SoapEnvelopeBuilder soapEnvelopeBuilder,
        @Value("${sir.sdk.service.url}") String serviceUrl
    ) {
        this.xmlMapper = xmlMapper;
        this.soapEnvelopeBuilder = soapEnvelopeBuilder;
        this.serviceUrl = serviceUrl;
        this.webClient = webClientBuilder.clone().baseUrl(serviceUrl)
            .defaultHeader("Content-Type", "text/xml; charset=utf-8")
            .build();
    }

    /**
     * Executa chamada SIR SOAP genérica com timeout de 30s (padrão).
     *
     * @param <TRequest> Tipo da requisição
     * @param <TResponse> Tipo da resposta
     * @param operation Nome da operação
     * @param soapAction Ação SOAP (SOAPAction header)
     * @param request Objeto de requisição
     * @param responseType Classe do tipo de resposta
     * @return Resposta SIR
     */
    public <TRequest, TResponse> TResponse callSoapService(
        String operation,
        String soapAction,
        TRequest request,
        Class<TResponse> responseType) {
        return callSoapService(operation, soapAction, request, responseType, Duration.ofSeconds(30));
    }

    /**
     * Executa chamada SIR SOAP genérica.
     *
     * @param <TRequest> Tipo da requisição
     * @param <TResponse> Tipo da resposta
     * @param operation Nome da operação
     * @param soapAction Ação SOAP (SOAPAction header)
     * @param request Objeto de requisição
     * @param responseType Classe do tipo de resposta
     * @param timeout Timeout para a chamada HTTP
     * @return Resposta SIR
     */
    protected <TRequest, TResponse> TResponse callSoapService(
        String operation,
        String soapAction,
        TRequest request,
        Class<TResponse> responseType,
        Duration timeout) {

        try {
            log.debug("Processando requisição: - Operação: {}, SOAPAction: {}", operation, soapAction);

                // Envelopa a requisição SIR em um envelope SOAP e serializa para XML
                String soapXml = soapEnvelopeBuilder.buildSoapEnvelope(operation, request);
                log.trace("SOAP XML request: {}", soapXml);

                // Invoca o serviço SOAP externo
                String responseXml = webClient.post()
                        .uri(serviceUrl)
                        .header("SOAPAction", soapAction)
                        .bodyValue(soapXml)
                        .retrieve()
                        .bodyToMono(String.class)
                        .timeout(timeout)
                        .block();

                log.trace("SOAP XML response: {}", responseXml);

                if (responseXml == null || responseXml.isEmpty()) {
                    throw new SirServiceException("Resposta vazia do serviço SOAP. (Operação: " + operation + ")");
                }

                // Extrai e converte a resposta SOAP
                TResponse response = extractResponseFromSoapXml(responseXml, responseType);

            log.debug("Requisição processada: {}", operation);
            return response;

        } catch (WebClientRequestException e) {
            log.error("Erro ao enviar requisição: {}", e.getMessage());
            throw new SirServiceException("Erro ao enviar requisição", e);
        } catch (WebClientException e) {
            log.error("Erro ao processar requisição: {}", e.getMessage());
            throw new SirServiceException("Erro ao processar requisição", e);
        } catch (Exception e) {
            log.error("Erro ao processar requisição - Operação: {}", operation, e);
            throw new SirServiceException("Erro ao processar requisição: " + e.getMessage(), e);
        }
    }

    /**
     * Extrai o objeto de resposta de um envelope SOAP XML.
     * Desempacota a camada SOAP da response XML e depois mapeia para o tipo de resposta.
     *
     * @param soapXml Envelope SOAP XML
     * @param responseType Tipo de resposta para deserializar
     * @return Resposta deserializada
     */
    private <TResponse> TResponse extractResponseFromSoapXml(String soapXml, Class<TResponse> responseType) throws Exception {
        var rootNode = xmlMapper.readTree(soapXml);
        JsonNode bodyNode = rootNode.path("Body");

        if (bodyNode.isMissingNode()) {
            throw new IllegalArgumentException("Body não encontrado na response");
        }

        JsonNode responseNode = null;
        if (bodyNode.isObject()) {
            responseNode = bodyNode.fields().next().getValue();
        }

        if (responseNode == null || responseNode.isMissingNode()) {
            throw new IllegalArgumentException("Tag de response não encontrada no body");
        }

        return xmlMapper.treeToValue(responseNode, responseType);
    }
}
