package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO para consulta de Monitoracoes de Pavimento.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de Pavimento.")
public class MonitoracaoPavimentoResponseDTO extends MonitoracaoResponseDTO {

    /** Desempenho - DC. */
    private BigDecimal dc;

    /** Desempenho - IRI. */
    private BigDecimal iri;

    /** Desempenho - Trincamento. */
    private BigDecimal trincamento;

    /** Desempenho - FC2. */
    private BigDecimal fc2;

    /** Desempenho - FC3. */
    private BigDecimal fc3;

    /** Desempenho - ATR. */
    private BigDecimal atr;

    /** Desempenho - IGG. */
    private Integer igg;

    /** Desempenho - Remendo. */
    private Integer remendo;

    /** Desempenho - VRD. */
    private BigDecimal vrd;

    /** Desempenho - HS. */
    private BigDecimal hs;

    /** Desempenho - ICP. */
    private BigDecimal icp;
}
