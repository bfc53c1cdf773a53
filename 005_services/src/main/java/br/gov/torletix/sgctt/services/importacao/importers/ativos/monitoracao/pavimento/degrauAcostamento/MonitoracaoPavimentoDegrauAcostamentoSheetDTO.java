/*
 * Holds one parsed sheet row: the inherited pavement fields plus the three integer readings and
 * the compliance status.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.degrauAcostamento;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * callSuper makes equals and hashCode include the inherited row fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class MonitoracaoPavimentoDegrauAcostamentoSheetDTO extends MonitoracaoPavimentoSheetDTO {

    private Integer faixaDireita;
    private Integer faixaEsquerda;
    private Integer degrau;
    /**
     * Filled from the "Atendimento Parâmetro Degrau acostamento" column.
     */
    private TipoStatusAtendimento parametroDegrau;
}
