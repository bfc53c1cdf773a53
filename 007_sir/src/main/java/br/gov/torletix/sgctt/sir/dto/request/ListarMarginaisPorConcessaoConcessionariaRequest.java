/*
 * Namespaced root XML request giving a concessionaire CNPJ plus a road description, used to list
 * marginal roads for that concession.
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
@JacksonXmlRootElement(localName = "ListarMarginaisPorConcessaoConcessionaria", namespace = "http://torletix.gov.br/sir/")
public class ListarMarginaisPorConcessaoConcessionariaRequest {

    /**
     * Only this field is constrained; a null, empty or whitespace-only CNPJ fails validation.
     */
    @NotBlank(message = "CNPJ é obrigatório")
    @JacksonXmlProperty(localName = "sir:CnpjConcessionaria")
    private String cnpjConcessionaria;

    /**
     * No constraint applies, so this element may be absent or blank.
     */
    @JacksonXmlProperty(localName = "sir:DescricaoRodovia")
    private String descricaoRodovia;
}
