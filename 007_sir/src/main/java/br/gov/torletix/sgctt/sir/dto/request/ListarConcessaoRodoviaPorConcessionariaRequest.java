/*
 * Namespaced root XML request carrying the CNPJ whose road concessions are listed; Jackson builds
 * it through the no-args constructor and Lombok setters.
 */
package br.gov.torletix.sgctt.sir.dto.request;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JacksonXmlRootElement(localName = "ListarConcessaoRodoviaPorConcessionaria", namespace = "http://torletix.gov.br/sir/")
public class ListarConcessaoRodoviaPorConcessionariaRequest {

    /**
     * Fails validation on null, empty or whitespace-only text, but only when a validator is run on
     * this object.
     */
    @NotBlank(message = "CNPJ é obrigatório")
    @JacksonXmlProperty(localName = "sir:CnpjConcessionaria")
    private String cnpjConcessionaria;
}
