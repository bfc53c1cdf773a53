/*
 * Carries one row of a monitoring spreadsheet, shared by every asset-specific monitoring sheet. It
 * covers who monitored and when, the element's identity, its location on the road, measured sizes,
 * a condition rating and a planned intervention. Enum columns list their accepted cell labels with
 * @EnumMapping, each @EnumValueMapping pairing a cell text with a constant name. Lombok generates
 * accessors and constructors, and @SuperBuilder lets the pavement, drainage and building sheets
 * build these fields together with their own.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoFaixaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracao;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;
import br.gov.torletix.sgctt.obrigacoes.TipoPeriodicidade;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * DTO base das planilhas de monitoração: as colunas comuns que MonitoracaoImporter registra para
 * todos os tipos de ativo. Pista e faixa usam o mapeamento declarado nos próprios enums.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class MonitoracaoSheetDTO {
    /**
     * Nome do monitorador, procurado entre os monitoradores cadastrados.
     */
    private String monitorador;
    /**
     * anoConcessao and anoFiscalizacao are Integer rather than int, so they can hold null when not
     * set.
     */
    private String concessionaria;
    private Integer anoConcessao;
    private Integer anoFiscalizacao;
    private String tipoElemento;
    /**
     * Código do elemento monitorado; gerado pelo importador quando vier vazio.
     */
    private String codigoElemento;
    /**
     * codigoSir is a separate column from codigoElemento; no relation between them is enforced
     * here.
     */
    private String codigoSir;
    /**
     * Eight periodicity labels. The accented ones, "Diário" and "Única", map to the unaccented
     * constants DIARIO and UNICA.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Anual", enumValue = "ANUAL"),
            @EnumValueMapping(input = "Trimestral", enumValue = "TRIMESTRAL"),
            @EnumValueMapping(input = "Semestral", enumValue = "SEMESTRAL"),
            @EnumValueMapping(input = "Mensal", enumValue = "MENSAL"),
            @EnumValueMapping(input = "Semanal", enumValue = "SEMANAL"),
            @EnumValueMapping(input = "Diário", enumValue = "DIARIO"),
            @EnumValueMapping(input = "Única", enumValue = "UNICA"),
            @EnumValueMapping(input = "Eventual", enumValue = "EVENTUAL")
    })
    private TipoPeriodicidade periodicidade;
    /**
     * Three monitoring kinds; the two-word label "Denúncia Espontânea" maps to
     * DENUNCIA_ESPONTANEA.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Periódica", enumValue = "PERIODICA"),
            @EnumValueMapping(input = "Extraordinária", enumValue = "EXTRAORDINARIA"),
            @EnumValueMapping(input = "Denúncia Espontânea", enumValue = "DENUNCIA_ESPONTANEA")
    })
    private TipoMonitoracao tipoMonitoracao;
    private TipoPistaAtivo pista;
    private TipoFaixaAtivo faixa;
    /**
     * dataInspecao is a LocalDate, a date with no time of day.
     */
    private LocalDate dataInspecao;
    private String rodovia;
    private String uf;
    /**
     * kmReferencial, kmInicial and kmFinal are BigDecimal, so kilometre marks keep their exact
     * decimal digits.
     */
    private BigDecimal kmReferencial;
    /**
     * The same four sense labels as the element sheet, including the combined
     * "Crescente/Decrescente".
     */
    @EnumMapping({
            @EnumValueMapping(input = "Crescente", enumValue = "CRESCENTE"),
            @EnumValueMapping(input = "Decrescente", enumValue = "DECRESCENTE"),
            @EnumValueMapping(input = "Crescente/Decrescente", enumValue = "CRESCENTE_DECRESCENTE"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private TipoSentido sentido;
    /**
     * The same eleven direction labels as the element sheet: eight compass points, two paired axes
     * and "Não se aplica".
     */
    @EnumMapping({
            @EnumValueMapping(input = "Norte", enumValue = "NORTE"),
            @EnumValueMapping(input = "Nordeste", enumValue = "NORDESTE"),
            @EnumValueMapping(input = "Leste", enumValue = "LESTE"),
            @EnumValueMapping(input = "Sudeste", enumValue = "SUDESTE"),
            @EnumValueMapping(input = "Sul", enumValue = "SUL"),
            @EnumValueMapping(input = "Sudoeste", enumValue = "SUDOESTE"),
            @EnumValueMapping(input = "Oeste", enumValue = "OESTE"),
            @EnumValueMapping(input = "Noroeste", enumValue = "NOROESTE"),
            @EnumValueMapping(input = "Norte/Sul", enumValue = "NORTE_SUL"),
            @EnumValueMapping(input = "Leste/Oeste", enumValue = "LESTE_OESTE"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private TipoDirecao direcao;
    private BigDecimal kmInicial;
    private BigDecimal kmFinal;
    /**
     * This row has a single latitude/longitude pair; the pavement sheet adds separate pairs for
     * the initial and final kilometre.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;
    /**
     * Sizes are BigDecimal with no unit or range checked in this class. area is read from its own
     * column, not computed from largura and altura.
     */
    private BigDecimal largura;
    private BigDecimal altura;
    private BigDecimal area;
    private BigDecimal comprimento;
    private BigDecimal profundidade;
    private BigDecimal extensao;
    /**
     * Subclasses may redeclare this field with the labels of their own sheet.
     */
    @EnumMapping({
            // One list of 38 labels covers the ratings of every asset type: Bom/Ruim-style grades,
            // Nível 0 to 4, Nota 1 to 5, risk levels and the Padrão, Sem cerca and Superior
            // labels. A label may differ from its constant; for example, "Risco moderado" maps to
            // RISCO_MEDIO and "Em processo de regularização" to PROCESSO_REGULARIZACAO. "Fechado"
            // and "Fechada" are distinct entries, and the comma in "Sem cerca, motivado" is part
            // of the label.
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
            @EnumValueMapping(input = "Precário", enumValue = "PRECARIO"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Irregular", enumValue = "IRREGULAR"),
            @EnumValueMapping(input = "Aprovado", enumValue = "APROVADO"),
            @EnumValueMapping(input = "Reprovado", enumValue = "REPROVADO"),
            @EnumValueMapping(input = "Ausente", enumValue = "AUSENTE"),
            @EnumValueMapping(input = "Nível 0", enumValue = "NIVEL_0"),
            @EnumValueMapping(input = "Nível 1", enumValue = "NIVEL_1"),
            @EnumValueMapping(input = "Nível 2", enumValue = "NIVEL_2"),
            @EnumValueMapping(input = "Nível 3", enumValue = "NIVEL_3"),
            @EnumValueMapping(input = "Nível 4", enumValue = "NIVEL_4"),
            @EnumValueMapping(input = "Nota 1", enumValue = "NOTA_1"),
            @EnumValueMapping(input = "Nota 2", enumValue = "NOTA_2"),
            @EnumValueMapping(input = "Nota 3", enumValue = "NOTA_3"),
            @EnumValueMapping(input = "Nota 4", enumValue = "NOTA_4"),
            @EnumValueMapping(input = "Nota 5", enumValue = "NOTA_5"),
            @EnumValueMapping(input = "Risco baixo", enumValue = "RISCO_BAIXO"),
            @EnumValueMapping(input = "Risco moderado", enumValue = "RISCO_MEDIO"),
            @EnumValueMapping(input = "Risco alto", enumValue = "RISCO_ALTO"),
            @EnumValueMapping(input = "Risco muito alto", enumValue = "RISCO_MUITO_ALTO"),
            @EnumValueMapping(input = "Obras", enumValue = "OBRAS"),
            @EnumValueMapping(input = "Indefinido", enumValue = "INDEFINIDO"),
            @EnumValueMapping(input = "Atende", enumValue = "ATENDE"),
            @EnumValueMapping(input = "Não atende", enumValue = "NAO_ATENDE"),
            @EnumValueMapping(input = "Regularizada", enumValue = "REGULARIZADA"),
            @EnumValueMapping(input = "Não regularizada", enumValue = "NAO_REGULARIZADA"),
            @EnumValueMapping(input = "Fechado", enumValue = "FECHADO"),
            @EnumValueMapping(input = "Em processo de regularização", enumValue = "PROCESSO_REGULARIZACAO"),
            @EnumValueMapping(input = "Fechada", enumValue = "FECHADA"),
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
     * tipoIntervencaoProgramada is free text, separate from the yes/no intervencaoProgramada
     * below.
     */
    private String tipoIntervencaoProgramada;
    /**
     * Texto da planilha ("Sim"/"Não"); o importador grava 'S' ou 'N'.
     */
    private String intervencaoProgramada;
    /**
     * Kept as text, as the entity stores it; the other intervention dates are dates.
     */
    private LocalDate datProgramadaIntervencao;
    /**
     * Nothing in this class requires the end date or the maximum date to fall after
     * datProgramadaIntervencao.
     */
    private LocalDate datProgramadaFimIntervencao;
    private LocalDate datMaximaIntervencao;
    /**
     * observacoes is free text with no length check in this class.
     */
    private String observacoes;
}
