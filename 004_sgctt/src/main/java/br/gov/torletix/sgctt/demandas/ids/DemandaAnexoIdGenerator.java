/*
 * Gives each new DemandaAnexo the next sequencia inside its own company and demand, by reading the
 * current maximum through the Hibernate session and adding one, so numbering starts again at 1 for
 * every demand.
 */
package br.gov.torletix.sgctt.demandas.ids;

import br.gov.torletix.sgctt.demandas.DemandaAnexo;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class DemandaAnexoIdGenerator extends AbstractIdGenerator<DemandaAnexo> {

	public DemandaAnexoIdGenerator() {
		super(DemandaAnexo.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, DemandaAnexo anexo) {
		// The key object must already hold idEmpresa and idDemanda before persisting, because both
		// scope the lookup.
		return getNextId(anexo.getId().getIdEmpresa(), anexo.getId().getIdDemanda(), session);
	}

	private Integer getNextId(Integer idEmpresa, Integer idDemanda, SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em.createQuery("    SELECT MAX(dem.id.sequencia) FROM DemandaAnexo dem WHERE dem.id.idEmpresa = :idEmpresa AND dem.id.idDemanda = :idDemanda\n", Integer.class)
				.setParameter("idEmpresa", idEmpresa)
				.setParameter("idDemanda", idDemanda);
		
		try {
			Integer id = query.getSingleResult();
			// MAX over no matching rows yields null, giving 1; with sequences 1 to 4 stored the
			// result is 5.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
