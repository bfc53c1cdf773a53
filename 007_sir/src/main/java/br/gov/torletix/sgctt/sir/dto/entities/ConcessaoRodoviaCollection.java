/*
 * Holds the list of ConcessaoRodovia read from repeated XML elements.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ConcessaoRodoviaCollection {
	
	/**
	 * Turning wrapping off makes Jackson read ConcessaoRodovia elements placed directly under this
	 * element, with no extra list wrapper.
	 */
	@JacksonXmlElementWrapper(useWrapping = false)
	@JacksonXmlProperty(localName = "ConcessaoRodovia")
	private List<ConcessaoRodovia> concessoesRodovia;
}
