/*
 * Acesso details for HistoricoMonitoracaoDTO, holding the Ano1 situation and a regularização
 * parameter.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoFaixaDominioAcessoDTO(
    String situacaoAcessoAno1,
    String parametroRegularizacaoAcesso
) implements HistoricoDetalhes {}
