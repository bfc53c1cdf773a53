/*
 * Names a recipient user and a recipient type, and builds the EmailDestinatario entity for a given
 * company and email.
 */
package br.gov.torletix.sgctt.core.dto.geral.email;

import br.gov.torletix.sgctt.core.beans.mail.EmailDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.TipoDestinatario;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@RequiredArgsConstructor
@Data
@ToString
public class SaveEmailDestinatarioDTO {
    private final int idUsuarioDestino;
    /**
     * Excluded from equals and hashCode, so two DTOs for the same user with different types are
     * equal and would collapse to one entry in a Set.
     */
    @EqualsAndHashCode.Exclude
    private final TipoDestinatario tipo;

    public EmailDestinatario toEntity(int idEmpresa, int idEmail) {
        return new EmailDestinatario(idEmpresa, idEmail, idUsuarioDestino, tipo);
    }
}
