/*
 * XML data holder for one highway concession segment, with identifying codes, activation dates, a
 * kilometre range, direction and sense, state, and its municipalities. Lombok generates the
 * accessors, and Jackson binds each field to the element named in its annotation. Unlike the
 * envelope fields, no namespace is set on these properties.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ConcessaoRodovia {
	
	@JacksonXmlProperty(localName = "CnpjConcessionaria")
	private String cnpjConcessionaria;
	
	@JacksonXmlProperty(localName = "Codigo")
	private Integer codigo;
	
	@JacksonXmlProperty(localName = "CodigoAnoPNVSNV")
	private Integer codigoAnoPNVSNV;
	
	@JacksonXmlProperty(localName = "CodigoRodovia")
	private Integer codigoRodovia;
	
	@JacksonXmlProperty(localName = "CodigoSituacaoConcessaoRodovia")
	private Integer codigoSituacaoConcessaoRodovia;
	
	@JacksonXmlProperty(localName = "CodigoTipoRodovia")
	private Integer codigoTipoRodovia;
	
	/**
	 * Parsing into LocalDateTime needs Jackson's Java time support on the mapper that reads this
	 * class.
	 */
	@JacksonXmlProperty(localName = "DataAtivacao")
	private LocalDateTime dataAtivacao;
	
	@JacksonXmlProperty(localName = "DataInativacao")
	private LocalDateTime dataInativacao;
	
	@JacksonXmlProperty(localName = "DescricaoRodovia")
	private String descricaoRodovia;
	
	@JacksonXmlProperty(localName = "Direcao")
	private String direcao;

	/**
	 * The start and end kilometres are kept as BigDecimal, so fractional kilometre marks keep
	 * their exact decimal value.
	 */
	@JacksonXmlProperty(localName = "KmFinal")
	private BigDecimal kmFinal;
	
	@JacksonXmlProperty(localName = "KmInicial")
	private BigDecimal kmInicial;
	
	@JacksonXmlProperty(localName = "Municipios")
	private ConcessaoRodoviaMunicipioCollection municipios;

	@JacksonXmlProperty(localName = "Sentido")
	private String sentido;
	
	@JacksonXmlProperty(localName = "SiglaUf")
	private String siglaUf;
	
	@JacksonXmlProperty(localName = "SituacaoPNVSNV")
	private String situacaoPNVSNV;
	
	@JacksonXmlProperty(localName = "TrechoArrolado")
	private Boolean trechoArrolado;
	
	/**
	 * The check ignores case, so "CRESCENTE" returns true. A null sense returns false and throws
	 * no exception, because equalsIgnoreCase is called on the literal.
	 */
	public boolean isCrescente() {
		return "Crescente".equalsIgnoreCase(getSentido());
	}

}
