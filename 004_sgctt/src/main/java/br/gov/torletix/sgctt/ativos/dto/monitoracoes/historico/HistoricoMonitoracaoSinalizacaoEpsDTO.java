/*
 * EPS details for HistoricoMonitoracaoDTO, holding an ancoragem state and an overall parameter.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoSinalizacaoEpsDTO(
    String estadoAncoragemEps,
    String parametroEstadoGeral
) implements HistoricoDetalhes {}
