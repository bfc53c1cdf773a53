/*
 * Generic envelope that Jackson maps to and from XML, carrying a success flag, an error message, a
 * list of Erro entries and a typed payload, all in the framework namespace.
 */
package br.gov.torletix.sgctt.sir.dto.common;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResultadoOperacao<T> {
	
	@JacksonXmlProperty(localName = "Sucesso", namespace="http://torletix.gov.br/framework/")
	private Boolean sucesso;
	
	@JacksonXmlProperty(localName = "ErrorMessage", namespace="http://torletix.gov.br/framework/")
	private String errorMessage;
	
	@JacksonXmlProperty(localName = "Errors", namespace="http://torletix.gov.br/framework/")
	private List<Erro> errors;
	
	/**
	 * The payload type T is fixed by the caller; for example,
	 * ResultadoOperacao<ConcessaoRodoviaCollection> would carry a list of concessions.
	 */
	@JacksonXmlProperty(localName = "Retorno", namespace="http://torletix.gov.br/framework/")
	private T retorno;
}
