/*
 * Adds the drainage columns to the common monitoring row: siglaOac, form and material reference
 * names, drainage classification, TipoDirecaoCurso, environment, two yearly condition ratings, a
 * capacity answer kept as text, and several TipoStatusAtendimento results. Equality includes the
 * inherited fields. The plain @ToString prints only the fields declared here.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.drenagem;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoDirecaoCurso;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoSheetDTO;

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
public class MonitoracaoDrenagemSheetDTO extends MonitoracaoSheetDTO {
    private String siglaOac;
    /**
     * forma and material hold reference names, checked against FORMA and MATERIAL references.
     */
    private String forma;
    private String material;
    @EnumMapping({
            @EnumValueMapping(input = "Superficial", enumValue = "SUPERFICIAL"),
            @EnumValueMapping(input = "Profunda", enumValue = "PROFUNDA")
    })
    private TipoClassificacaoDrenagem classificacaoDrenagem;
    /**
     * The combined label "Montante/Jusante" maps to a single constant, MONTANTE_JUSANTE, rather
     * than two.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Montante", enumValue = "MONTANTE"),
            @EnumValueMapping(input = "Jusante", enumValue = "JUSANTE"),
            @EnumValueMapping(input = "Montante/Jusante", enumValue = "MONTANTE_JUSANTE"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private TipoDirecaoCurso direcaoCurso;
    @EnumMapping({
            @EnumValueMapping(input = "Rural", enumValue = "RURAL"),
            @EnumValueMapping(input = "Urbano", enumValue = "URBANO")
    })
    private TipoAmbiente ambiente;
    private TipoStatusAtendimento parametroOac;
    private TipoStatusAtendimento indicadorClassificacaoRodovia;
    /**
     * Only Bom, Regular and Precário are listed for each yearly rating, a subset of the 38 labels
     * on the inherited estadoConservacao; Ruim, for example, has no entry here.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Precário", enumValue = "PRECARIO")
    })
    private MonitoracaoDesempenho estadoConservacaoAno1;
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Precário", enumValue = "PRECARIO")
    })
    private MonitoracaoDesempenho estadoConservacaoAno2;
    /**
     * Kept as text ("Sim"/"Não"); the importer normalizes it.
     */
    private String necessitaAmpliacaoCapacidadeHidraulica;
    /**
     * necessidadeSegmentos stays free text, unlike the status enums around it.
     */
    private String necessidadeSegmentos;
    private TipoStatusAtendimento parametroAmpliacaoCapacidade;
    private TipoStatusAtendimento parametroSegmentosContinuos;
    /**
     * noCanteiroCentral is raw text here too, as on the occupation element sheet.
     */
    private String noCanteiroCentral;
}
