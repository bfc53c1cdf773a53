/*
 * Generates requester ids as one above the highest id in the whole table, without looking at the
 * entity being saved, so an empty table gives 1.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class PleitoDemandanteIdGenerator  extends AbstractIdGenerator<PleitoDemandante> {

	public PleitoDemandanteIdGenerator() {
		super(PleitoDemandante.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, PleitoDemandante demandante) {
		return getNextId(session);
	}
	
	private Integer getNextId(SharedSessionContractImplementor em) {
		// Unlike the attachment generator, this one lets exceptions from the query propagate
		// unwrapped.
		return (Integer) em.createQuery(
				"SELECT COALESCE(MAX(dem.id), 0) + 1 FROM PleitoDemandante dem"
				, Integer.class)
				.getSingleResult();
	}
}
