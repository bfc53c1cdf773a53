/*
 * Namespaced root XML request that fetches a single concessionaire by CNPJ; Jackson fills the
 * field through the prefixed element name.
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
@JacksonXmlRootElement(localName = "ObterConcessionaria", namespace = "http://torletix.gov.br/sir/")
public class ObterConcessionariaRequest {

    /**
     * Annotation order here does not matter; a null, empty or whitespace-only CNPJ fails once a
     * validator runs.
     */
    @JacksonXmlProperty(localName = "sir:CnpjConcessionaria")
    @NotBlank(message = "CNPJ é obrigatório")
    private String cnpjConcessionaria;
}
