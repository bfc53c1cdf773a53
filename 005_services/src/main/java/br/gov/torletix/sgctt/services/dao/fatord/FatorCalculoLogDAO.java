/*
 * Spring Data repository for FatorCalculoLog keyed by Integer, using only inherited CRUD and
 * paging methods.
 */
package br.gov.torletix.sgctt.services.dao.fatord;

import br.gov.torletix.sgctt.fatores.FatorCalculoLog;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface FatorCalculoLogDAO extends JpaRepository<FatorCalculoLog, Integer> {
}
