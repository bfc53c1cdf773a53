/*
 * Lombok data class holding one row's typed values beside those inherited from
 * MonitoracaoSheetDTO. Enum columns carry @EnumMapping tables that pair each accepted cell label
 * with a constant name. The other columns stay BigDecimal, Integer, LocalDate or raw String, and
 * the class itself rejects nothing.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.faixaDominio.acesso;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAcaoTomar;
import br.gov.torletix.sgctt.ativos.enums.TipoRevestimento;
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
public class MonitoracaoFaixaDominioAcessoSheetDTO extends MonitoracaoSheetDTO {
    private BigDecimal volumeDiario;
    /**
     * enumValue is a plain string that the compiler never checks against TipoRevestimento, so
     * renaming a constant there means editing this table too.
     */
    @EnumMapping({
            @EnumValueMapping(input = "pavimento flexível", enumValue = "PAVIMENTO_FLEXIVEL"),
            @EnumValueMapping(input = "pavimento rígido", enumValue = "PAVIMENTO_RIGIDO"),
            @EnumValueMapping(input = "Semi-rígido", enumValue = "SEMI_RIGIDO"),
            @EnumValueMapping(input = "BGTC", enumValue = "BGTC"),
            @EnumValueMapping(input = "BGS", enumValue = "BGS"),
            @EnumValueMapping(input = "Solo natural", enumValue = "SOLO_NATURAL"),
            @EnumValueMapping(input = "Sem revestimento", enumValue = "SEM_REVESTIMENTO")
    })
    private TipoRevestimento tipoRevestimento;
    private TipoStatusAtendimento parametroRegularizacaoAcesso;
    /**
     * Only the masculine Fechado is listed here; MonitoracaoFaixaDominioOcupacaoSheetDTO also maps
     * Fechada, to a separate FECHADA constant.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Regularizada", enumValue = "REGULARIZADA"),
            @EnumValueMapping(input = "Não regularizada", enumValue = "NAO_REGULARIZADA"),
            @EnumValueMapping(input = "Fechado", enumValue = "FECHADO"),
            @EnumValueMapping(input = "Em processo de regularização", enumValue = "PROCESSO_REGULARIZACAO")
    })
    private MonitoracaoDesempenho situacaoAcessoAno1;
    /**
     * Repeats the Ano1 table entry for entry, since annotation values cannot reference a shared
     * array constant; change both together.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Regularizada", enumValue = "REGULARIZADA"),
            @EnumValueMapping(input = "Não regularizada", enumValue = "NAO_REGULARIZADA"),
            @EnumValueMapping(input = "Fechado", enumValue = "FECHADO"),
            @EnumValueMapping(input = "Em processo de regularização", enumValue = "PROCESSO_REGULARIZACAO")
    })
    private MonitoracaoDesempenho situacaoAcessoAno2;
    /**
     * Boxed Integer, so it can stay null where an int would default to 0.
     */
    private Integer anoPrevisaoRegularizacao;
    /**
     * Nome do município, procurado com a UF da linha.
     */
    private String cidade;
    /**
     * Same eight labels as acaoTomar on MonitoracaoFaixaDominioOcupacaoSheetDTO, under a different
     * field name.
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
    private TipoAcaoTomar tipoAcaoTomar;
    /**
     * Nothing here checks that the first notification date precedes the last.
     */
    private LocalDate primeiraNotificacao;
    private LocalDate ultimaNotificacao;
    private String acessoJudicializado;
    private String noCanteiroCentral;
}
