/*
 * Getter-only view of a group label, its count, and the average time in seconds as a decimal.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.dashboard;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

public interface PleitoTempoMedioDashboardDTO {

    String getGrupo();
    Long getQuantidade();
    @Schema(description = "Tempo médio em segundos")
    BigDecimal getTempoMedio();

}
