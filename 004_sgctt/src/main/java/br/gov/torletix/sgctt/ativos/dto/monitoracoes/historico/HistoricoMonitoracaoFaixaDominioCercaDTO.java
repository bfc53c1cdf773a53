/*
 * Cerca details for HistoricoMonitoracaoDTO, holding a single string parameter and nothing else.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoFaixaDominioCercaDTO(
    String parametroCerca
) implements HistoricoDetalhes {}
