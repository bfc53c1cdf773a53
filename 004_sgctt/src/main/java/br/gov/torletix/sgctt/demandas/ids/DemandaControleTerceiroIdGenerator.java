/*
 * Assigns the next sequencia to a new DemandaControleTerceiro within the pair of company and
 * demand, querying the highest stored value for that pair through the current session and adding
 * one.
 */
package br.gov.torletix.sgctt.demandas.ids;

import br.gov.torletix.sgctt.demandas.DemandaControleTerceiro;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class DemandaControleTerceiroIdGenerator extends AbstractIdGenerator<DemandaControleTerceiro> {

	public DemandaControleTerceiroIdGenerator() {
		super(DemandaControleTerceiro.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session,
			DemandaControleTerceiro controle) {
		// getId() must be non-null and carry idEmpresa and idDemanda before persisting; only
		// sequencia is produced here.
		return getNextId(controle.getId().getIdEmpresa(), controle.getId().getIdDemanda(), session);
	}

	private Integer getNextId(Integer idEmpresa, Integer idDemanda,
			SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em.createQuery("    SELECT MAX(dem.id.sequencia) FROM DemandaControleTerceiro dem WHERE dem.id.idEmpresa = :idEmpresa AND dem.id.idDemanda = :idDemanda\n", Integer.class)
				.setParameter("idEmpresa", idEmpresa)
				.setParameter("idDemanda", idDemanda);
		
		try {
			Integer id = query.getSingleResult();
			// For a demand with no records yet MAX returns null and the first entry gets 1; after
			// sequence 7 the next one is 8. A NoResultException also falls back to 1.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
