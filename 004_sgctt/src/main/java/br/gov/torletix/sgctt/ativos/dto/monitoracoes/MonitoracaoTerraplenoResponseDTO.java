/*
 * Carries a terrapleno monitoring response, adding slope, shoulder distance, status parameters,
 * two conservation ratings, drainage and instability data to the fields inherited from
 * MonitoracaoResponseDTO; it holds no logic of its own.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Because callSuper is true, the generated equals and hashCode also compare the inherited fields,
 * so instances with equal local fields but different base fields are not equal.
 */
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de Terrapleno.")
public class MonitoracaoTerraplenoResponseDTO extends MonitoracaoResponseDTO {

    private Integer inclinacao;

    private BigDecimal distanciaAcostamento;

    private TipoStatusAtendimento parametroTerraplenoMapeado;

    private TipoStatusAtendimento parametroEstruturaInstavel;

    private TipoStatusAtendimento parametroNivelRisco;

    private MonitoracaoDesempenho estadoConservacaoAno1;

    private MonitoracaoDesempenho estadoConservacaoAno2;

    /**
     * Nothing here ties each numeric id to the ReferenciaAtivo field of similar name below; each
     * is set on its own through the generated setters.
     */
    private Integer idTipoInstabilizacao;

    private Integer idPresencaAgua;

    private Integer idDrenagemSuperficial;

    private Integer idCondicaoDrenagemSuperficial;

    private Integer idDrenagemSubterranea;

    private Integer idCondicaoDrenagemSubterranea;

    /**
     * Single-character values; like every field here they start as null after the no-argument
     * constructor.
     */
    private Character materialResultanteDeslizamento;

    private Character passivoAmbiental;

    private ReferenciaAtivo tipoInstabilizacao;

    private ReferenciaAtivo presencaAgua;

    private ReferenciaAtivo drenagemSuperficial;

    private ReferenciaAtivo condicaoDrenagemSuperficial;

    private ReferenciaAtivo drenagemSubterranea;

    private ReferenciaAtivo condicaoDrenagemSubterranea;

}
