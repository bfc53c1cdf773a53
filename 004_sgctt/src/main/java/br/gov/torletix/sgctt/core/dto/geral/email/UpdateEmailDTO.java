/*
 * Validated request to change an email's priority and recipient list; apply copies only the
 * priority onto the entity.
 */
package br.gov.torletix.sgctt.core.dto.geral.email;

import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailPrioridade;
import br.gov.torletix.sgctt.core.beans.mail.TipoDestinatario;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public record UpdateEmailDTO(
        @NotNull(message = "Prioridade do email não informada") EmailPrioridade prioridade,
        @Valid List<DestinatarioDTO> destinatarios) {

    public record DestinatarioDTO(
            @NotNull(message = "Tipo do destinatário é obrigatório") TipoDestinatario tipo,
            @NotNull(message = "ID do usuário destinatário é obrigatório") Integer idUsuario) {
    }

    public void apply(Email email) {
        // Relies on @NotNull having been checked, since a null priority would throw a
        // NullPointerException here.
        email.setPrioridade(prioridade.getCode());
    }

}
