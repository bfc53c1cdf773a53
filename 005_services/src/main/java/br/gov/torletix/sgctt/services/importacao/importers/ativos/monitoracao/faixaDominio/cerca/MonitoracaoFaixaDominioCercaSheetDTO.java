/*
 * Holds one spreadsheet row of fence and firebreak monitoring data, adding its own fields to those
 * inherited from MonitoracaoSheetDTO. Each @EnumMapping pairs an accepted cell text with the name
 * of an enum constant, so the row carries typed values rather than labels. Lombok generates the
 * accessors, both constructors and a builder that also sets the parent's fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.faixaDominio.cerca;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoCondicaoAceiro;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * equals and hashCode include the parent's fields because callSuper is true, so two rows with the
 * same fence values but different inherited fields are not equal.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@SuperBuilder
public class MonitoracaoFaixaDominioCercaSheetDTO extends MonitoracaoSheetDTO {
    /**
     * Three cell texts map onto TipoStatusAtendimento. For example, "não atendido" yields
     * NAO_ATENDIDO.
     */
    @EnumMapping({
            @EnumValueMapping(input = "atendido", enumValue = "ATENDIDO"),
            @EnumValueMapping(input = "não atendido", enumValue = "NAO_ATENDIDO"),
            @EnumValueMapping(input = "não se aplica", enumValue = "NAO_APLICAVEL")
    })
    private TipoStatusAtendimento parametroCerca;

    /**
     * The same seven labels and constant names are repeated on the two fields below, so a label
     * added or renamed here must be changed in all three places to keep them accepting the same
     * input.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Padrão DNIT", enumValue = "PADRAO_DNIT"),
            @EnumValueMapping(input = "Sem cerca, motivado", enumValue = "SEM_CERCA_MOTIVADO"),
            @EnumValueMapping(input = "Padrão DER", enumValue = "PADRAO_DER"),
            @EnumValueMapping(input = "Superior, muro", enumValue = "SUPERIOR_MURO"),
            @EnumValueMapping(input = "Superior, alambrado", enumValue = "SUPERIOR_ALAMBRADO"),
            @EnumValueMapping(input = "Sem cerca, irregular", enumValue = "SEM_CERCA_IRREGULAR"),
            @EnumValueMapping(input = "Cerca ou superior, danificado", enumValue = "CERCA_SUPERIOR_DANIFICADO")
    })
    private MonitoracaoDesempenho estadoConservacao;

    /**
     * Uses the same MonitoracaoDesempenho mapping as estadoConservacao, applied to the first-year
     * fence identification.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Padrão DNIT", enumValue = "PADRAO_DNIT"),
            @EnumValueMapping(input = "Sem cerca, motivado", enumValue = "SEM_CERCA_MOTIVADO"),
            @EnumValueMapping(input = "Padrão DER", enumValue = "PADRAO_DER"),
            @EnumValueMapping(input = "Superior, muro", enumValue = "SUPERIOR_MURO"),
            @EnumValueMapping(input = "Superior, alambrado", enumValue = "SUPERIOR_ALAMBRADO"),
            @EnumValueMapping(input = "Sem cerca, irregular", enumValue = "SEM_CERCA_IRREGULAR"),
            @EnumValueMapping(input = "Cerca ou superior, danificado", enumValue = "CERCA_SUPERIOR_DANIFICADO")
    })
    private MonitoracaoDesempenho identificacaoCercaAno1;

    /**
     * Second-year counterpart of identificacaoCercaAno1, with an identical mapping.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Padrão DNIT", enumValue = "PADRAO_DNIT"),
            @EnumValueMapping(input = "Sem cerca, motivado", enumValue = "SEM_CERCA_MOTIVADO"),
            @EnumValueMapping(input = "Padrão DER", enumValue = "PADRAO_DER"),
            @EnumValueMapping(input = "Superior, muro", enumValue = "SUPERIOR_MURO"),
            @EnumValueMapping(input = "Superior, alambrado", enumValue = "SUPERIOR_ALAMBRADO"),
            @EnumValueMapping(input = "Sem cerca, irregular", enumValue = "SEM_CERCA_IRREGULAR"),
            @EnumValueMapping(input = "Cerca ou superior, danificado", enumValue = "CERCA_SUPERIOR_DANIFICADO")
    })
    private MonitoracaoDesempenho identificacaoCercaAno2;

    /**
     * Only two texts are mapped here. "Realizado" becomes REALIZADO and "Não realizado" becomes
     * NAO_REALIZADO.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Realizado", enumValue = "REALIZADO"),
            @EnumValueMapping(input = "Não realizado", enumValue = "NAO_REALIZADO")
    })
    private TipoCondicaoAceiro condicaoAceiro;

    private String noCanteiroCentral;
}
