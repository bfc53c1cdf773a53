/*
 * Lombok data class adding BigDecimal flecha readings and their status fields to those inherited
 * from MonitoracaoPavimentoSheetDTO. The all-args constructor covers only these fields, in
 * declaration order, and toString omits inherited ones.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.flecha.sth;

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
public class MonitoracaoPavimentoFlechaSthSheetDTO extends MonitoracaoPavimentoSheetDTO {
    private BigDecimal flechaTre;
    private BigDecimal flechaTri;
    private TipoStatusAtendimento parametroTriTre;
    /**
     * String rather than TipoStatusAtendimento, unlike parametroTriTre, so no enum conversion
     * applies to it here.
     */
    private String indicadorClassificacaoTrilhaRoda;
    /**
     * Values of the two previous inspection years; the importer requires them only from certain
     * concession years.
     */
    private BigDecimal flechaTreAno1;
    private BigDecimal flechaTriAno1;
    private BigDecimal flechaTreAno2;
    private BigDecimal flechaTriAno2;
}
