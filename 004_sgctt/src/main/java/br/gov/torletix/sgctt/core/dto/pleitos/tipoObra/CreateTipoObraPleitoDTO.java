/*
 * Request body for creating a tipo de obra from a single description.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.tipoObra;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public record CreateTipoObraPleitoDTO (
    @NotNull(message = "Você deve informar uma descrição para criar um tipo de obra.")
    @NotBlank(message = "Você deve informar uma descrição para criar um tipo de obra.")
    @Size(max = 150, message = "O máximo de caracteres para a descrição é de 150.")
    String descricao
) {
}
