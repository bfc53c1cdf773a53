/*
 * Carries optional concessionaire CNPJ, name and state filters for a municipality query, mapped by
 * Jackson to XML elements prefixed with sir:. Unlike the concessionaire filter, it declares no
 * validation constraints.
 */
package br.gov.torletix.sgctt.sir.dto.request;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO para filtro de municipios de concessao
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FiltroMunicipioConcessao {

    @JacksonXmlProperty(localName = "sir:CnpjConcessionaria")
    private String cnpjConcessionaria;

    @JacksonXmlProperty(localName = "sir:Nome")
    private String nome;

    @JacksonXmlProperty(localName = "sir:SiglaUF")
    private String siglaUF;
}
