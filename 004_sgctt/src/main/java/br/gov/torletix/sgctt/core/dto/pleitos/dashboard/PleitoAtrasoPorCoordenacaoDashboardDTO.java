/*
 * Getter-only view of a delay count grouped by coordination and period string.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.dashboard;

public interface PleitoAtrasoPorCoordenacaoDashboardDTO {
    String getCoordenacao();
    String getPeriodo();
    Long getQuantidade();
}
