/*
 * Attachment response whose Anexo properties @JsonUnwrapped flattens to the top level beside
 * siglaEmpresa.
 */
package br.gov.torletix.sgctt.core.dto.ged;

import br.gov.torletix.sgctt.beans.Anexo;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

public record AnexoResponseDTO(
        @JsonUnwrapped Anexo anexo,
        String siglaEmpresa
) {
}
