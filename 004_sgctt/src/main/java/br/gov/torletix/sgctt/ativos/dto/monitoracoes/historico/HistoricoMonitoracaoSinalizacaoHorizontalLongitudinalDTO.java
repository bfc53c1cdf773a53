/*
 * Longitudinal marking details for HistoricoMonitoracaoDTO. It holds one overall bordos/eixos
 * parameter plus Retro parameters for BE, BD and four eixo slots, all plain strings.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoSinalizacaoHorizontalLongitudinalDTO(
    String parametroAtendimentoBordosEixos,
    String parametroRetroBE,
    String parametroRetroBD,
    String parametroRetroEixo1,
    String parametroRetroEixo2,
    String parametroRetroEixo3,
    String parametroRetroEixo4
) implements HistoricoDetalhes {}
