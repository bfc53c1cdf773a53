/*
 * Request body for linking a rodovia to a pleito at a kilometre mark; both fields are required.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.rodovia;

import jakarta.validation.constraints.Digits;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

public record CreatePleitoRodoviaDTO(

        @NotNull(message = "ID da roovia não informado.")
        Integer idRodovia,

        @NotNull(message = "Kilômetro não informado.")
        @Digits(integer = 7, fraction = 3, message = "O kilômetro deve ter pelo menos 7 digitos inteiros e 3 digitos decimais.")
        BigDecimal kilometro
) {

}
