/*
 * Request body for creating a pleito log that holds only its type, which validation rejects when
 * null.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.logs;

import br.gov.torletix.sgctt.pleitos.PleitoLogTipo;

import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.validation.constraints.NotNull;

public record CreatePleitoLogDTO(
        
        @NotNull(message = "Tipo não informado.")
        @Enumerated(EnumType.STRING)
        PleitoLogTipo tipo
        
) {

}
