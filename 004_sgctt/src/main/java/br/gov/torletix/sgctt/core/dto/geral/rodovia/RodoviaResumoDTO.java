/*
 * Holds a road's id, descricao and uf as a compact immutable summary.
 */
package br.gov.torletix.sgctt.core.dto.geral.rodovia;

public record RodoviaResumoDTO(Integer id, String descricao, String uf) {

}
