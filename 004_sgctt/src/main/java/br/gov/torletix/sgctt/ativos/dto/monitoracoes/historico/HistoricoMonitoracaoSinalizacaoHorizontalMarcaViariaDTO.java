/*
 * Marca details for HistoricoMonitoracaoDTO, holding one compliance parameter kept as a string.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoSinalizacaoHorizontalMarcaViariaDTO(
    String parametroAtendimentoMarca
) implements HistoricoDetalhes {}
