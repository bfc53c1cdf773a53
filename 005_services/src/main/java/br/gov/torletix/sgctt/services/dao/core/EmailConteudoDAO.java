/*
 * Spring Data JPA repository for EmailConteudo keyed by EmailConteudoPK, offering only the
 * inherited CRUD, paging and sorting methods.
 */
package br.gov.torletix.sgctt.services.dao.core;

import br.gov.torletix.sgctt.core.beans.mail.EmailConteudo;
import br.gov.torletix.sgctt.core.beans.mail.EmailConteudoPK;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmailConteudoDAO extends JpaRepository<EmailConteudo, EmailConteudoPK> {

}
