/*
 * Wraps the list of TrechoPista records parsed from one XML document.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TrechoPistaCollection {

	/**
	 * Because wrapping is off, each TrechoPista element is read as a repeated direct child of the
	 * parent.
	 */
	@JacksonXmlElementWrapper(useWrapping = false)
	@JacksonXmlProperty(localName = "TrechoPista")
	private List<TrechoPista> trechosPista;

}
