/*
 * Gives each new Licenca the id one above the highest existing id, or 1 when none exist.
 * generateId calls getNextSeq with the session and rethrows any failure wrapped as "Erro gerando
 * ID".
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.query.spi.QueryImplementor;

public class LicencaIdGenerator extends AbstractIdGenerator<Licenca> {

	public LicencaIdGenerator() {
		super(Licenca.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, Licenca licenca) {
		
		try {

			// Obtendo o próximo ID
			Integer nextId = getNextSeq(session);
			
			if (nextId == null) {
				throw new RuntimeException("Não foi possível encontrar um próximo ID.");
			}
			
			return nextId;					
		
		} catch (Exception e) {
			throw new RuntimeException("Erro gerando ID:", e);
		}
		
	}

	private Integer getNextSeq(SharedSessionContractImplementor em) {
		
		// Iniciando o objeto 
		Integer lastArq = null;

		// Gerando a consulta para o último número de SEQUENCIA.
	    QueryImplementor qryLic = em.createQuery("SELECT MAX(lic.id) FROM Licenca lic");

	    try {

	        // On an empty table, MAX still returns one row whose value is null, so lastArq is null
	        // here.
	        lastArq = (Integer) qryLic.getSingleResult();

	    } catch (NoResultException nreExc) {
	        lastArq = null;
	    }

	    // With the highest id at 41, this returns 42. With no licences, it returns 1.
	    return (lastArq == null) ? 1 : ++lastArq;

	}

}
