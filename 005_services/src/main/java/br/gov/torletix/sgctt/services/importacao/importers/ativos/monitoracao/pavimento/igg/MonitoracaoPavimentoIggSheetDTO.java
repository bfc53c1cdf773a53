/*
 * Lombok data class adding a TipoTerrapleno section, twenty-one indicator fields kept as String
 * and BigDecimal result values to those inherited from MonitoracaoPavimentoSheetDTO. It holds the
 * values and computes none of them.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.igg;

import br.gov.torletix.sgctt.ativos.converter.TipoTerrapleno;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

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
public class MonitoracaoPavimentoIggSheetDTO extends MonitoracaoPavimentoSheetDTO {
    private TipoTerrapleno secaoTerrapleno;
    /**
     * Defect indicators are copied as text.
     */
    private String indicadorOk;
    private String indicadorFi;
    private String indicadorTtc;
    private String indicadorTtl;
    private String indicadorTlc;
    private String indicadorTll;
    private String indicadorTrr;
    private String indicadorJ;
    private String indicadorTb;
    private String indicadorJe;
    private String indicadorTbe;
    private String indicadorAlp;
    private String indicadorAtp;
    private String indicadorAlc;
    private String indicadorAtc;
    private String indicadorO;
    private String indicadorP;
    private String indicadorE;
    private String indicadorEx;
    private String indicadorD;
    private String indicadorR;
    /**
     * Held as given; this class does not compute igg from the indicator fields.
     */
    private BigDecimal igg;
    private BigDecimal valorFlTre;
    private BigDecimal valorFlTri;
    private BigDecimal valorFc2;
    private BigDecimal valorFc3;
    /**
     * A field of its own, not summed here from valorFc2 and valorFc3.
     */
    private BigDecimal valorFc2Fc3;
}
