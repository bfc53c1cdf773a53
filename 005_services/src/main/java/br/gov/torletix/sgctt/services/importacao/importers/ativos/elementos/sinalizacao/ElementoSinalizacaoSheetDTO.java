package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * DTO base para elementos de sinalização.
 * <p>
 * Estende {@link ElementoSheetDTO}.
 *
 */
@NoArgsConstructor
@Getter
@SuperBuilder
@ToString
@EqualsAndHashCode(callSuper = true)
public class ElementoSinalizacaoSheetDTO extends ElementoSheetDTO {
}
