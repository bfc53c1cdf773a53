/*
 * Carries a required status id, documented as a DemandaStatus id, and an optional justification
 * with no length limit.
 */
package br.gov.torletix.sgctt.core.dto.demandas;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public record EncerrarDemandaDTO(
        @NotNull(message = "O campo idStatus é obrigatório")
        @Schema(description = "ID do status da demanda (DemandaStatus#id)")
        Integer idStatus,
        String justificativa
) {
}
