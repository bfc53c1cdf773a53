/*
 * Input for a condition note: the description is optional but limited to 255 characters.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import jakarta.validation.constraints.Size;

public record CondicionanteNotaDTO(
    @Size(max = 255, message = "A descrição deve conter no máximo 255 caracteres.")
    String descricao
) {}
