/*
 * Carries the fields for creating an email and copies them onto an Email entity through apply.
 */
package br.gov.torletix.sgctt.core.dto.geral.email;

import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailPrioridade;

import lombok.Builder;

@Builder
public record SaveEmailDTO(String origem, String assunto, String chaveAcesso, EmailPrioridade prioridade,
        String idAnexos, String conteudoText) {

    /**
     * A missing priority defaults to NORMAL, even when the builder leaves it unset, so apply can
     * call getCode without a null check.
     */
    public SaveEmailDTO {
        if (prioridade == null) {
            prioridade = EmailPrioridade.NORMAL;
        }
    }

    /**
     * Sets only these five fields; conteudoText is not copied here.
     */
    public void apply(Email email) {
        email.setOrigem(origem);
        email.setAssunto(assunto);
        email.setChaveAcesso(chaveAcesso);
        email.setPrioridade(prioridade.getCode());
        email.setIdAnexos(idAnexos);
    }
}
