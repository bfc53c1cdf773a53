/*
 * Carries the input for creating a percentage factor that ties a highway, a factor item and a PER
 * structure together, with all four fields required.
 */
package br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper;

import jakarta.validation.constraints.DecimalMin;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

public record FatorPercentualPerCreateDTO(

        @NotNull(message = "O código da rodovia é obrigatório")
        Integer idRodovia,

        @NotNull(message = "O código do item fator é obrigatório")
        Integer idItemFator,

        @NotNull(message = "O código da estrutura PER é obrigatório")
        Integer idEstruturaPer,

        @NotNull(message = "O valor percentual é obrigatório")
        @DecimalMin(value = "0.0", inclusive = true, message = "O valor percentual não pode ser negativo")
        BigDecimal valorPercentualPer

) {}
