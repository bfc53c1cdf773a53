/*
 * One history entry, with asset-specific values carried in detalhes through HistoricoDetalhes.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoDTO(
    Integer idEmpresa,
    Integer idMonitoracao,
    Integer anoConcessao,
    Integer anoFiscalizacao,
    String situacao,
    HistoricoDetalhes detalhes
) {}
