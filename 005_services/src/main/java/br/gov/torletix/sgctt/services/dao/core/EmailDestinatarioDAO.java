/*
 * Spring Data repository giving inherited CRUD for EmailDestinatario rows keyed by
 * EmailDestinatarioPK.
 */
package br.gov.torletix.sgctt.services.dao.core;

import br.gov.torletix.sgctt.core.beans.mail.EmailDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.EmailDestinatarioPK;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmailDestinatarioDAO extends JpaRepository<EmailDestinatario, EmailDestinatarioPK> {
}
