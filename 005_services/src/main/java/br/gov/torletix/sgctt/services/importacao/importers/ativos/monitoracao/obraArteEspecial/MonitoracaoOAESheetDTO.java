/*
 * Lombok data class holding one row's inspection values on top of the fields inherited from
 * MonitoracaoSheetDTO. The inspection type and eight NotaOae grade columns are filled through
 * @EnumMapping label tables, and the grade tables use regular-expression entries. Status columns
 * are TipoStatusAtendimento, measurements BigDecimal, years Integer and the condition columns raw
 * String. The class holds no logic: it converts none of the String columns and does not
 * cross-check grades against their parameters.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.obraArteEspecial;

import br.gov.torletix.sgctt.ativos.enums.NotaOae;
import br.gov.torletix.sgctt.ativos.enums.TipoInspecaoDnit;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoSheetDTO;

import java.math.BigDecimal;
import java.time.LocalDate;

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
public class MonitoracaoOAESheetDTO extends MonitoracaoSheetDTO {
    /**
     * Accented labels such as Extraordinária and Intermediária lead to unaccented constant names.
     * The enumValue strings are not checked by the compiler, so renaming a TipoInspecaoDnit
     * constant requires editing them.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Cadastral", enumValue = "CADASTRAL"),
            @EnumValueMapping(input = "Rotineira", enumValue = "ROTINEIRA"),
            @EnumValueMapping(input = "Extraordinária", enumValue = "EXTRAORDINARIA"),
            @EnumValueMapping(input = "Especial", enumValue = "ESPECIAL"),
            @EnumValueMapping(input = "Intermediária", enumValue = "INTERMEDIARIA")
    })
    private TipoInspecaoDnit tipoInspecao;
    /**
     * Kept as raw String; this class turns it into neither a boolean nor an enum.
     */
    private String ampliacaoCapacidadePrevista;
    /**
     * Boxed Integer, so it can be null where an int would read 0.
     */
    private Integer anoPrevistoAmpliacao;
    private TipoStatusAtendimento parametroTremTipo;
    /**
     * The nine grade fields share this label table (1 to 5, "Obra", "Não se aplica"); number
     * cells arrive as "1.0", hence the patterns.
     */
    @EnumMapping({
            // Worked example: a cell of 3 or 3.0 matches 3(.0)? and yields NOTA_3 with display
            // value 3, while Obra and Obras both match Obras? and yield OBRAS. The last two
            // entries are plain labels, not patterns, and both lead to NAO_SE_APLICA, so either
            // spelling gives the same constant.
            @EnumValueMapping(input = "1(.0)?", enumValue = "NOTA_1", regex = true, displayValue = "1"),
            @EnumValueMapping(input = "2(.0)?", enumValue = "NOTA_2", regex = true, displayValue = "2"),
            @EnumValueMapping(input = "3(.0)?", enumValue = "NOTA_3", regex = true, displayValue = "3"),
            @EnumValueMapping(input = "4(.0)?", enumValue = "NOTA_4", regex = true, displayValue = "4"),
            @EnumValueMapping(input = "5(.0)?", enumValue = "NOTA_5", regex = true, displayValue = "5"),
            @EnumValueMapping(input = "Obras?", enumValue = "OBRAS", regex = true, displayValue = "Obra"),
            @EnumValueMapping(input = "N/A", enumValue = "NAO_SE_APLICA"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private NotaOae notaLaje;
    /**
     * Copy of the notaLaje table. Annotation values cannot point at a shared array constant, so
     * each of the eight NotaOae fields repeats the table, and a new grade label has to be added to
     * every copy.
     */
    @EnumMapping({
            @EnumValueMapping(input = "1(.0)?", enumValue = "NOTA_1", regex = true, displayValue = "1"),
            @EnumValueMapping(input = "2(.0)?", enumValue = "NOTA_2", regex = true, displayValue = "2"),
            @EnumValueMapping(input = "3(.0)?", enumValue = "NOTA_3", regex = true, displayValue = "3"),
            @EnumValueMapping(input = "4(.0)?", enumValue = "NOTA_4", regex = true, displayValue = "4"),
            @EnumValueMapping(input = "5(.0)?", enumValue = "NOTA_5", regex = true, displayValue = "5"),
            @EnumValueMapping(input = "Obras?", enumValue = "OBRAS", regex = true, displayValue = "Obra"),
            @EnumValueMapping(input = "N/A", enumValue = "NAO_SE_APLICA"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private NotaOae notaVigamentoPrincipal;
    @EnumMapping({
            @EnumValueMapping(input = "1(.0)?", enumValue = "NOTA_1", regex = true, displayValue = "1"),
            @EnumValueMapping(input = "2(.0)?", enumValue = "NOTA_2", regex = true, displayValue = "2"),
            @EnumValueMapping(input = "3(.0)?", enumValue = "NOTA_3", regex = true, displayValue = "3"),
            @EnumValueMapping(input = "4(.0)?", enumValue = "NOTA_4", regex = true, displayValue = "4"),
            @EnumValueMapping(input = "5(.0)?", enumValue = "NOTA_5", regex = true, displayValue = "5"),
            @EnumValueMapping(input = "Obras?", enumValue = "OBRAS", regex = true, displayValue = "Obra"),
            @EnumValueMapping(input = "N/A", enumValue = "NAO_SE_APLICA"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private NotaOae notaInfraestrutura;
    @EnumMapping({
            @EnumValueMapping(input = "1(.0)?", enumValue = "NOTA_1", regex = true, displayValue = "1"),
            @EnumValueMapping(input = "2(.0)?", enumValue = "NOTA_2", regex = true, displayValue = "2"),
            @EnumValueMapping(input = "3(.0)?", enumValue = "NOTA_3", regex = true, displayValue = "3"),
            @EnumValueMapping(input = "4(.0)?", enumValue = "NOTA_4", regex = true, displayValue = "4"),
            @EnumValueMapping(input = "5(.0)?", enumValue = "NOTA_5", regex = true, displayValue = "5"),
            @EnumValueMapping(input = "Obras?", enumValue = "OBRAS", regex = true, displayValue = "Obra"),
            @EnumValueMapping(input = "N/A", enumValue = "NAO_SE_APLICA"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private NotaOae notaMesoestrutura;
    @EnumMapping({
            @EnumValueMapping(input = "1(.0)?", enumValue = "NOTA_1", regex = true, displayValue = "1"),
            @EnumValueMapping(input = "2(.0)?", enumValue = "NOTA_2", regex = true, displayValue = "2"),
            @EnumValueMapping(input = "3(.0)?", enumValue = "NOTA_3", regex = true, displayValue = "3"),
            @EnumValueMapping(input = "4(.0)?", enumValue = "NOTA_4", regex = true, displayValue = "4"),
            @EnumValueMapping(input = "5(.0)?", enumValue = "NOTA_5", regex = true, displayValue = "5"),
            @EnumValueMapping(input = "Obras?", enumValue = "OBRAS", regex = true, displayValue = "Obra"),
            @EnumValueMapping(input = "N/A", enumValue = "NAO_SE_APLICA"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private NotaOae notaPistaAcesso;
    /**
     * notaAnoConcessao uses the same table and is a column of its own; this class ties it to
     * neither notaOaeAno1 nor notaOaeAno2.
     */
    @EnumMapping({
            @EnumValueMapping(input = "1(.0)?", enumValue = "NOTA_1", regex = true, displayValue = "1"),
            @EnumValueMapping(input = "2(.0)?", enumValue = "NOTA_2", regex = true, displayValue = "2"),
            @EnumValueMapping(input = "3(.0)?", enumValue = "NOTA_3", regex = true, displayValue = "3"),
            @EnumValueMapping(input = "4(.0)?", enumValue = "NOTA_4", regex = true, displayValue = "4"),
            @EnumValueMapping(input = "5(.0)?", enumValue = "NOTA_5", regex = true, displayValue = "5"),
            @EnumValueMapping(input = "Obras?", enumValue = "OBRAS", regex = true, displayValue = "Obra"),
            @EnumValueMapping(input = "N/A", enumValue = "NAO_SE_APLICA"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private NotaOae notaAnoConcessao;
    /**
     * parametroOae and indicadorClassificacaoRodovia are not computed here from the grades above;
     * each holds its own value.
     */
    private TipoStatusAtendimento parametroOae;
    private TipoStatusAtendimento indicadorClassificacaoRodovia;
    /**
     * notaOaeAno1 and notaOaeAno2 reuse the same table, so they accept exactly the labels accepted
     * for the other grade columns.
     */
    @EnumMapping({
            @EnumValueMapping(input = "1(.0)?", enumValue = "NOTA_1", regex = true, displayValue = "1"),
            @EnumValueMapping(input = "2(.0)?", enumValue = "NOTA_2", regex = true, displayValue = "2"),
            @EnumValueMapping(input = "3(.0)?", enumValue = "NOTA_3", regex = true, displayValue = "3"),
            @EnumValueMapping(input = "4(.0)?", enumValue = "NOTA_4", regex = true, displayValue = "4"),
            @EnumValueMapping(input = "5(.0)?", enumValue = "NOTA_5", regex = true, displayValue = "5"),
            @EnumValueMapping(input = "Obras?", enumValue = "OBRAS", regex = true, displayValue = "Obra"),
            @EnumValueMapping(input = "N/A", enumValue = "NAO_SE_APLICA"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private NotaOae notaOaeAno1;
    @EnumMapping({
            @EnumValueMapping(input = "1(.0)?", enumValue = "NOTA_1", regex = true, displayValue = "1"),
            @EnumValueMapping(input = "2(.0)?", enumValue = "NOTA_2", regex = true, displayValue = "2"),
            @EnumValueMapping(input = "3(.0)?", enumValue = "NOTA_3", regex = true, displayValue = "3"),
            @EnumValueMapping(input = "4(.0)?", enumValue = "NOTA_4", regex = true, displayValue = "4"),
            @EnumValueMapping(input = "5(.0)?", enumValue = "NOTA_5", regex = true, displayValue = "5"),
            @EnumValueMapping(input = "Obras?", enumValue = "OBRAS", regex = true, displayValue = "Obra"),
            @EnumValueMapping(input = "N/A", enumValue = "NAO_SE_APLICA"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private NotaOae notaOaeAno2;
    /**
     * One BigDecimal per encontro, kept exact; this class does not pick the larger of the two.
     */
    private BigDecimal recalqueMaximoEncontro1;
    private BigDecimal recalqueMaximoEncontro2;
    /**
     * A field of its own, not derived from the two recalque values above.
     */
    private TipoStatusAtendimento parametroRecalqueMaximo;
    /**
     * Sim/não columns are kept as text; the importer converts them with formatSimNao.
     */
    private String juntasDilatacaoBoasCondicoes;
    private TipoStatusAtendimento parametroCondicaoJuntaDilatacao;
    /**
     * Raw String; this class converts neither it nor juntasDilatacaoBoasCondicoes.
     */
    private String aparelhoApoioBoasCondicoes;
    private TipoStatusAtendimento parametroVidaUtilAparelhoApoio;
    /**
     * Reference names, checked against the references of their type.
     */
    private String condicaoGuardaCorpo;
    private String condicaoDrenagem;
    /**
     * Raw String, with no conversion in this class.
     */
    private String presencaPlacaGabarito;
    /**
     * LocalDate with no time part; nothing here compares it with other dates.
     */
    private LocalDate datUltimaInspecaoEspecial;
    /**
     * Raw String, not converted in this class.
     */
    private String oaeTransversivel;
}
