/*
 * Returns one vertical signage monitoring record to API callers. It adds a classification, two
 * condition ratings with their statuses, and three matching groups of measurements to the
 * inherited monitoring fields. Lombok generates the accessors, and the class holds no logic.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoSinalizacaoVertical;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Because callSuper is true, equality also compares the inherited fields, while the generated
 * toString lists only this class's fields.
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de Sinalização Vertical.")
public class MonitoracaoSinalizacaoVerticalResponseDTO extends MonitoracaoResponseDTO {

    private TipoClassificacaoSinalizacaoVertical classificacaoSinalizacao;
    /**
     * Each rating is paired with the status field that follows it.
     */
    private MonitoracaoDesempenho estadoChapa;
    private TipoStatusAtendimento indicadorEstadoChapa;
    private MonitoracaoDesempenho estadoSuporte;
    private TipoStatusAtendimento indicadorEstadoSuporte;
    private TipoStatusAtendimento parametroAtendimentoPeliculas;
    /**
     * These six fields form one group, and the same six repeat for suffixes 2 and 3.
     */
    private BigDecimal valorMinimoPelicula1;
    private BigDecimal resultadoEsperadoPelicula1;
    private BigDecimal resultadoPelicula1;
    private TipoStatusAtendimento parametroDesempenhoPelicula1;
    private BigDecimal resultadoEsperadoIndicadorPelicula1;
    private TipoStatusAtendimento indicadorClassificacaoPelicula1;
    private BigDecimal valorMinimoPelicula2;
    private BigDecimal resultadoEsperadoPelicula2;
    private BigDecimal resultadoPelicula2;
    private TipoStatusAtendimento parametroDesempenhoPelicula2;
    private BigDecimal resultadoEsperadoIndicadorPelicula2;
    private TipoStatusAtendimento indicadorClassificacaoPelicula2;
    private BigDecimal valorMinimoPelicula3;
    private BigDecimal resultadoEsperadoPelicula3;
    private BigDecimal resultadoPelicula3;
    private TipoStatusAtendimento parametroDesempenhoPelicula3;
    private BigDecimal resultadoEsperadoIndicadorPelicula3;
    private TipoStatusAtendimento indicadorClassificacaoPelicula3;
}
