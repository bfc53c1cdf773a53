/*
 * Declares the email operations of the service layer. These cover looking up emails by access key,
 * by id or by filter, creating and updating an email with its body and recipients, and cancelling
 * one. Some calls take a numeric company id and others take a company sigla that is resolved to a
 * company first.
 */
package br.gov.torletix.sgctt.services.email;

import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.TipoStatusEmail;
import br.gov.torletix.sgctt.core.dto.geral.email.EmailDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.FindEmailsDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDestinatarioDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDestinatarioExternoDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.UpdateEmailDTO;

import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface EmailService {

    /**
     * Returns the first email that matches the company, the access key and any of the given
     * statuses. A null or zero company id, or a null or empty key, is rejected with a
     * BusinessException.
     */
    Optional<Email> getEmailByChaveAcesso(Integer idEmpresa, String chaveAcesso, List<TipoStatusEmail> status);

    Page<EmailDTO> findEmails(String empresaSigla, @Valid FindEmailsDTO dto, Pageable pageable);

    Page<Email> findEmailEntities(String empresaSigla, @Valid FindEmailsDTO dto, Pageable pageable);

    List<EmailDestinatario> findDestinatariosByEmail(Integer idEmail, Integer idEmpresa);

    EmailDTO findEmailById(String empresaSigla, int idEmail);

    Email createEmail(int idEmpresa, SaveEmailDTO dto, Collection<SaveEmailDestinatarioDTO> destinatariosDTO, Collection<SaveEmailDestinatarioExternoDTO> externosDTO);

    /**
     * Two update paths exist: this one loads the email by sigla and id, and the next one works on
     * an Email the caller has already loaded, together with its body and recipient collections.
     */
    Email updateEmail(String empresaSigla, int idEmail, @Valid UpdateEmailDTO dto);

    Email updateEmail(Email email, SaveEmailDTO dto, Collection<SaveEmailDestinatarioDTO> destinatariosDTO, Collection<SaveEmailDestinatarioExternoDTO> externosDTO);

    /**
     * A null idUsuario is allowed and is stored as the email's last modifier.
     */
    Email cancelEmail(String empresaSigla, int idEmail, @Nullable Integer idUsuario);
}
