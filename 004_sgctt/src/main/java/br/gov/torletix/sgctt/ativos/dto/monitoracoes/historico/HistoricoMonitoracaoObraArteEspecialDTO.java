/*
 * OAE details for HistoricoMonitoracaoDTO, where notaLaje stays a NotaOae enum and Jackson writes
 * it as its code.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

import br.gov.torletix.sgctt.ativos.enums.NotaOae;

public record HistoricoMonitoracaoObraArteEspecialDTO(
    NotaOae notaLaje,
    String parametroOae
) implements HistoricoDetalhes {}
