/*
 * Gives each new LicencaNota the id one above the highest note id, or 1 when none exist. Only
 * NoResultException is handled; other query failures propagate unwrapped.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class LicencaNotaIdGenerator extends AbstractIdGenerator<LicencaNota> {

	public LicencaNotaIdGenerator() {
		super(LicencaNota.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, LicencaNota licencaNota) {
		return getNextId(session);
	}
	
	private Integer getNextId(SharedSessionContractImplementor em) {
		
    	// Typed as Integer, so no cast is needed on the result.
    	TypedQuery<Integer> query = em.createQuery("SELECT MAX(nota.id) FROM LicencaNota nota", Integer.class);
    	try {
    		
    		Integer id = query.getSingleResult();

    		// A highest id of 7 yields 8. On an empty table, MAX gives null, which yields 1.
    		return id == null ? 1 : id + 1; 
    		
    	} catch (NoResultException nreExc) {
            return 1;
    	}
		
	}

}
