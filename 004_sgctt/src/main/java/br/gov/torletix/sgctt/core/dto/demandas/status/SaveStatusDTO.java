/*
 * Carries the input for saving a status, with its company, description, deadline and status
 * character.
 */
package br.gov.torletix.sgctt.core.dto.demandas.status;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;

public record SaveStatusDTO(
        @NotNull(message = "O ID da empresa não foi informado")
        Integer idEmpresa,

        @NotBlank(message = "Descrição não informada")
        String descricao,

        @Positive(message = "O campo prazo deve ser maior que zero")
        Integer prazo,

        @NotNull(message = "Status não informado")
        Character status
) {}
