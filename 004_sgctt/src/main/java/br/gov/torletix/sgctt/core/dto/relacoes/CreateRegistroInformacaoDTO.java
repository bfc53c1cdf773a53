/*
 * Request body for recording an information exchange with a company stakeholder, with an optional
 * list of participants. Validation requires the company, date, responsible user, stakeholder
 * e-mail and subject. Area, entity, contract item and observation may be null.
 */
package br.gov.torletix.sgctt.core.dto.relacoes;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;
import java.util.List;

public record CreateRegistroInformacaoDTO(

        @NotNull(message = "ID da empresa não foi informado.")
        Integer idEmpresa,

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
        String assunto,

        List<Participante> participantes
) {

    /**
     * One participant, whose rules apply when a Participante is validated. Only nome and idUsuario
     * are required, and tipo is a free single character with no allowed set.
     */
    public record Participante(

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

            Character tipo
    ) { }

}
