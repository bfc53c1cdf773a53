/*
 * Produces Obra ids for the ObraId annotation by querying the current session for one more than
 * the largest stored id.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.TypedQuery;

import java.io.Serial;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class ObraIdGenerator extends AbstractIdGenerator<Obra> {

	@Serial
	private static final long serialVersionUID = 4657319893306103530L;

	public ObraIdGenerator() {
		super(Obra.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, Obra obra) {
		return getNextId(session);
	}

	private Integer getNextId(SharedSessionContractImplementor em) {
		// COALESCE makes an empty table yield 1; with max id 41 the result is 42.
		TypedQuery<Integer> query = em.createQuery("SELECT COALESCE(MAX(obra.id), 0) + 1 FROM Obra obra", Integer.class);
		return query.getSingleResult();
	}

}
