/*
 * Holds one UFConcessao entry read from XML, its fields bound to the capitalised Codigo, Nome and
 * Sigla elements.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UFConcessao {
	
	@JacksonXmlProperty(localName = "Codigo")
	private Integer codigo;
	
	@JacksonXmlProperty(localName = "Nome")
	private String nome;
	
	@JacksonXmlProperty(localName = "Sigla")
	private String sigla;

}
