/*
 * Carries a right-of-way element's two widths on top of ElementoDTO's fields; Lombok generates the
 * accessors, and equality also compares the parent's fields.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO para Elemento Faixa de Domínio.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento Faixa de Domínio.")
public class ElementoFaixaDominioDTO extends ElementoDTO {

	private BigDecimal larguraFaixaDominio;

	private BigDecimal larguraFaixaNaoEdificavel;
}
