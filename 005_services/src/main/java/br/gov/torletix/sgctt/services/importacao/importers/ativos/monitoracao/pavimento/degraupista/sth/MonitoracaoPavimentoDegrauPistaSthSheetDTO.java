/*
 * Carries one spreadsheet row of this sheet: the six step fields below plus the pavement columns
 * inherited from the parent DTO. Lombok generates accessors, constructors and a builder, and
 * equality that includes the parent's fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.degraupista.sth;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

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
public class MonitoracaoPavimentoDegrauPistaSthSheetDTO extends MonitoracaoPavimentoSheetDTO {

        private Integer faixaDireita;
        private Integer faixaEsquerda;
        private Integer degrau;
        private TipoStatusAtendimento parametroDegrau;
        /**
         * Both prior-year fields may be empty at column level. The importer's validate requires
         * them from the second and third concession year.
         */
        private Integer degrauAno1;
        private Integer degrauAno2;

}
