package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.tunel;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * DTO para importação de túneis.
 * <p>
 * Estende ElementoSheetDTO com o campo específico de túnel.
 */
@SuperBuilder
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class ElementoTunelSheetDTO extends ElementoSheetDTO {

    // Nome do túnel
    private String nomeTunel;

}
