/*
 * Extends MonitoracaoResponseDTO with enum-typed statuses and two text fields; Lombok's @Data
 * writes the accessors, and callSuper = true makes equals and hashCode weigh the parent's fields
 * too.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoStatusMedicao;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "DTO para Monitoracao de Sistema Eletrico.")
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoSistemaEletricoResponseDTO extends MonitoracaoResponseDTO {

    private TipoStatusAtendimento parametroSistemaEletrico;

    private MonitoracaoDesempenho estadoSistemaEletricoAno1;

    private MonitoracaoDesempenho estadoSistemaEletricoAno2;

    /**
     * A plain String, unlike the enum-typed fields, so this class enforces no fixed set of values.
     */
    private String constaAterramento;

    private TipoStatusMedicao medicaoEnergia;

    private TipoStatusMedicao medicaoSPDA;

    private String presencaAnomalias;

}
