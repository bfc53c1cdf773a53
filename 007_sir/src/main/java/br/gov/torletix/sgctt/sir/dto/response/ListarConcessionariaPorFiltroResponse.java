/*
 * Maps the XML reply of a filtered concessionaire search, holding one ResultadoOperacao whose
 * payload is a ConcessionariaCollection.
 */
package br.gov.torletix.sgctt.sir.dto.response;

import br.gov.torletix.sgctt.sir.dto.common.ResultadoOperacao;
import br.gov.torletix.sgctt.sir.dto.entities.ConcessionariaCollection;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JacksonXmlRootElement(localName = "ListarConcessionariaPorFiltroResponse", namespace = "http://torletix.gov.br/sir/")
public class ListarConcessionariaPorFiltroResponse {

    /**
     * No namespace is set here, unlike the framework namespace on this element in most sibling
     * responses, so the element's qualified name differs from theirs.
     */
    @JacksonXmlProperty(localName = "ResultadoOperacao")
    private ResultadoOperacao<ConcessionariaCollection> resultadoOperacao;

}
