/*
 * Sheet row for a road marking: it inherits the common signage columns and adds corMarca, the
 * color name that the importer matches against COR_MARCA references.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.horizontal.marcasViarias;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.ElementoSinalizacaoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class ElementoSinalizacaoHorizontalMarcasViariasSheetDTO extends ElementoSinalizacaoSheetDTO {
  private String corMarca;

}
