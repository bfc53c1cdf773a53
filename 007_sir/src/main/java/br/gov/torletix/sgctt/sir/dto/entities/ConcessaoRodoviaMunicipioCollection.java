/*
 * Gathers municipality entries so Jackson can map them to and from repeated XML elements.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ConcessaoRodoviaMunicipioCollection {

    @JacksonXmlProperty(localName = "ConcessaoRodoviaMunicipio")
    @JacksonXmlElementWrapper(useWrapping = false)
    private List<ConcessaoRodoviaMunicipio> municipios;
}
