/*
 * Carries the input for saving a participant of an information record, with Bean Validation
 * constraints checked when the record is validated; only nome and idUsuario are required.
 */
package br.gov.torletix.sgctt.core.dto.relacoes;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public record SaveRegistroInformacaoParticipanteDTO(

        @NotBlank(message = "Nome não foi informado.")
        @Size(max = 50, message = "Nome não pode ter mais de 50 caracteres.")
        String nome,

        @Size(max = 50, message = "Cargo não pode ter mais de 50 caracteres.")
        String cargo,

        @Size(max = 100, message = "Email não pode ter mais de 100 caracteres.")
        @Email(message = "Email inválido.")
        String email,

        @Size(max = 60, message = "Campo descricaoArea não pode ter mais de 60 caracteres.")
        String descricaoArea,

        @Size(max = 100, message = "Nome da empresa não pode ter mais de 100 caracteres.")
        String nomeEmpresa,

        @NotNull(message = "ID do usuário não foi informado.")
        Integer idUsuario,

        Integer idArea,

        Integer idSetor,

        Character tipo) {
}
