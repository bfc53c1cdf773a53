/*
 * Lombok data class adding typed fields to those inherited from MonitoracaoSheetDTO. Columns typed
 * as enums take their value from @EnumMapping label tables. Dates, counts and the remaining
 * columns stay LocalDate, Integer and String, and nothing in the class validates or cross-checks
 * them.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.faixaDominio.ocupacao;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAcaoTomar;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoSheetDTO;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * The all-args constructor takes only this class's fields, in declaration order. toString omits
 * inherited fields, while equals and hashCode call the parent's versions.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString
public class MonitoracaoFaixaDominioOcupacaoSheetDTO extends MonitoracaoSheetDTO {
    /**
     * Four owner labels, each naming a TipoProprietario constant; unlike the other tables in this
     * class, these labels are written in lower case.
     */
    @EnumMapping({
            @EnumValueMapping(input = "particular", enumValue = "PARTICULAR"),
            @EnumValueMapping(input = "municipal", enumValue = "MUNICIPAL"),
            @EnumValueMapping(input = "governo estadual", enumValue = "GOVERNO_ESTADUAL"),
            @EnumValueMapping(input = "governo federal", enumValue = "GOVERNO_FEDERAL")
    })
    private TipoProprietario titularOcupacao;
    /**
     * Kept as text; the importer normalizes it.
     */
    private String titularNotificado;
    private TipoStatusAtendimento parametroNotificacaoOcupacao;
    private TipoStatusAtendimento parametroRegularizacaoOcupacao;
    /**
     * Fechada and Fechado are separate entries leading to two distinct constants, FECHADA and
     * FECHADO, so the two spellings store different values; the access sheet lists only Fechado.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Regularizada", enumValue = "REGULARIZADA"),
            @EnumValueMapping(input = "Não regularizada", enumValue = "NAO_REGULARIZADA"),
            @EnumValueMapping(input = "Fechada", enumValue = "FECHADA"),
            @EnumValueMapping(input = "Fechado", enumValue = "FECHADO"),
            @EnumValueMapping(input = "Em processo de regularização", enumValue = "PROCESSO_REGULARIZACAO")
    })
    private MonitoracaoDesempenho situacaoOcupacaoAno1;
    /**
     * Must stay identical to the Ano1 table, because annotation arrays cannot be shared through a
     * constant.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Regularizada", enumValue = "REGULARIZADA"),
            @EnumValueMapping(input = "Não regularizada", enumValue = "NAO_REGULARIZADA"),
            @EnumValueMapping(input = "Fechada", enumValue = "FECHADA"),
            @EnumValueMapping(input = "Fechado", enumValue = "FECHADO"),
            @EnumValueMapping(input = "Em processo de regularização", enumValue = "PROCESSO_REGULARIZACAO")
    })
    private MonitoracaoDesempenho situacaoOcupacaoAno2;
    /**
     * Boxed Integer, so an absent year can remain null instead of 0.
     */
    private Integer anoPrevisaoRegularizacao;
    /**
     * Same eight-label table as tipoAcaoTomar on the access sheet, though the field is named
     * acaoTomar here.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Notificação", enumValue = "NOTIFICACAO"),
            @EnumValueMapping(input = "Fechamento", enumValue = "FECHAMENTO"),
            @EnumValueMapping(input = "Ajuizamento de ação", enumValue = "AJUIZAMENTO_DE_ACAO"),
            @EnumValueMapping(input = "Acompanhamento de ação ajuizada", enumValue = "ACOMPANHAMENTO_DE_ACAO_AJUIZADA"),
            @EnumValueMapping(input = "Análise técnica", enumValue = "ANALISE_TECNICA"),
            @EnumValueMapping(input = "Autorização", enumValue = "AUTORIZACAO"),
            @EnumValueMapping(input = "Adequação", enumValue = "ADEQUACAO"),
            @EnumValueMapping(input = "Nenhuma", enumValue = "NENHUMA")
    })
    private TipoAcaoTomar acaoTomar;
    private LocalDate primeiraNotificacao;
    private LocalDate ultimaNotificacao;
    /**
     * Stored as given; nothing here counts notifications or compares the count with the two
     * notification dates.
     */
    private Integer numeroNotificacoes;
    private String acaoDistribuida;
    private String comarca;
    private String vara;
    private String noCanteiroCentral;
    private String nomeRazaoSocial;
}
