/*
 * Validated input for creating or editing a Monitorador; apply copies the name onto an existing
 * entity and does nothing else.
 */
package br.gov.torletix.sgctt.core.dto.ativos;

import br.gov.torletix.sgctt.ativos.cadastros.Monitorador;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import lombok.Builder;

@Builder
public record SaveMonitoradorDTO(
	@NotBlank(message = "Nome é obrigatório")
	@Size(max = 255, message = "Nome deve ter no máximo 255 caracteres")
	String nome
) {
	/**
	 * The constraints take effect only where the caller runs validation; apply copies nome as it
	 * is, even if blank.
	 */
	public void apply(Monitorador entity) {
		entity.setNome(nome);
	}
}
