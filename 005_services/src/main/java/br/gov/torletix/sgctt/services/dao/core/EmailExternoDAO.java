/*
 * Spring Data repository giving inherited CRUD for EmailExterno rows keyed by EmailExternoPK.
 */
package br.gov.torletix.sgctt.services.dao.core;

import br.gov.torletix.sgctt.core.beans.mail.EmailExterno;
import br.gov.torletix.sgctt.core.beans.mail.EmailExternoPK;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmailExternoDAO extends JpaRepository<EmailExterno, EmailExternoPK> {
}
