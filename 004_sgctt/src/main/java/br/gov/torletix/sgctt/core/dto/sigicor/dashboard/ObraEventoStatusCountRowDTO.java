/*
 * Pairs one event status with its total count and the per-highway counts behind that status.
 */
package br.gov.torletix.sgctt.core.dto.sigicor.dashboard;

import br.gov.torletix.sgctt.geral.ObraEventoStatus;

import java.util.List;

public record ObraEventoStatusCountRowDTO(
        ObraEventoStatus status,
        Long count,
        List<ObraEventoPorRodoviaCountDTO> obraEventosPorRodovia
) {
}
