/*
 * Supplies ids for TipoObraPleito rows: an id already set on the entity is kept, otherwise the
 * next id is one past the largest stored id.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class TipoObraPleitoIdGenerator extends AbstractIdGenerator<TipoObraPleito> {

	public TipoObraPleitoIdGenerator() {
		super(TipoObraPleito.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, TipoObraPleito tipoObraPleito) {
		if (tipoObraPleito.getId() != null)
			return tipoObraPleito.getId();
		else
			return getNextId(session);
	}

	// Próximo id: maior id existente + 1, ou 1 se não houver registros
	private Integer getNextId(SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em.createQuery("SELECT MAX(tipoObraPleito.id) FROM TipoObraPleito tipoObraPleito", Integer.class);
		try {
			Integer id = query.getSingleResult();
			// MAX over an empty table yields null, so the first row gets 1; with a largest id of 7
			// the result is 8.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
