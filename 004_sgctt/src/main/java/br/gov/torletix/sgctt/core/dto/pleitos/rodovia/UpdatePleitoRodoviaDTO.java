/*
 * Request body that changes only the kilometre of a pleito rodovia, with the same digit limits as
 * CreatePleitoRodoviaDTO.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.rodovia;

import jakarta.validation.constraints.Digits;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

public record UpdatePleitoRodoviaDTO(

        @NotNull(message = "Kilômetro não informado.")
        @Digits(integer = 7, fraction = 3, message = "O kilômetro deve ter pelo menos 7 digitos inteiros e 3 digitos decimais.")
        BigDecimal kilometro
) {

}
