/*
 * Holds one spreadsheet row of pavement crack monitoring: the inherited pavement fields plus six
 * BigDecimal measurements, filled under the property names the importer registers and read back by
 * its field mapping. Lombok generates accessors, builders and equality that also compares the
 * superclass fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.trinca;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoPavimentoTrincaSheetDTO extends MonitoracaoPavimentoSheetDTO {

    private BigDecimal areaTrincada;
    private BigDecimal areaTotalSegmento;
    private BigDecimal percentualTrincado;
    private BigDecimal percentualFc2;
    private BigDecimal percentualFc3;
    private BigDecimal percentualFc2Fc3;
}
