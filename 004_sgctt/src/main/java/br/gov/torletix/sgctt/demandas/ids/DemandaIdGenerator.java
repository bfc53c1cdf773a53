/*
 * Hands out demand numbers per company: the new idDemanda is the largest one already stored for
 * the entity's idEmpresa plus one, so each company has its own sequence starting at 1.
 */
package br.gov.torletix.sgctt.demandas.ids;

import br.gov.torletix.sgctt.demandas.Demanda;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class DemandaIdGenerator extends AbstractIdGenerator<Demanda> {

	public DemandaIdGenerator() {
		super(Demanda.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, Demanda demanda) {
		// Only idEmpresa is read from the key, so it must be set before persisting.
		return getNextId(demanda.getId().getIdEmpresa(), session);
	}

	private Integer getNextId(Integer idEmpresa, SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em.createQuery("SELECT MAX(dem.id.idDemanda) FROM Demanda dem WHERE dem.id.idEmpresa = :idEmpresa", Integer.class)
				.setParameter("idEmpresa", idEmpresa);
		
		try {
			Integer id = query.getSingleResult();
			// A company with no demands gets 1; one whose highest idDemanda is 41 gets 42.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
