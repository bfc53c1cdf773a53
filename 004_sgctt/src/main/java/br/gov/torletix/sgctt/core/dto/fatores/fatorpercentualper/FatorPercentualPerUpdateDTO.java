/*
 * Input for changing only the percentage value of an existing factor.
 */
package br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper;

import jakarta.validation.constraints.DecimalMin;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

/**
 * Zero passes, negative values fail, and null is rejected.
 */
public record FatorPercentualPerUpdateDTO(

        @NotNull(message = "O valor percentual é obrigatório")
        @DecimalMin(value = "0.0", inclusive = true, message = "O valor percentual não pode ser negativo")
        BigDecimal valorPercentualPer

) {}
