/*
 * Gives each responsible-party record for a demand the next free sequencia, found as the highest
 * value stored for the same company and demand plus one, so each demand keeps its own count from
 * 1.
 */
package br.gov.torletix.sgctt.demandas.ids;

import br.gov.torletix.sgctt.demandas.DemandaResponsavel;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class DemandaResponsavelIdGenerator extends AbstractIdGenerator<DemandaResponsavel> {

	public DemandaResponsavelIdGenerator() {
		super(DemandaResponsavel.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, DemandaResponsavel responsavel) {
		// The entity's key must already have idEmpresa and idDemanda filled in, as both restrict
		// the lookup.
		return getNextId(responsavel.getId().getIdEmpresa(), responsavel.getId().getIdDemanda(), session);
	}

	private Integer getNextId(Integer idEmpresa, Integer idDemanda, SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em.createQuery("    SELECT MAX(dem.id.sequencia) FROM DemandaResponsavel dem WHERE dem.id.idEmpresa = :idEmpresa AND dem.id.idDemanda = :idDemanda\n", Integer.class)
				.setParameter("idEmpresa", idEmpresa)
				.setParameter("idDemanda", idDemanda);
		
		try {
			Integer id = query.getSingleResult();
			// With no records for the demand the null maximum becomes 1; with 3 as maximum the
			// next value is 4.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
