package br.gov.torletix.sgctt.ativos.dto;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;

/**
 * DTO para agregação de dados de Monitoração de Desempenho por Ano e Nível.
 */
public record MonitoracaoDesempenhoDTO(String nivel, Integer ano, Long quantidade) {

    /**
     * Construtor auxiliar que recebe o Enum e guarda o seu código como nível.
     */
    public MonitoracaoDesempenhoDTO(MonitoracaoDesempenho nivelEnum, Integer ano, Long quantidade) {
        // A null enum is stored as a null nivel instead of throwing, so the record can still be
        // built.
        this(nivelEnum != null ? nivelEnum.getCode() : null, ano, quantidade);
    }
}
