/*
 * Produces the next attachment sequence number within one informacao. generateId reads
 * idInformacao from the entity's key, and getNextId queries the largest existing sequence among
 * RegistroInformacaoAnexo rows with that idInformacao and returns one more.
 */
package br.gov.torletix.sgctt.relacoes.ids;

import br.gov.torletix.sgctt.relacoes.RegistroInformacaoAnexo;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class RegistroInformacaoAnexoIdGenerator extends AbstractIdGenerator<RegistroInformacaoAnexo> {

	public RegistroInformacaoAnexoIdGenerator() {
		super(RegistroInformacaoAnexo.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, RegistroInformacaoAnexo entity) {
		// The entity's id must already be set and carry its idInformacao, because numbering
		// restarts for each informacao.
		return this.getNextId(entity.getId().getIdInformacao(), session);
	}

	private Integer getNextId(Integer idInformacao, SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em
				.createQuery("SELECT MAX(arq.id.sequencia) FROM RegistroInformacaoAnexo arq WHERE arq.id.idInformacao = :idInformacao", Integer.class).setParameter("idInformacao", idInformacao);
		try {
			Integer id = query.getSingleResult();
			// MAX over no matching rows yields null, so the first attachment gets 1; existing
			// sequences 1, 2 and 5 give 6.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
