/*
 * Count of items at one decimal latitude and longitude pair.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.dashboard;

import java.math.BigDecimal;

public record PleitoLocalizacaoDashboardDTO(BigDecimal latitude, BigDecimal longitude, Long quantidade) {
}
