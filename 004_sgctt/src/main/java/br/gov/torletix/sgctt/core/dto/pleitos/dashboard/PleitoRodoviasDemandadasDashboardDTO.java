/*
 * Count of demands for one highway within one uf.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.dashboard;

public record PleitoRodoviasDemandadasDashboardDTO(String rodovia, String uf, Long quantidade) {}
