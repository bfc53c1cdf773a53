/*
 * Supplies keys for EnquadramentoPleito by querying the highest existing id and adding one, and is
 * called through AbstractIdGenerator's generateId hook.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class EnquadramentoPleitoIdGenerator extends AbstractIdGenerator<EnquadramentoPleito> {

	public EnquadramentoPleitoIdGenerator() {
		super(EnquadramentoPleito.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, EnquadramentoPleito EnquadramentoPleito) {
		return getNextId(session);
	}
	
	/**
	 * MAX over an empty table yields null, so the first row gets 1. With a current maximum of 7,
	 * the next id is 8.
	 */
	private Integer getNextId(final SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em.createQuery("SELECT MAX(pltAs.id) FROM EnquadramentoPleito pltAs", Integer.class);
		try {			
			Integer id = query.getSingleResult();
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}
}
