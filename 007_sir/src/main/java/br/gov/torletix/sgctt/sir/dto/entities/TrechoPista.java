/*
 * Binds one road-section XML record to typed fields: BigDecimal for kilometre marks and
 * coordinates, so decimal digits are kept as written, and plain strings for direction, state and
 * status values; boxed types stay null when an element is missing.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TrechoPista {

	@JacksonXmlProperty(localName = "codigoAnoPnvSnv")
	private Integer codigoAnoPnvSnv;

	@JacksonXmlProperty(localName = "kmInicial")
	private BigDecimal kmInicial;

	@JacksonXmlProperty(localName = "latitudeInicial")
	private BigDecimal latitudeInicial;

	@JacksonXmlProperty(localName = "longitudeInicial")
	private BigDecimal longitudeInicial;

	@JacksonXmlProperty(localName = "kmFinal")
	private BigDecimal kmFinal;

	@JacksonXmlProperty(localName = "latitudeFinal")
	private BigDecimal latitudeFinal;

	@JacksonXmlProperty(localName = "longitudeFinal")
	private BigDecimal longitudeFinal;

	@JacksonXmlProperty(localName = "sentidoPista")
	private String sentidoPista;

	@JacksonXmlProperty(localName = "sentidoTrafego")
	private String sentidoTrafego;

	@JacksonXmlProperty(localName = "direcao")
	private String direcao;

	/**
	 * The XML element is named quantidadedeFaixas, which differs from the field name, so only this
	 * annotation links them and changing it would leave the field null.
	 */
	@JacksonXmlProperty(localName = "quantidadedeFaixas")
	private Short quantidadeFaixas;

	@JacksonXmlProperty(localName = "siglaUF")
	private String siglaUF;

	@JacksonXmlProperty(localName = "situacao")
	private String situacao;

	/**
	 * Kept as raw text with no date parsing here, so any format in the XML is accepted and left
	 * for callers to interpret.
	 */
	@JacksonXmlProperty(localName = "dataInativacao")
	private String dataInativacao;
}
