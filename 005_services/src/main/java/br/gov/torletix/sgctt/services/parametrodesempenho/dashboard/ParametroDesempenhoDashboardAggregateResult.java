/*
 * Counts of distinct elements in total, per group in group order, and with null values.
 */
package br.gov.torletix.sgctt.services.parametrodesempenho.dashboard;

import java.util.List;

public record ParametroDesempenhoDashboardAggregateResult(
        long totalElementos,
        List<Long> quantidadeElementosPorGrupo,
        long quantidadeElementosNulos
) {
}
