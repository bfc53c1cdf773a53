/*
 * Returns the identifier, description and abbreviation of a unit of measure.
 */
package br.gov.torletix.sgctt.core.dto.geral.unidademedida;

public record UnidadeMedidaResponseDTO(
    Integer id,
    String descricao,
    String sigla
) {}
