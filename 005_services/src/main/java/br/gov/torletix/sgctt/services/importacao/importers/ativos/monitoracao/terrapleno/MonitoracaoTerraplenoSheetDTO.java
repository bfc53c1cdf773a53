/*
 * Carries one row of an earthwork monitoring sheet, extending MonitoracaoSheetDTO directly rather
 * than the signage base. It holds slope and distance readings, status parameters, yearly risk
 * grades and reference names. Lombok generates accessors, constructors, a builder covering the
 * parent's fields, and equality that includes them.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.terrapleno;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString
public class MonitoracaoTerraplenoSheetDTO extends MonitoracaoSheetDTO {
    /**
     * Integer, so the slope is held without a fractional part, unlike distanciaAcostamento.
     */
    private Integer inclinacao;
    private BigDecimal distanciaAcostamento;
    /**
     * Each parametro field holds a TipoStatusAtendimento, the same status type the
     * vertical-signage sheet uses for its indicators.
     */
    private TipoStatusAtendimento parametroTerraplenoMapeado;
    private TipoStatusAtendimento parametroEstruturaInstavel;
    private TipoStatusAtendimento parametroNivelRisco;
    /**
     * Risk labels map onto MonitoracaoDesempenho; "Risco moderado" becomes RISCO_MEDIO, the only
     * label whose wording differs from its constant.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Risco baixo", enumValue = "RISCO_BAIXO"),
            @EnumValueMapping(input = "Risco moderado", enumValue = "RISCO_MEDIO"),
            @EnumValueMapping(input = "Risco alto", enumValue = "RISCO_ALTO"),
            @EnumValueMapping(input = "Risco muito alto", enumValue = "RISCO_MUITO_ALTO")
    })
    private MonitoracaoDesempenho estadoConservacaoAno1;
    /**
     * The second year uses the same table, so both years are graded on one scale.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Risco baixo", enumValue = "RISCO_BAIXO"),
            @EnumValueMapping(input = "Risco moderado", enumValue = "RISCO_MEDIO"),
            @EnumValueMapping(input = "Risco alto", enumValue = "RISCO_ALTO"),
            @EnumValueMapping(input = "Risco muito alto", enumValue = "RISCO_MUITO_ALTO")
    })
    private MonitoracaoDesempenho estadoConservacaoAno2;
    /**
     * Reference names, each checked against the references of its type.
     */
    private String tipoInstabilizacao;
    private String presencaAgua;
    private String drenagemSuperficial;
    private String condicaoDrenagemSuperficial;
    private String drenagemSubterranea;
    private String condicaoDrenagemSubterranea;
    /**
     * Sim/não columns kept as text; the importer stores 'S' or 'N'.
     */
    private String materialResultanteDeslizamento;
    private String passivoAmbiental;
}
