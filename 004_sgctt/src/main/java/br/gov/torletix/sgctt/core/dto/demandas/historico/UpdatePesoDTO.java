/*
 * Holds a type code and a percentage for a weight update, both required.
 */
package br.gov.torletix.sgctt.core.dto.demandas.historico;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;

/**
 * tipo must contain a non-whitespace character and have at most 10 characters. percentual only has
 * to be non-null, so negative values or values above 100 pass validation.
 */
public record UpdatePesoDTO(
        @NotBlank(message = "O tipo é obrigatório")
        @Size(max = 10, message = "Tipo não pode ter mais que 10 caracteres")
        String tipo,

        @NotNull(message = "Percentual é obrigatório")
        BigDecimal percentual
) {
}
