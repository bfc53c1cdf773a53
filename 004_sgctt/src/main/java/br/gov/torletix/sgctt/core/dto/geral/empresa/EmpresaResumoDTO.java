/*
 * Carries a company's id and name as an immutable record, a compact summary form of a company.
 */
package br.gov.torletix.sgctt.core.dto.geral.empresa;

public record EmpresaResumoDTO(
        Integer id,
        String nome) {
}
