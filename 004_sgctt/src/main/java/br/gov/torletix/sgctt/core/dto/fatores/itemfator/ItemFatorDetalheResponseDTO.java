/*
 * Read-only view of an item fator with audit timestamps and user ids, plus the nested unit of
 * measure.
 */
package br.gov.torletix.sgctt.core.dto.fatores.itemfator;

import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaResponseDTO;

import java.time.LocalDateTime;

/**
 * Unlike ItemFatorResponseDTO, also exposes idUnidadeMedida beside the nested unit object.
 */
public record ItemFatorDetalheResponseDTO(
        Integer id,
        String tipoFaseConcessao,
        Integer numeroItem,
        String descricao,

        LocalDateTime datHorCadastro,
        LocalDateTime datHorAlteracao,
        Integer idUsuarioIns,
        Integer idUsuarioUpd,

        UnidadeMedidaResponseDTO unidadeMedida,
        Integer idUnidadeMedida
) {
}
