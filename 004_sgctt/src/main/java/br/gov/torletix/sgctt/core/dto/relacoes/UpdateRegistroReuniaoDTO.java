/*
 * Carries the fields for updating a meeting record; idUsuario, assunto, dataInteracao and
 * declaracao are required under Bean Validation.
 */
package br.gov.torletix.sgctt.core.dto.relacoes;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;

/**
 * inicio and termino are free text capped at 10 characters with no format check. local has a
 * 50-character cap with the default violation message, and status and observacao have no
 * constraints.
 */
public record UpdateRegistroReuniaoDTO(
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

        String complementoTxt,   // texto puro

        String complementoHtml   // conteúdo em HTML
) {
}
