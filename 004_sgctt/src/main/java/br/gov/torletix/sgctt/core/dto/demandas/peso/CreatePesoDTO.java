package br.gov.torletix.sgctt.core.dto.demandas.peso;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;

/**
 * DTO para criação de um novo Peso.
 */
public record CreatePesoDTO(
        @NotNull(message = "ID da empresa não informado.")
        @Positive(message = "ID da empresa precisa ser positivo.")
        Integer idEmpresa,

        @NotBlank(message = "O tipo é obrigatório")
        @Size(max = 10, message = "Tipo não pode ter mais que 10 caracteres")
        String tipo,

        @NotNull(message = "Percentual é obrigatório")
        BigDecimal percentual
) {}
