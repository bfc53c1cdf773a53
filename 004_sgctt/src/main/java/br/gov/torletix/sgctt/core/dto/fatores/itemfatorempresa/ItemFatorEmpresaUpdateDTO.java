/*
 * Request body for changing a company-item fator link's current item and factor types; the company
 * and item fator ids are not part of it.
 */
package br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;

import com.fasterxml.jackson.annotation.JsonCreator;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.Set;

public record ItemFatorEmpresaUpdateDTO(
        @NotNull(message = "O código do item atual é obrigatório")
        Integer idItemAtual,

        @NotEmpty(message = "O tipo do fator é obrigatório.")
        Set<TipoFator> tipoFator
) {
    /**
     * Tells Jackson to build the record through this canonical constructor when reading JSON.
     */
    @JsonCreator
    public ItemFatorEmpresaUpdateDTO {
    }
}
