/*
 * Produces the next attachment sequence for one meeting record. generateId reads idEmpresa and
 * idRegistro from the entity's key, and getNextId finds the largest sequence among
 * RegistroReuniaoAnexo rows matching both and returns one more.
 */
package br.gov.torletix.sgctt.relacoes.ids;

import br.gov.torletix.sgctt.relacoes.RegistroReuniaoAnexo;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class RegistroReuniaoAnexoIdGenerator extends AbstractIdGenerator<RegistroReuniaoAnexo> {

	public RegistroReuniaoAnexoIdGenerator() {
		super(RegistroReuniaoAnexo.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, RegistroReuniaoAnexo entity) {
		// Both idEmpresa and idRegistro must already be on the key, because numbering is scoped to
		// the pair; registro 7 under two different empresas counts separately.
		return this.getNextId(entity.getId().getIdEmpresa(), entity.getId().getIdRegistro(), session);
	}

	private Integer getNextId(Integer idEmpresa, Integer idRegistro, SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em.createQuery("SELECT MAX(arq.id.sequencia) FROM RegistroReuniaoAnexo arq WHERE arq.id.idRegistro = :idRegistro AND arq.id.idEmpresa = :idEmpresa",
				Integer.class).setParameter("idRegistro", idRegistro).setParameter("idEmpresa", idEmpresa);
		try {
			Integer id = query.getSingleResult();
			// No attachment for the pair yields a null maximum and so 1; a maximum of 4 gives 5.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
