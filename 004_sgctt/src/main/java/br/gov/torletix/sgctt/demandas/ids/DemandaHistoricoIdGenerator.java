/*
 * Numbers history entries one after another per demand: the next sequencia is the highest one
 * already stored for the same idEmpresa and idDemanda plus one, read with a query run on the
 * session in use.
 */
package br.gov.torletix.sgctt.demandas.ids;

import br.gov.torletix.sgctt.demandas.DemandaHistorico;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class DemandaHistoricoIdGenerator extends AbstractIdGenerator<DemandaHistorico> {

	public DemandaHistoricoIdGenerator() {
		super(DemandaHistorico.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, DemandaHistorico historico) {
		// Company and demand come from the entity's own composite key, so they have to be set
		// before the insert.
		return getNextId(historico.getId().getIdEmpresa(), historico.getId().getIdDemanda(), session);
	}

	private Integer getNextId(Integer idEmpresa, Integer idDemanda, SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em.createQuery("    SELECT MAX(dem.id.sequencia) FROM DemandaHistorico dem WHERE dem.id.idEmpresa = :idEmpresa AND dem.id.idDemanda = :idDemanda\n", Integer.class)
				.setParameter("idEmpresa", idEmpresa)
				.setParameter("idDemanda", idDemanda);
		
		try {
			Integer id = query.getSingleResult();
			// A null maximum means no history yet for that demand, so it starts at 1; a maximum of
			// 2 gives 3.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
