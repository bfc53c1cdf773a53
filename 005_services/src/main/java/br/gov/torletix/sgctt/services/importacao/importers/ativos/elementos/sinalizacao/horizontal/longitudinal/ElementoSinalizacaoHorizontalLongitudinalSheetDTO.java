/*
 * Holds one spreadsheet row for a longitudinal marking, made up of the inherited sign-element
 * fields plus a lane count and six colour names that the importer resolves to reference ids.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.horizontal.longitudinal;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.ElementoSinalizacaoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class ElementoSinalizacaoHorizontalLongitudinalSheetDTO extends ElementoSinalizacaoSheetDTO {

    private Integer numeroFaixas;
    /**
     * These fields hold reference names, not ids, and validation skips any that are null.
     */
    private String corBordoEsquerdo;
    private String corBordoDireito;
    private String corEixo1;
    private String corEixo2;
    private String corEixo3;
    private String corEixo4;

}
