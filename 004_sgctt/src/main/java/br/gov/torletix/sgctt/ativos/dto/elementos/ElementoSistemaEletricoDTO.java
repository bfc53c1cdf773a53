/*
 * Carries the electrical-system element's building name and power utility on top of the inherited
 * ElementoDTO fields; Lombok generates the accessors, and equality also compares superclass
 * fields.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO para Elemento de Sistema Elétrico (SEL).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento de Sistema Elétrico (SEL).")
public class ElementoSistemaEletricoDTO extends ElementoDTO {

	@Schema(description = "Nome da edificação do sistema.")
	private String nomeEdificacaoSistema;
	@Schema(description = "Concessionária de energia.")
	private String concessionariaEnergia;
}
