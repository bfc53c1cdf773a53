/*
 * Vertical signage details for HistoricoMonitoracaoDTO, holding chapa and suporte indicators plus
 * a película parameter.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoSinalizacaoVerticalDTO(
    String indicadorEstadoChapa,
    String indicadorEstadoSuporte,
    String parametroAtendimentoPeliculas
) implements HistoricoDetalhes {}
