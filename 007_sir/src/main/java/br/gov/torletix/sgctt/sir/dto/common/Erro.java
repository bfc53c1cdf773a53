/*
 * Binds the Codigo and Mensagem XML elements, in the namespace both annotations declare, to codigo
 * and mensagem; Lombok adds accessors and a no-argument constructor.
 */
package br.gov.torletix.sgctt.sir.dto.common;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One entry of the Errors list of a ResultadoOperacao.
 */
@Data
@NoArgsConstructor
public class Erro {

	@JacksonXmlProperty(localName = "Codigo", namespace="http://torletix.gov.br/framework/")
	private String codigo;

	@JacksonXmlProperty(localName = "Mensagem", namespace="http://torletix.gov.br/framework/")
	private String mensagem;
}
