/*
 * Carries the fields for updating an information record under Bean Validation; dataInformacao,
 * idResponsavel, emailStakeholder and assunto must be non-null.
 */
package br.gov.torletix.sgctt.core.dto.relacoes;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;

public record UpdateRegistroInformacaoDTO(
        @NotNull(message = "Data da informação não foi informada.")
        LocalDate dataInformacao,

        @NotNull(message = "ID do responsável não foi informado.")
        Integer idResponsavel,

        Integer idArea,

        Integer idEntidade,

        Integer idItemContrato,

        String observacao,

        @Size(max = 100, message = "Campo setorEntidade não pode ter mais de 100 caracteres.")
        String setorEntidade,

        @Size(max = 50, message = "Campo nomeStakeholder não pode ter mais de 50 caracteres.")
        String nomeStakeholder,

        @NotNull(message = "Campo emailStakeholder não foi informado.")
        @Email(message = "Email inválido.")
        @Size(max = 100, message = "Campo emailStakeholder não pode ter mais de 100 caracteres.")
        String emailStakeholder,

        @NotNull(message = "Assunto não foi informado.")
        String assunto) {
}
