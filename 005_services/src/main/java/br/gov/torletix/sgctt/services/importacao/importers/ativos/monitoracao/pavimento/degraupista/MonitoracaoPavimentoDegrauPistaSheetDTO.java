/*
 * Holds one parsed row of the step and lane pavement sheet, adding lane, step and status fields to
 * the common pavement sheet fields. Lombok generates the accessors, the builder and the
 * constructors, and equality also compares the parent's fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.degraupista;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * DTO para mapeamento da planilha de Monitoracao de Pavimento Degrau/Pista.
 */
@SuperBuilder
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoPavimentoDegrauPistaSheetDTO extends  MonitoracaoPavimentoSheetDTO {

    // Campos básicos
    private Integer faixaDireita;
    /**
     * Boxed Integer fields let an empty cell stay null instead of becoming 0.
     */
    private Integer faixaEsquerda;
    private Integer degrau;
    /**
     * Filled from the "Atendimento Parâmetro Degrau Contiguo" column as a TipoStatusAtendimento
     * value.
     */
    private TipoStatusAtendimento parametroDegrau;

}
