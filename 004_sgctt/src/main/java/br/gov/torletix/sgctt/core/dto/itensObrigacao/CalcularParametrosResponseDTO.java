/*
 * Result of a parameter calculation: the year, the total number of entries processed, and those
 * counts keyed by status.
 */
package br.gov.torletix.sgctt.core.dto.itensObrigacao;

import java.util.Map;

public record CalcularParametrosResponseDTO(
    Integer anoConcessao,
    Long lancamentosProcessados,
    Map<String, Long> lancamentosProcessadosPorStatus
) {}
