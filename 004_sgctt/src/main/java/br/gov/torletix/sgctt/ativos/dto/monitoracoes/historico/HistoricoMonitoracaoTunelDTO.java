/*
 * Tunnel history details, holding the same two values MonitoracaoTunelResponseDTO types as enums,
 * here as strings.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico;

public record HistoricoMonitoracaoTunelDTO(
    String estadoSistemaAno1,
    String parametroEstadoSistema
) implements HistoricoDetalhes {}
