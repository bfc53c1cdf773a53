/*
 * Holds one municipality entry read from XML, each field bound to a capitalised element name;
 * Jackson builds it through the no-argument constructor and Lombok setters, and absent elements
 * leave fields null.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MunicipioConcessao {
	
	@JacksonXmlProperty(localName = "Codigo")
	private Integer codigo;
	
	@JacksonXmlProperty(localName = "CodigoIBGE")
	private Integer codigoIBGE;
	
	@JacksonXmlProperty(localName = "Nome")
	private String nome;
	
	@JacksonXmlProperty(localName = "SiglaUF")
	private String siglaUF;

}
