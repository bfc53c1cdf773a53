/*
 * Compact item fator reference, nested inside ItemFatorEmpresaResponseDTO.
 */
package br.gov.torletix.sgctt.core.dto.fatores.itemfator;

public record ItemFatorResumoDTO(
    Integer id,
    String descricao,
    Integer numeroItem
) {
}
