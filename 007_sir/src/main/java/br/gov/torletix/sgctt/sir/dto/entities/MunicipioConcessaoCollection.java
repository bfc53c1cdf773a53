/*
 * Wraps the list of MunicipioConcessao entries parsed from one XML document.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MunicipioConcessaoCollection {
	
	/**
	 * With wrapping off, each MunicipioConcessao element is read as a repeated direct child of the
	 * parent, with no enclosing list element.
	 */
	@JacksonXmlElementWrapper(useWrapping = false)
	@JacksonXmlProperty(localName = "MunicipioConcessao")
	private List<MunicipioConcessao> municipios;

}
