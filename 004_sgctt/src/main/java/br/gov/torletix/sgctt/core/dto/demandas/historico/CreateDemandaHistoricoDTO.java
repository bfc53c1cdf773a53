/*
 * Holds the input for a comment on a demand's history.
 */
package br.gov.torletix.sgctt.core.dto.demandas.historico;

import jakarta.validation.constraints.NotBlank;

/**
 * Only descricao is checked: it needs a non-whitespace character. tipoAnexo may be null or empty.
 */
public record CreateDemandaHistoricoDTO(
        @NotBlank(message = "Descrição do comentário não informada.")
        String descricao,
        String tipoAnexo
) {
}
