package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO para consulta de Monitoracoes de ITS.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de ITS.")
public class MonitoracaoItsResponseDTO extends MonitoracaoResponseDTO {

    /** Data e hora de inicio de inoperancia do ITS. */
    private LocalDateTime datHorIniInoperancia;

    /** Data e hora de fim de inoperancia do ITS. */
    private LocalDateTime datHorFimInoperancia;

    /** Horas indisponiveis de inoperancia. */
    private BigDecimal horasIndisponiveisInoperancia;

    /** Horas indisponiveis por motivos de fortuitos. */
    private BigDecimal horasIndisponiveisFortuitos;

    /** Horas indisponiveis por motivos de manutencao. */
    private BigDecimal horasIndisponiveisManutencao;

    /** Horas indisponiveis de expurgo. */
    private BigDecimal horasIndisponiveisExpurgo;

    /** Motivo de inoperancia do ITS. */
    private String motivoInoperancia;
}
