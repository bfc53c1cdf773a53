/*
 * Carries only a required status id, documented as a DemandaStatus id; null fails validation.
 */
package br.gov.torletix.sgctt.core.dto.demandas;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public record ReabrirDemandaDTO(
        @NotNull(message = "Campo idStatus não informado")
        @Schema(description = "ID do status da demanda (DemandaStatus#id)")
        Integer idStatus
) {
}
