/*
 * Holds the UFConcessao items that Jackson maps to and from XML; Lombok generates the accessors,
 * equals, hashCode and toString.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Collection wrapper para UFConcessao
 */
@Data
@NoArgsConstructor
public class UFConcessaoCollection {

    /**
     * With wrapping turned off, each item is written and read as a repeated UFConcessao element
     * with no enclosing list element.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "UFConcessao")
    private List<UFConcessao> estados;
}
