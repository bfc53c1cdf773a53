/*
 * Count for one uf with a percentage stored as a Double.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.dashboard;

public record PleitoPorRegiaoDashboardDTO(String uf, Long quantidade, Double percentual) {}
