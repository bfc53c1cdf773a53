/*
 * Namespaced root XML request that wraps a FiltroConcessionaria under a prefixed Filtro element to
 * list concessionaires by filter.
 */
package br.gov.torletix.sgctt.sir.dto.request;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JacksonXmlRootElement(localName = "ListarConcessionariaPorFiltro", namespace = "http://torletix.gov.br/sir/")
public class ListarConcessionariaPorFiltroRequest {

    @JacksonXmlProperty(localName = "sir:Filtro")
    private FiltroConcessionaria filtro;
}
