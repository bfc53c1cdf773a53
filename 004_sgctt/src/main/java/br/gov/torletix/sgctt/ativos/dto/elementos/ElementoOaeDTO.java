/*
 * Carries a special structure element (OAE), with its clearances, deck area, construction year,
 * design train and inspection type, on top of ElementoDTO's fields; Lombok generates the
 * accessors, and equality also compares the parent's fields.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoInspecaoDnit;
import br.gov.torletix.sgctt.ativos.enums.TipoNaturezaEstrutura;
import br.gov.torletix.sgctt.ativos.enums.TremTipo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.persistence.Column;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO para Elemento OAE (Obra de Arte Especial).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento de Obra de Arte Especial (OAE).")
public class ElementoOaeDTO extends ElementoDTO {

	private String nomeOae;

	private Integer numeroFaixas;

	private Integer anoConstrucao;

	private TipoNaturezaEstrutura naturezaEstrutura;

	private BigDecimal gabaritoVertical;

	private BigDecimal gabaritoHorizontal;

	private BigDecimal areaTabuleiro;

	private String estreitamentoPista;

	private TremTipo tipoTrem;

	private TipoInspecaoDnit tipoInspecao;

	@Column(name = "tp_oae_transversivel", length = 1)
	private String oaeTransversivel;
}
