/*
 * Numbers file-type entries within one idTipo: the new sequencia is the highest one stored for
 * that type plus one, so unlike the demand children the count is not scoped by company or demand.
 */
package br.gov.torletix.sgctt.demandas.ids;

import br.gov.torletix.sgctt.demandas.DemandaTipoArquivo;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class DemandaTipoArquivoIdGenerator extends AbstractIdGenerator<DemandaTipoArquivo> {

	public DemandaTipoArquivoIdGenerator() {
		super(DemandaTipoArquivo.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, DemandaTipoArquivo tipoArquivo) {
		// idTipo has to be present in the key before persisting, since it is the only scope of the
		// query.
		return getNextId(tipoArquivo.getId().getIdTipo(), session);
	}

	private Integer getNextId(Integer idTipo, SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em.createQuery("SELECT MAX(tpa.id.sequencia) FROM DemandaTipoArquivo tpa WHERE tpa.id.idTipo = :idTipo", Integer.class)
				.setParameter("idTipo", idTipo);
		
		try {
			Integer id = query.getSingleResult();
			// A type with no entries yet gets 1; a type whose highest sequencia is 9 gets 10.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
