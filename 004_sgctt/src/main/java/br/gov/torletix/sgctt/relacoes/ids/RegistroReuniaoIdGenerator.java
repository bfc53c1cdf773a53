/*
 * Produces the next meeting-record number within one empresa. generateId reads idEmpresa from the
 * entity's key, and getNextId takes the largest idRegistro among RegistroReuniao rows of that
 * empresa and returns one more.
 */
package br.gov.torletix.sgctt.relacoes.ids;

import br.gov.torletix.sgctt.relacoes.RegistroReuniao;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class RegistroReuniaoIdGenerator extends AbstractIdGenerator<RegistroReuniao> {

	public RegistroReuniaoIdGenerator() {
		super(RegistroReuniao.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, RegistroReuniao entity) {
		// idEmpresa must be set on the key before persisting; it selects which empresa's registros
		// are counted.
		return this.getNextId(entity.getId().getIdEmpresa(), session);
	}

	private Integer getNextId(Integer idEmpresa, SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em
				.createQuery("SELECT MAX(reg.id.idRegistro) FROM RegistroReuniao reg WHERE reg.id.idEmpresa = :idEmpresa", Integer.class).setParameter("idEmpresa", idEmpresa);
		try {
			Integer id = query.getSingleResult();
			// An empresa with no registros yet gets a null maximum and therefore 1; a maximum of
			// 10 gives 11.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
