/*
 * Holds one row of an element spreadsheet as typed fields: Strings for codes, road and free text,
 * BigDecimal for kilometre marks, coordinates and sizes, and enums for lane, strip, sense and
 * direction. Lombok generates accessors, equals, hashCode, toString and both constructors, so an
 * empty row can be created and filled through setters. @SuperBuilder lets each subclass builder
 * set these fields too, which requires every subclass to use @SuperBuilder as well.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoFaixaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * DTO base das planilhas de elementos: as colunas comuns que ElementoImporter registra para todos
 * os tipos de ativo. Pista e faixa usam o mapeamento declarado nos próprios enums.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class ElementoSheetDTO {
    private String codigo;
    private String codigoSir;
    private String rodovia;
    private String uf;
    private TipoPistaAtivo pista;
    private TipoFaixaAtivo faixa;
    /**
     * Kilometre marks are BigDecimal, so a value such as 12.345 keeps its exact decimal digits
     * instead of passing through binary floating point.
     */
    private BigDecimal kmReferencial;
    /**
     * Descrição do tipo de elemento, procurada entre os tipos de elemento do tipo de ativo.
     */
    private String tipoElemento;
    private BigDecimal kmInicial;
    private BigDecimal kmFinal;
    private BigDecimal latitudeReferencial;
    private BigDecimal longitudeReferencial;
    @EnumMapping({
            @EnumValueMapping(input = "Crescente", enumValue = "CRESCENTE"),
            @EnumValueMapping(input = "Decrescente", enumValue = "DECRESCENTE"),
            @EnumValueMapping(input = "Crescente/Decrescente", enumValue = "CRESCENTE_DECRESCENTE"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private TipoSentido sentido;
    /**
     * Eleven TipoDirecao labels: eight compass points, the two pairs "Norte/Sul" and
     * "Leste/Oeste", and "Não se aplica".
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
    /**
     * Sizes are BigDecimal with no unit or range checked in this class.
     */
    private BigDecimal larguraM;
    private BigDecimal alturaM;
    private BigDecimal comprimento;
    private BigDecimal profundidade;
    private BigDecimal extensao;
    private String observacoes;
    private String municipio;
}
