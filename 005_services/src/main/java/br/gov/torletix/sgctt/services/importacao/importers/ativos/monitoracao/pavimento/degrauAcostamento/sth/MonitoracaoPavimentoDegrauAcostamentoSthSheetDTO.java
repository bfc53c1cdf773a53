/*
 * Carries one sheet row of this monitoring type, adding the six registered columns to the fields
 * of MonitoracaoPavimentoSheetDTO. Lombok generates accessors, builders and equality that includes
 * the parent's fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.degrauAcostamento.sth;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoPavimentoDegrauAcostamentoSthSheetDTO
        extends MonitoracaoPavimentoSheetDTO {
    private Integer faixaDireita;
    private Integer faixaEsquerda;
    private Integer degrau;
    private TipoStatusAtendimento parametroDegrau;
    /**
     * Null when the sheet leaves it empty; the importer requires degrauAno1 from concession year 2
     * and degrauAno2 from year 3.
     */
    private Integer degrauAno1;
    private Integer degrauAno2;
}
