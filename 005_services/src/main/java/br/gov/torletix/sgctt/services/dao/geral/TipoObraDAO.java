/*
 * Repository for TipoObra rows, with a derived lookup by the idSigicor property.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.TipoObra;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TipoObraDAO extends JpaRepository<TipoObra, Integer> {

    public Optional<TipoObra> findByIdSigicor(Integer idSigicor);

}
