/*
 * Groups a work type's total count with its list of per-highway counts for the dashboard.
 */
package br.gov.torletix.sgctt.core.dto.sigicor.dashboard;

import java.util.List;

public record ObraAcompanhamentoTipoObraCountDTO(
        String tipoObra,
        Long count,
        List<ObraAcompanhamentoPorRodoviaCountDTO> obraAcompanhamentosPorRodovia) {
}
