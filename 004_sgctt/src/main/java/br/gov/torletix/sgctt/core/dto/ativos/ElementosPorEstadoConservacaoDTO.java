/*
 * Quantity per conservation-state label; the Rodovia component is kept in Java but @JsonIgnore
 * drops it from JSON.
 */
package br.gov.torletix.sgctt.core.dto.ativos;

import br.gov.torletix.sgctt.core.beans.geral.Rodovia;

import com.fasterxml.jackson.annotation.JsonIgnore;

public record ElementosPorEstadoConservacaoDTO(
		@JsonIgnore
        Rodovia rodovia,
        String estadoConservacao,
        long quantidade
) {}
