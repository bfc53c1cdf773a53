/*
 * Request body holding contract-structure IDs for a pleito; a null list fails validation, an empty
 * one passes.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.itemContratual;

import jakarta.validation.constraints.NotNull;

import java.util.List;

public record CreatePleitoItemContratualDTO(

        @NotNull(message = "ID do item contratual não informado.")
        List<Integer> idsEstruturasContrato
) {

}
