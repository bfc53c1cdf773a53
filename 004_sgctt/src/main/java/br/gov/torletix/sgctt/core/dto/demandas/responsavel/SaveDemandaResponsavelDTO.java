/*
 * Carries the input for saving one responsible party of a demand, where Bean Validation rejects a
 * missing order, responsible ID, deadline or area ID.
 */
package br.gov.torletix.sgctt.core.dto.demandas.responsavel;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public record SaveDemandaResponsavelDTO(
        @NotNull(message = "Ordem não informada.")
        Integer ordem,

        @NotNull(message = "ID do responsável não informado.")
        Integer idResponsavel,

        @NotNull(message = "Prazo não informado.")
        Integer prazo,

        @NotNull(message = "ID da área não informado.")
        Integer idArea,

        @Size(max = 60, message = "Observação não pode ter mais de 60 caracteres.")
        String observacao
) {
}
