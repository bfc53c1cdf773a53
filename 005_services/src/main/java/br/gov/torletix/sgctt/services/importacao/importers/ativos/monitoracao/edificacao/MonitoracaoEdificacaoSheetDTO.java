/*
 * Adds the building columns to the common monitoring row: counts of small, medium and high
 * anomalies, two yearly condition ratings, an accessibility answer with its status, and 24
 * NivelAnomalia fields, one for each component named in the field. Equality includes the inherited
 * fields; toString prints only these.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.edificacao;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.NivelAnomalia;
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
public class MonitoracaoEdificacaoSheetDTO extends MonitoracaoSheetDTO {
    /**
     * The three counts are Integer, so each can be null; nothing here ties them to the
     * NivelAnomalia fields below.
     */
    private Integer qtdAnomaliasPequenas;
    private Integer qtdAnomaliasMedias;
    private Integer qtdAnomaliasAltas;
    private TipoStatusAtendimento parametroEdificacao;
    /**
     * The third label here is Ruim, where the drainage sheet uses Precário; both map onto
     * MonitoracaoDesempenho constants.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM")
    })
    private MonitoracaoDesempenho estadoConservacaoAno1;
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM")
    })
    private MonitoracaoDesempenho estadoConservacaoAno2;
    /**
     * Kept as text; the importer normalizes it.
     */
    private String atendimentoNBR9050;
    private TipoStatusAtendimento parametroAtendimentoNBR9050;
    private NivelAnomalia anomaliaFundacoesEstruturas;
    private NivelAnomalia anomaliaRevestimentoPiso;
    private NivelAnomalia anomaliaRevestimentoAzulejo;
    private NivelAnomalia anomaliaCalcada;
    private NivelAnomalia anomaliaParedeExterna;
    private NivelAnomalia anomaliaParedeInterna;
    private NivelAnomalia anomaliaEstruturaMetalica;
    private NivelAnomalia anomaliaCoberturaForro;
    private NivelAnomalia anomaliaClimatizacao;
    private NivelAnomalia anomaliaPortas;
    private NivelAnomalia anomaliaJanelas;
    private NivelAnomalia anomaliaIluminacao;
    private NivelAnomalia anomaliaInstalacaoEletrica;
    private NivelAnomalia anomaliaInstalacaoHidrossanitariaPia;
    private NivelAnomalia anomaliaInstalacaoHidrossanitariaVaso;
    private NivelAnomalia anomaliaInstalacaoHidrossanitariaTorneira;
    private NivelAnomalia anomaliaPaisagismo;
    private NivelAnomalia anomaliaCaixaDagua;
    private NivelAnomalia anomaliaInstalacaoTelefonia;
    private NivelAnomalia anomaliaPinturaExterna;
    private NivelAnomalia anomaliaPinturaInterna;
    private NivelAnomalia anomaliaSpda;
    private NivelAnomalia anomaliaCercasAlambrados;
    private NivelAnomalia anomaliaUtilidades;
}
