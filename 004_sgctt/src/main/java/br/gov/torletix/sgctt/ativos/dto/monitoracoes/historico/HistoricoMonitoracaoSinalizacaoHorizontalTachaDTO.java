/*
 * Tacha details for HistoricoMonitoracaoDTO, with one desempenho string each for BE, BD and three
 * eixo slots, and no overall value.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoSinalizacaoHorizontalTachaDTO(
    String parametroDesempenhoBE,
    String parametroDesempenhoBD,
    String parametroDesempenhoEixo1,
    String parametroDesempenhoEixo2,
    String parametroDesempenhoEixo3
) implements HistoricoDetalhes {}
