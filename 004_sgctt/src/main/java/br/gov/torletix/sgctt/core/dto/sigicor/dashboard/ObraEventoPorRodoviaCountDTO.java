/*
 * Holds the event count for one highway, identified by idRodovia, rodovia and uf.
 */
package br.gov.torletix.sgctt.core.dto.sigicor.dashboard;

public record ObraEventoPorRodoviaCountDTO(Integer idRodovia, String rodovia, String uf, Long count) {}
