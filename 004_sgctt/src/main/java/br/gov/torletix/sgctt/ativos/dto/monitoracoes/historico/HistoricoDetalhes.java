package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

/**
 * Code that reads a HistoricoMonitoracaoDTO has to check the concrete record type held in
 * detalhes.
 */
public interface HistoricoDetalhes {
    // Interface marcadora para o campo "detalhes" do histórico
    // Cada ativo terá sua própria implementação com os campos específicos
}
