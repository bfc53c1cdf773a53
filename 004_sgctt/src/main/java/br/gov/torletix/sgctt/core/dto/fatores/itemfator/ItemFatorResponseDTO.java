/*
 * Response shape for an item fator: identity, descriptive fields, audit timestamps and user ids,
 * and the nested unit of measure without a separate unit id field.
 */
package br.gov.torletix.sgctt.core.dto.fatores.itemfator;

import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaResponseDTO;

import java.time.LocalDateTime;

public record ItemFatorResponseDTO(
    Integer id,
    String tipoFaseConcessao,
    Integer numeroItem,
    String descricao,

    LocalDateTime datHorCadastro,
    LocalDateTime datHorAlteracao,
    Integer idUsuarioIns,
    Integer idUsuarioUpd,
    UnidadeMedidaResponseDTO unidadeMedida
) {
}
