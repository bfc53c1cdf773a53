/*
 * Maps the XML reply for fetching one concessionaire, whose ResultadoOperacao carries a single
 * Concessionaria instead of a collection.
 */
package br.gov.torletix.sgctt.sir.dto.response;

import br.gov.torletix.sgctt.sir.dto.common.ResultadoOperacao;
import br.gov.torletix.sgctt.sir.dto.entities.Concessionaria;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JacksonXmlRootElement(localName = "ObterConcessionariaResponse", namespace = "http://torletix.gov.br/sir/")
public class ObterConcessionariaResponse {

    /**
     * As in the filtered search response, this element has no namespace of its own.
     */
    @JacksonXmlProperty(localName = "ResultadoOperacao")
    private ResultadoOperacao<Concessionaria> resultadoOperacao;

}
