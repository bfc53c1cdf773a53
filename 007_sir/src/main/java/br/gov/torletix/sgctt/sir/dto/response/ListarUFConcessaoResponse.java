/*
 * Maps the XML reply that lists the states (UF) of a concession, wrapping a UFConcessaoCollection
 * in a ResultadoOperacao under a sir-namespaced root.
 */
package br.gov.torletix.sgctt.sir.dto.response;

import br.gov.torletix.sgctt.sir.dto.common.ResultadoOperacao;
import br.gov.torletix.sgctt.sir.dto.entities.UFConcessaoCollection;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JacksonXmlRootElement(localName = "ListarUFConcessaoResponse", namespace = "http://torletix.gov.br/sir/")
public class ListarUFConcessaoResponse {

    /**
     * This uses the same framework-namespaced ResultadoOperacao element as the other list
     * responses, with a different payload type.
     */
    @JacksonXmlProperty(localName = "ResultadoOperacao", namespace = "http://torletix.gov.br/framework/")
    private ResultadoOperacao<UFConcessaoCollection> resultadoOperacao;

}
