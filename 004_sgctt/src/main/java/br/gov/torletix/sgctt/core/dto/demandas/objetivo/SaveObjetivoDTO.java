/*
 * Holds the input for saving an objective that belongs to a company, validated with Bean
 * Validation.
 */
package br.gov.torletix.sgctt.core.dto.demandas.objetivo;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.Size;

/**
 * idEmpresa must be non-null and greater than zero. grupo only has to be non-null, so zero or
 * negative values pass. pagamento is unchecked and may be null as well as true or false.
 */
public record SaveObjetivoDTO(
        @NotNull(message = "ID da empresa não informado.")
        @Positive(message = "ID da empresa precisa ser positivo.")
        Integer idEmpresa,

        @NotNull(message = "Grupo não informado.")
        Integer grupo,

        @NotBlank(message = "Descrição não informada")
        @Size(max = 100, message = "Descrição não pode ter mais que 100 caracteres")
        String descricao,

        Boolean pagamento
) {
}
