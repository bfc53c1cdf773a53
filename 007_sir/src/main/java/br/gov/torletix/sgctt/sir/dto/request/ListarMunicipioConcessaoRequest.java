/*
 * Namespaced root XML request that wraps a FiltroMunicipioConcessao under a prefixed Filtro
 * element for listing concession municipalities.
 */
package br.gov.torletix.sgctt.sir.dto.request;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import jakarta.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JacksonXmlRootElement(localName = "ListarMunicipioConcessao", namespace = "http://torletix.gov.br/sir/")
public class ListarMunicipioConcessaoRequest {

    @Valid
    @JacksonXmlProperty(localName = "sir:Filtro")
    private FiltroMunicipioConcessao filtro;
}
