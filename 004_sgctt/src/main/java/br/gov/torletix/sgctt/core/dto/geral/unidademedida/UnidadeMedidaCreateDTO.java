/*
 * Input for creating a unit of measure: the description must be non-blank and at most 60
 * characters, while the abbreviation is optional but capped at 10.
 */
package br.gov.torletix.sgctt.core.dto.geral.unidademedida;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

public record UnidadeMedidaCreateDTO(
    @NotBlank(message = "A descrição é obrigatória")
    @Size(max = 60, message = "A descrição deve conter no máximo 60 caracteres")
    String descricao,

    @Size(max = 10, message = "A sigla deve conter no máximo 10 caracteres")
    String sigla
) {}
