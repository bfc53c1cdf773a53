/*
 * Terrapleno details for HistoricoMonitoracaoDTO, holding the Ano1 condition plus mapeado,
 * estrutura instável and nível de risco parameters.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoTerraplenoDTO(
    String estadoConservacaoAno1,
    String parametroTerraplenoMapeado,
    String parametroEstruturaInstavel,
    String parametroNivelRisco
) implements HistoricoDetalhes {}
