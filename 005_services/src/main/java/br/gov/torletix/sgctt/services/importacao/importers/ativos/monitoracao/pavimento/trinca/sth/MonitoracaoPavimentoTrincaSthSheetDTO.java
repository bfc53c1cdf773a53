/*
 * Lombok data class adding area values, percentages and their status fields to those inherited
 * from MonitoracaoPavimentoSheetDTO. It has no logic of its own.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.trinca.sth;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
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
public class MonitoracaoPavimentoTrincaSthSheetDTO extends MonitoracaoPavimentoSheetDTO {
    private BigDecimal areaTrincada;
    private BigDecimal areaTotalSegmento;
    /**
     * Stored as given; nothing here divides areaTrincada by areaTotalSegmento or checks that the
     * result matches.
     */
    private BigDecimal percentualTrincado;
    private TipoStatusAtendimento parametroPercentualTrincado;
    private BigDecimal percentualFc2;
    private BigDecimal percentualFc3;
    private TipoStatusAtendimento parametroAtendimentoFc3;
    /**
     * A field of its own, not summed here from percentualFc2 and percentualFc3.
     */
    private BigDecimal percentualFc2Fc3;
    private TipoStatusAtendimento parametroAtendimentoFc2Fc3;
    /**
     * Values of the two previous inspection years; the importer requires them only from certain
     * concession years.
     */
    private BigDecimal percentualFc3Ano1;
    private BigDecimal percentualFc3Ano2;
    private BigDecimal percentualFc2Fc3Ano1;
    private BigDecimal percentualFc2Fc3Ano2;
}
