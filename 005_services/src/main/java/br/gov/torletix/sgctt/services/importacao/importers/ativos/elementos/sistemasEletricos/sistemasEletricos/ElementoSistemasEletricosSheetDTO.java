/*
 * Holds one spreadsheet row of an electrical-system element, adding the building name and the
 * energy utility to the common element fields. Lombok generates the accessors, constructors and
 * builder, and callSuper makes equality include the inherited fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sistemasEletricos.sistemasEletricos;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Data
@AllArgsConstructor
@NoArgsConstructor
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
@ToString
public class ElementoSistemasEletricosSheetDTO extends ElementoSheetDTO {

    /**
     * Filled from the column registered under the same property name in the importer.
     */
    private String nomeEdificacaoSistema;
    private String concessionariaEnergia;
}
