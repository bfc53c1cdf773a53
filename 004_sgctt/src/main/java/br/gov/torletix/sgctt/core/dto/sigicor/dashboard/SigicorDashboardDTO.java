/*
 * Bundles the dashboard's work counts by type and event counts by status, each carrying its own
 * per-highway breakdown.
 */
package br.gov.torletix.sgctt.core.dto.sigicor.dashboard;

import java.util.List;

public record SigicorDashboardDTO(
        List<ObraAcompanhamentoTipoObraCountDTO> obraAcompanhamentos,
        List<ObraEventoStatusCountRowDTO> obraEventosPorStatus) {
}
