/*
 * Ocupacao details for HistoricoMonitoracaoDTO, holding the Ano1 situation and a regularização
 * parameter as strings.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoFaixaDominioOcupacaoDTO(
    String situacaoOcupacaoAno1,
    String parametroRegularizacaoOcupacao
) implements HistoricoDetalhes {}
