/*
 * Holds the count for one highway, identified by idRodovia, rodovia and uf.
 */
package br.gov.torletix.sgctt.core.dto.sigicor.dashboard;

public record ObraAcompanhamentoPorRodoviaCountDTO(
        Integer idRodovia,
        String rodovia,
        String uf,
        Long count) {
}
