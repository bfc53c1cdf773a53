/*
 * Carries one parameter's id and its new order position; validation requires both to be non-null.
 */
package br.gov.torletix.sgctt.core.dto.geral.parametroDesempenho;

import jakarta.validation.constraints.NotNull;

public record UpdateParametroDesempenhoOrdemDTO(
		@NotNull(message = "ID do parâmetro de desempenho não informado")
		Integer id,
		@NotNull(message = "Ordem não informada")
		Integer ordem
) {
}
