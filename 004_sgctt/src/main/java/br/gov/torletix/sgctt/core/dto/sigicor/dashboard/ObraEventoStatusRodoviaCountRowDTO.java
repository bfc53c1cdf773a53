package br.gov.torletix.sgctt.core.dto.sigicor.dashboard;

import br.gov.torletix.sgctt.geral.ObraEventoStatus;

/** Linha achatada de contagem por status de evento e rodovia. */
public record ObraEventoStatusRodoviaCountRowDTO(
        ObraEventoStatus status,
        Integer idRodovia,
        String rodovia,
        String uf,
        Long count) {
}
