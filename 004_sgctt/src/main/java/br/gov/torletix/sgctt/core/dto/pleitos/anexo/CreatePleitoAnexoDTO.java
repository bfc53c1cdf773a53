/*
 * Attachment creation request holding one required flag; a null value fails bean validation.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.anexo;

import jakarta.validation.constraints.NotNull;

public record CreatePleitoAnexoDTO(
        @NotNull(message = "Externo não informado.")
        Boolean externoBool
) {
}
