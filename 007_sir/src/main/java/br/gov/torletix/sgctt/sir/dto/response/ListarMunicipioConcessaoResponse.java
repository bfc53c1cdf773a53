/*
 * Maps the XML reply that lists municipalities of a concession, wrapping a
 * MunicipioConcessaoCollection in a generic ResultadoOperacao under a sir-namespaced root element.
 */
package br.gov.torletix.sgctt.sir.dto.response;

import br.gov.torletix.sgctt.sir.dto.common.ResultadoOperacao;
import br.gov.torletix.sgctt.sir.dto.entities.MunicipioConcessaoCollection;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JacksonXmlRootElement(localName = "ListarMunicipioConcessaoResponse", namespace = "http://torletix.gov.br/sir/")
public class ListarMunicipioConcessaoResponse {

    /**
     * Renaming localName or namespace changes the element Jackson reads and writes for this field.
     */
    @JacksonXmlProperty(localName = "ResultadoOperacao", namespace = "http://torletix.gov.br/framework/")
    private ResultadoOperacao<MunicipioConcessaoCollection> resultadoOperacao;

}
