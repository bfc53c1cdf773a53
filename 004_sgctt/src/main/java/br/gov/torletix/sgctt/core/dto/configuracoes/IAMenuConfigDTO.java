/*
 * Describes one menu entry whose name, description and URL must be non-blank, plus a visibility
 * flag.
 */
package br.gov.torletix.sgctt.core.dto.configuracoes;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

public record IAMenuConfigDTO(
        @NotBlank
        String nome,

        @NotBlank
        String descricao,

        @NotBlank
        String url,

        @NotNull
        boolean visivel
) {}
