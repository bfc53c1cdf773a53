/*
 * Carries the optional concession year that a deletion strategy may use to narrow which items it
 * removes.
 */
package br.gov.torletix.sgctt.services.importacao.strategy.deleteItems;

import io.swagger.v3.oas.annotations.media.Schema;

public record DeleteImportacaoItemsParams(
        @Schema(description = "Ano de concessão das monitorações", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
        Integer anoConcessao
) {
}
