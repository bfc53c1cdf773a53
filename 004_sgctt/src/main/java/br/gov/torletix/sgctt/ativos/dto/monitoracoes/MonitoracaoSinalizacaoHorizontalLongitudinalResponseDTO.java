/*
 * Carries the results of a horizontal longitudinal marking monitoring as a response object, adding
 * to the fields of MonitoracaoResponseDTO a block of readings for the left edge, the right edge
 * and four axes. Nothing here computes or checks the values; callers fill them through the setters
 * Lombok generates.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "DTO para Monitoracao de Sinalização Horizontal Longitudinal.")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class MonitoracaoSinalizacaoHorizontalLongitudinalResponseDTO extends MonitoracaoResponseDTO {
    /**
     * Two overall statuses, kept apart from the six per-position statuses below.
     */
    private TipoStatusAtendimento parametroAtendimentoBordosEixos;
    private TipoStatusAtendimento indicadorClassificacaoSinalizacao;
    /**
     * Each position repeats this order: minimum, stations 1 to 3, mean, then its status, and the
     * same six-field pattern continues for BD and Eixo1 to Eixo4.
     */
    private BigDecimal minimoBordoEsquerdo;
    private BigDecimal resultadoEstacao1BE;
    private BigDecimal resultadoEstacao2BE;
    private BigDecimal resultadoEstacao3BE;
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
