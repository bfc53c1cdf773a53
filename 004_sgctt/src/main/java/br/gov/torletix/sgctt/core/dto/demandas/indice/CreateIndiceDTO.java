/*
 * Holds the input for a new index band tied to a company: a type code, an initial and final range
 * value, a weight and an optional description. Each constraint reports its own Portuguese message
 * when validation runs.
 */
package br.gov.torletix.sgctt.core.dto.demandas.indice;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;

public record CreateIndiceDTO(
        @NotNull(message = "ID da empresa não informado")
        @Positive(message = "ID da empresa precisa ser positivo")
        Integer idEmpresa,

        @NotBlank(message = "O tipo é obrigatório")
        @Size(max = 10, message = "Tipo não pode ter mais que 10 caracteres")
        String tipo,

        @NotNull(message = "Faixa inicial é obrigatória")
        BigDecimal faixaInicial,

        @NotNull(message = "Faixa final é obrigatória")
        BigDecimal faixaFinal,

        @NotNull(message = "Peso é obrigatório")
        @Positive(message = "Peso deve ser um valor positivo")
        BigDecimal peso,

        @Size(max = 60, message = "Descrição não pode ter mais que 60 caracteres")
        String descricao
) {
}
