/*
 * Lombok data class adding colour and retroreflection columns to those reachable through
 * MonitoracaoSinalizacaoSheetDTO. Six positions (BordoEsquerdo, BordoDireito, Eixo1 to Eixo4) each
 * get a colour reference name and a group of six fields. Each group holds a minimum, three station
 * results, a mean and a status parameter. The class stores these values and computes nothing from
 * them.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.horizontal.longitudinal;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.MonitoracaoSinalizacaoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * The all-args constructor takes only this class's 44 fields, in declaration order, so moving one
 * within a group changes which argument fills it. toString omits inherited fields.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString
public class MonitoracaoSinalizacaoHorizontalLongitudinalSheetDTO extends MonitoracaoSinalizacaoSheetDTO {
    /**
     * Colours hold reference names, each checked against the reference type of its position.
     */
    private String corBordoEsquerdo;
    private String corBordoDireito;
    private String corEixo1;
    private String corEixo2;
    private String corEixo3;
    private String corEixo4;
    /**
     * Neither is combined here from the six per-position parametroRetro fields.
     */
    private TipoStatusAtendimento parametroAtendimentoBordosEixos;
    private TipoStatusAtendimento indicadorClassificacaoSinalizacao;
    /**
     * Start of the repeated group. Every position keeps the same order of minimum, three station
     * results, mean and parameter, and a new position would follow it.
     */
    private BigDecimal minimoBordoEsquerdo;
    private BigDecimal resultadoEstacao1BE;
    private BigDecimal resultadoEstacao2BE;
    private BigDecimal resultadoEstacao3BE;
    /**
     * Stored as given; it is neither recomputed here from the three station results nor compared
     * with the minimum.
     */
    private BigDecimal mediaBordoEsquerdo;
    private TipoStatusAtendimento parametroRetroBE;
    private BigDecimal minimoBordoDireito;
    private BigDecimal resultadoEstacao1BD;
    private BigDecimal resultadoEstacao2BD;
    private BigDecimal resultadoEstacao3BD;
    private BigDecimal mediaBordoDireito;
    private TipoStatusAtendimento parametroRetroBD;
    private BigDecimal minimoEixo1;
    private BigDecimal resultadoEstacao1Eixo1;
    private BigDecimal resultadoEstacao2Eixo1;
    private BigDecimal resultadoEstacao3Eixo1;
    private BigDecimal mediaEixo1;
    private TipoStatusAtendimento parametroRetroEixo1;
    private BigDecimal minimoEixo2;
    private BigDecimal resultadoEstacao1Eixo2;
    private BigDecimal resultadoEstacao2Eixo2;
    private BigDecimal resultadoEstacao3Eixo2;
    private BigDecimal mediaEixo2;
    private TipoStatusAtendimento parametroRetroEixo2;
    private BigDecimal minimoEixo3;
    private BigDecimal resultadoEstacao1Eixo3;
    private BigDecimal resultadoEstacao2Eixo3;
    private BigDecimal resultadoEstacao3Eixo3;
    private BigDecimal mediaEixo3;
    private TipoStatusAtendimento parametroRetroEixo3;
    private BigDecimal minimoEixo4;
    private BigDecimal resultadoEstacao1Eixo4;
    private BigDecimal resultadoEstacao2Eixo4;
    private BigDecimal resultadoEstacao3Eixo4;
    private BigDecimal mediaEixo4;
    private TipoStatusAtendimento parametroRetroEixo4;
}
