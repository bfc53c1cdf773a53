/*
 * Lombok data class adding exact BigDecimal readings, a date, a time and zone text to those
 * inherited from MonitoracaoPavimentoSheetDTO. It computes nothing from them.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.fwd;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;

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
public class MonitoracaoPavimentoFwdSheetDTO extends MonitoracaoPavimentoSheetDTO {
    private BigDecimal kmHodometro;
    private BigDecimal forca;
    private BigDecimal pressao;
    private BigDecimal diametroPlaca;
    private BigDecimal valorD0;
    private BigDecimal valorD20;
    private BigDecimal valorD30;
    private BigDecimal valorD45;
    private BigDecimal valorD60;
    private BigDecimal valorD90;
    private BigDecimal valorD120;
    private BigDecimal valorTAr;
    private BigDecimal valorTPav;
    private BigDecimal altitude;
    /**
     * Date and time are separate fields and LocalTime carries no zone, so fusoHorario, a raw
     * String, is the only zone information. Combining the three is left to whatever reads them.
     */
    private LocalDate data;
    private LocalTime hora;
    /**
     * Kept as text; the importer converts it with formatSimNao.
     */
    private String consideradoCalculoSegmento;
    private String fusoHorario;
}
