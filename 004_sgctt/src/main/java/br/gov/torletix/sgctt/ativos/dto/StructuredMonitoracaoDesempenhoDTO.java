package br.gov.torletix.sgctt.ativos.dto;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;

import java.util.List;

/**
 * DTO para estruturar o desempenho por ano de forma agrupada por nível.
 */
public record StructuredMonitoracaoDesempenhoDTO(
        MonitoracaoDesempenho nivel,
        List<DesempenhoPorAno> anos,
        boolean isIndefinido) {
    /**
     * One year's count within a level. The outer record holds a list of these per level.
     */
    public record DesempenhoPorAno(Integer ano, Long quantidade) {
    }
}
