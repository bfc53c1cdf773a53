package br.gov.torletix.sgctt.core.dto.sigicor.dashboard;

/** Linha achatada de contagem por tipo de obra e rodovia. */
public record ObraAcompanhamentoTipoObraRodoviaRowDTO(
        String tipoObra,
        Integer idRodovia,
        String rodovia,
        String uf,
        Long count) {
}
