/*
 * Request body linking a company to an item fator, with a current item id and one or more factor
 * types, all required.
 */
package br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.Set;

public record ItemFatorEmpresaCreateDTO(
        @NotNull(message = "O id da empresa é obrigatório")
        Integer idEmpresa,

        @NotNull(message = "O id do item fator é obrigatório")
        Integer idItemFator,

        @NotNull(message = " O código do item atual é obrigatório")
        Integer idItemAtual,

        @NotEmpty(message = "O tipo do fator é obrigatório.")
        Set<TipoFator> tipoFator
) {
}
