/*
 * Holds one parsed spreadsheet row of IRI monitoring, adding equipment, speed, IRI readings and
 * target fields to the pavement row fields it inherits. Lombok generates the getters used by the
 * importer, and equality and hashing include the inherited fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.iri;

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
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@ToString
public class MonitoracaoPavimentoIriSheetDTO extends MonitoracaoPavimentoSheetDTO {

    private String equipamento;

    private BigDecimal velocidade;

    private BigDecimal iriInterno;

    private BigDecimal iriExterno;

    private BigDecimal iriMedio;

    private BigDecimal parametroAlvoIri;

    /**
     * The property "parametroIri" receives the "Atendimento ao Parâmetro IRI" column, typed as the
     * TipoStatusAtendimento enum, while consideradoCalculoSegmento below stays a plain String.
     */
    private TipoStatusAtendimento parametroIri;

    private String consideradoCalculoSegmento;


}
