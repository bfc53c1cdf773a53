/*
 * Gives each new Condicionante an id one above the largest stored id, found by a JPQL query in the
 * session that Hibernate passes in.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class CondicionanteIdGenerator extends AbstractIdGenerator<Condicionante> {

	public CondicionanteIdGenerator() {
		super(Condicionante.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, Condicionante con) {
		return this.getNextId(session);
	}

	private Integer getNextId(SharedSessionContractImplementor em) {
		// COALESCE makes an empty table yield 0 + 1 = 1, and stored ids 3 and 7 yield 8.
		return em.createQuery("SELECT COALESCE(MAX(con.id), 0) + 1 FROM Condicionante con", Integer.class)
				 .getSingleResult();
	}

}
