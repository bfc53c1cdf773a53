/*
 * Produces the next participant sequence number within one informacao. generateId reads
 * idInformacao from the entity's key, and getNextId asks the session for the largest sequence
 * among RegistroInformacaoParticipante rows sharing it and returns one more.
 */
package br.gov.torletix.sgctt.relacoes.ids;

import br.gov.torletix.sgctt.relacoes.RegistroInformacaoParticipante;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class RegistroInformacaoParticipanteIdGenerator extends AbstractIdGenerator<RegistroInformacaoParticipante> {

	public RegistroInformacaoParticipanteIdGenerator() {
		super(RegistroInformacaoParticipante.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, RegistroInformacaoParticipante entity) {
		// The entity's id must already hold idInformacao, since the sequence counts separately per
		// informacao.
		return this.getNextId(entity.getId().getIdInformacao(), session);
	}

	private Integer getNextId(Integer idInformacao, SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em
				.createQuery("SELECT MAX(rrp.id.sequencia) FROM RegistroInformacaoParticipante rrp WHERE rrp.id.idInformacao = :idInformacao", Integer.class)
				.setParameter("idInformacao", idInformacao);
		try {
			Integer id = query.getSingleResult();
			// A null maximum means no participant exists yet for this informacao, giving 1; a
			// current maximum of 3 gives 4.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
