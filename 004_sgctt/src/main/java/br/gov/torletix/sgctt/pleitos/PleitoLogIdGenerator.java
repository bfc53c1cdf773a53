package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class PleitoLogIdGenerator extends AbstractIdGenerator<PleitoLog> {

	public PleitoLogIdGenerator() {
		super(PleitoLog.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, PleitoLog log) {
		// The entity being saved plays no part. Each new log gets the next table-wide number, e.g.
		// a max of 41 gives 42.
		return getNextId(session);
	}

	// Next id is the current maximum plus one, starting at 1 for an empty table
	private Integer getNextId(SharedSessionContractImplementor em) {
		return em.createQuery("SELECT COALESCE(MAX(log.id), 0) + 1 FROM PleitoLog log", Integer.class)
			.getSingleResult();
	}
}
