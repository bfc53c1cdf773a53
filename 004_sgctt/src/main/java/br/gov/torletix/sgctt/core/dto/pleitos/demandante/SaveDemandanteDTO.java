/*
 * Demandante save request; the name must be non-null, though empty text still passes.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.demandante;

import jakarta.validation.constraints.NotNull;

public record SaveDemandanteDTO(
        @NotNull(message = "O nome é obrigatório.")
        String nome
) {
}
