/*
 * Maps the XML reply that lists road concessions of a concessionaire, holding one
 * ResultadoOperacao whose payload is a ConcessaoRodoviaCollection.
 */
package br.gov.torletix.sgctt.sir.dto.response;

import br.gov.torletix.sgctt.sir.dto.common.ResultadoOperacao;
import br.gov.torletix.sgctt.sir.dto.entities.ConcessaoRodoviaCollection;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the accessors, equals, hashCode and toString, and the no-argument constructor
 * lets Jackson create the object before setting its field.
 */
@Data
@NoArgsConstructor
@JacksonXmlRootElement(
    localName = "ListarConcessaoRodoviaPorConcessionariaResponse",
    namespace = "http://torletix.gov.br/sir/"
)
public class ListarConcessaoRodoviaPorConcessionariaResponse {

    @JacksonXmlProperty(localName = "ResultadoOperacao", namespace = "http://torletix.gov.br/framework/")
    private ResultadoOperacao<ConcessaoRodoviaCollection> resultadoOperacao;

}
