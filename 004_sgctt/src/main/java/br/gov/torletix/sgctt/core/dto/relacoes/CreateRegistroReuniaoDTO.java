/*
 * Request body for recording a meeting with a company: its time, place, status, complementary text
 * in plain and HTML form, and participants. The company, user, subject, interaction date and
 * declaracao are required. Every other field may be null, subject to its length limit.
 */
package br.gov.torletix.sgctt.core.dto.relacoes;

import br.gov.torletix.sgctt.relacoes.ReuniaoParticipanteTipo;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;
import java.util.List;

public record CreateRegistroReuniaoDTO(

        @NotNull(message = "ID da empresa não foi informado.")
        Integer idEmpresa,

        @NotNull(message = "ID do usuário não foi informado.")
        Integer idUsuario,

        @NotBlank(message = "Assunto não foi informado.")
        String assunto,

        @NotNull(message = "Campo dataInteracao não informado.")
        LocalDate dataInteracao,

        @NotNull(message = "Declaração não informada.")
        Integer declaracao,

        Integer idArea,

        Integer idEntidade,

        @Size(max = 50)
        String local,

        @Size(max = 10, message = "Campo inicio não pode ter mais de 10 caracteres.")
        String inicio,

        @Size(max = 10, message = "Campo termino não pode ter mais de 10 caracteres.")
        String termino,

        Integer status,

        String observacao,

        String complementoTxt,

        String complementoHtml,

        List<Participante> participantes
) {

    /**
     * Same shape as the information record's participant, except that tipo is a required
     * ReuniaoParticipanteTipo enum instead of a free character.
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

            @NotNull(message = "Tipo de participante não foi informado.")
            ReuniaoParticipanteTipo tipo
    ) { }

}
