/*
 * Holds the concession records read from one XML document.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;

@Data
public class ConcessionariaCollection {

    /**
     * With wrapping off, each repeated Concessionaria element sits directly under the root and is
     * added to this list.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "Concessionaria")
    private List<Concessionaria> concessionarias;
}
