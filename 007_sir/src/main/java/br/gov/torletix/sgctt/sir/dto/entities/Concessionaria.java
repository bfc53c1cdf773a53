/*
 * Maps one concession company record from XML onto fields. Jackson binds each field to the element
 * named in its annotation, and Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString used to read and compare it.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Concessionaria {

    @JacksonXmlProperty(localName = "AtendimentoClienteEmail")
    private String atendimentoClienteEmail;

    @JacksonXmlProperty(localName = "AtendimentoClienteSac")
    private String atendimentoClienteSac;

    @JacksonXmlProperty(localName = "Bairro")
    private String bairro;

    @JacksonXmlProperty(localName = "CNPJ")
    private String cnpj;

    /**
     * Numeric and flag fields use boxed Integer and Boolean, so an element missing from the XML
     * leaves the field null instead of 0 or false. Check for null before unboxing.
     */
    @JacksonXmlProperty(localName = "Codigo")
    private Integer codigo;

    @JacksonXmlProperty(localName = "CodigoMunicipio")
    private Integer codigoMunicipio;

    @JacksonXmlProperty(localName = "CodigoUf")
    private Integer codigoUf;

    /**
     * The four date fields are LocalDateTime, so each holds a date and time with no zone or
     * offset.
     */
    @JacksonXmlProperty(localName = "DataCadastro")
    private LocalDateTime dataCadastro;

    @JacksonXmlProperty(localName = "DataInicioCobranca")
    private LocalDateTime dataInicioCobranca;

    @JacksonXmlProperty(localName = "DataInicioConcessao")
    private LocalDateTime dataInicioConcessao;

    @JacksonXmlProperty(localName = "DataInicioOperacao")
    private LocalDateTime dataInicioOperacao;

    @JacksonXmlProperty(localName = "DiretorSuperintendente")
    private String diretorSuperintendente;

    @JacksonXmlProperty(localName = "EtapaConcessao")
    private Integer etapaConcessao;

    @JacksonXmlProperty(localName = "Logradouro")
    private String logradouro;

    @JacksonXmlProperty(localName = "Municipio")
    private String municipio;

    @JacksonXmlProperty(localName = "NomeFantasia")
    private String nomeFantasia;

    @JacksonXmlProperty(localName = "RazaoSocial")
    private String razaoSocial;

    @JacksonXmlProperty(localName = "Site")
    private String site;

    @JacksonXmlProperty(localName = "Situacao")
    private Boolean situacao;

    /**
     * The element name here is Uf, which differs in case from the UF used by the marginal record.
     */
    @JacksonXmlProperty(localName = "Uf")
    private String uf;
}
