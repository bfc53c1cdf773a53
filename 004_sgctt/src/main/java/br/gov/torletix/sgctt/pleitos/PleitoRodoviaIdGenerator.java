/*
 * Generates PleitoRodovia ids as the highest existing id plus one. The entity being saved is not
 * consulted.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class PleitoRodoviaIdGenerator extends AbstractIdGenerator<PleitoRodovia> {
	public PleitoRodoviaIdGenerator() {
		super(PleitoRodovia.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, PleitoRodovia pr) {
		return this.getNextId(session);
	}

	private Integer getNextId(SharedSessionContractImplementor em) {
		// COALESCE turns an empty table's null MAX into 0, so the first id is 1. If the largest id
		// is 41, the next id is 42.
		return em.createQuery("SELECT COALESCE(MAX(pr.id), 0) + 1 FROM PleitoRodovia pr", Integer.class).getSingleResult();
	}
}
