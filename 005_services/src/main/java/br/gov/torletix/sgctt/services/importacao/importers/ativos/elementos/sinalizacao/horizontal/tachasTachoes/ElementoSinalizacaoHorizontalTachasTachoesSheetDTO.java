/*
 * Holds one spreadsheet row for horizontal-signage studs, adding five colour text fields to the
 * signage row fields it inherits.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.horizontal.tachasTachoes;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.ElementoSinalizacaoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class ElementoSinalizacaoHorizontalTachasTachoesSheetDTO extends ElementoSinalizacaoSheetDTO {
	/**
	 * The colours are kept as raw text, with no lookup or check in this class.
	 */
	private String corBordoEsquerdo;
	private String corBordoDireito;
	private String corEixo1;
	private String corEixo2;
	private String corEixo3;

}
