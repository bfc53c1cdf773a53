/*
 * Carries the input for creating or editing a sector of an entity.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

/**
 * `sigla` and `descricao` must be non-blank, with at most 10 and 100 characters. `categoria` may
 * be null but is capped at 60.
 */
public record SetorEntidadeRequestDTO(

    @NotBlank
    @Size(max = 10, message = "O tamanho máximo da sigla é de 10 caracteres.")
    String sigla,

    @NotBlank
    @Size(max = 100, message = "O tamanho máximo da descrição é de 100 caracteres.")
    String descricao,

    @Size(max = 60, message = "O tamanho máximo da categoria é de 60 caracteres.")
    String categoria
) {}
