/*
 * Edificacao details for HistoricoMonitoracaoDTO, holding the Ano1 condition plus edificação and
 * NBR9050 parameters.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoEdificacaoDTO(
    String estadoConservacaoAno1,
    String parametroEdificacao,
    String parametroAtendimentoNBR9050
) implements HistoricoDetalhes {}
