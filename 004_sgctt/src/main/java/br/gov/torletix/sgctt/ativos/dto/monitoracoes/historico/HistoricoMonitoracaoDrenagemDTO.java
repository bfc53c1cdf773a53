/*
 * Drenagem details for HistoricoMonitoracaoDTO.detalhes, with both values kept as plain strings.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoDrenagemDTO(
    String estadoConservacaoOac,
    String parametroOac
) implements HistoricoDetalhes {}
