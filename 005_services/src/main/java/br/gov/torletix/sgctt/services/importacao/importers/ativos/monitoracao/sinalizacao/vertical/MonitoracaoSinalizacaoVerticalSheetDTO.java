/*
 * Carries one row of a vertical-signage monitoring sheet, adding plate, support and film readings
 * to the fields inherited from MonitoracaoSinalizacaoSheetDTO. Lombok generates accessors, both
 * constructors and a builder that also sets the parent's fields. Equality also covers the parent's
 * fields. The two EnumMapping tables pair each accepted cell text with the name of a
 * MonitoracaoDesempenho constant.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.vertical;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoPelicula;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.MonitoracaoSinalizacaoSheetDTO;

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
public class MonitoracaoSinalizacaoVerticalSheetDTO extends MonitoracaoSinalizacaoSheetDTO {
    /**
     * The labels are the constant names in title case, except "Precário", whose accent the
     * constant PRECARIO drops.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
            @EnumValueMapping(input = "Precário", enumValue = "PRECARIO")
    })
    private MonitoracaoDesempenho estadoDaChapa;
    /**
     * Same table as estadoDaChapa, so plate and support are graded on the same four labels.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
            @EnumValueMapping(input = "Precário", enumValue = "PRECARIO")
    })
    private MonitoracaoDesempenho estadoSuporteFixacao;
    private TipoStatusAtendimento indicadorEstadoSuporteFixacao;
    /**
     * quantidadePeliculas is a separate count; nothing in this class ties it to how many of the
     * three film groups below are filled.
     */
    private Integer quantidadePeliculas;
    private TipoStatusAtendimento indicadorEstadoChapa;
    /**
     * Material, suporte and colours hold reference names.
     */
    private String materialChapa;
    private String materialSuporteFixacao;
    private String tipoSuporteFixacao;
    private String tipoSinalizacaoVertical;
    private String codigoPlaca;
    private TipoStatusAtendimento parametroAtendimentoPeliculas;
    /**
     * First of three film groups with the same eight fields: type, colour, minimum value, expected
     * and measured results, performance parameter, expected indicator and classification.
     */
    private TipoPelicula pelicula1Tipo;
    private String pelicula1Cor;
    /**
     * BigDecimal keeps the sheet's decimal readings exact, with no binary rounding.
     */
    private BigDecimal pelicula1ValorMinimo;
    private BigDecimal pelicula1ResultadoEsperado;
    private BigDecimal pelicula1Resultado;
    private TipoStatusAtendimento pelicula1ParametroDeDesempenho;
    private BigDecimal pelicula1ResultadoEsperadoIndicador;
    private TipoStatusAtendimento pelicula1IndicadorDeClassificacao;
    /**
     * Second film group, same layout as pelicula1.
     */
    private TipoPelicula pelicula2Tipo;
    private String pelicula2Cor;
    private BigDecimal pelicula2ValorMinimo;
    private BigDecimal pelicula2ResultadoEsperado;
    private BigDecimal pelicula2Resultado;
    private TipoStatusAtendimento pelicula2ParametroDeDesempenho;
    private BigDecimal pelicula2ResultadoEsperadoIndicador;
    private TipoStatusAtendimento pelicula2IndicadorDeClassificacao;
    /**
     * Third and last film group; this row has no fields for a fourth film.
     */
    private TipoPelicula pelicula3Tipo;
    private String pelicula3Cor;
    private BigDecimal pelicula3ValorMinimo;
    private BigDecimal pelicula3ResultadoEsperado;
    private BigDecimal pelicula3Resultado;
    private TipoStatusAtendimento pelicula3ParametroDeDesempenho;
    private BigDecimal pelicula3ResultadoEsperadoIndicador;
    private TipoStatusAtendimento pelicula3IndicadorDeClassificacao;
}
