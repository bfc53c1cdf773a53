package br.gov.torletix.sgctt.core.dto.geral.email;

import br.gov.torletix.sgctt.core.beans.mail.EmailExterno;
import br.gov.torletix.sgctt.core.beans.mail.TipoDestinatario;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@RequiredArgsConstructor
@Data
@ToString
public class SaveEmailDestinatarioExternoDTO {
    private final String email;
    /**
     * Equality and hashing use only the address, so a Set keeps one entry per address.
     */
    @EqualsAndHashCode.Exclude
    private final TipoDestinatario tipo;

    public EmailExterno toEntity(int idEmpresa, int idEmail) {
        return new EmailExterno(idEmpresa, idEmail, email, tipo);
    }
}
