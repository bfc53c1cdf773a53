/*
 * Sistema elétrico details for HistoricoMonitoracaoDTO, holding the Ano1 state and one parameter.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoSistemaEletricoDTO(
    String estadoSistemaEletricoAno1,
    String parametroSistemaEletrico
) implements HistoricoDetalhes {}
