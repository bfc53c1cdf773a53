/*
 * Holds one spreadsheet row's building fields on top of the shared element fields. Lombok
 * generates the accessors, the builders and an equals that also compares the parent fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.edificacao;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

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
public class ElementoEdificacaoSheetDTO extends ElementoSheetDTO {

    private String nomeEdificacao;
    private BigDecimal areaEdificada;
    private BigDecimal areaEstacionamento;
    private BigDecimal coberturaEstacionamento;
    /**
     * A construction-type name, which the importer resolves to a reference asset id.
     */
    private String tipoConstrucao;

}
