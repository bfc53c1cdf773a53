/*
 * Fills the sequencia part of RegistroReuniaoParticipantePK. generateId reads idEmpresa and
 * idRegistro from the entity's key, and getNextId queries the largest sequencia among
 * RegistroReuniaoParticipante rows with the same pair and returns one more, so participants are
 * numbered per meeting record.
 */
package br.gov.torletix.sgctt.relacoes.ids;

import br.gov.torletix.sgctt.relacoes.RegistroReuniaoParticipante;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class RegistroReuniaoParticipanteIdGenerator extends AbstractIdGenerator<RegistroReuniaoParticipante> {

	public RegistroReuniaoParticipanteIdGenerator() {
		super(RegistroReuniaoParticipante.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, RegistroReuniaoParticipante entity) {
		// The key's idEmpresa and idRegistro must be set before persisting, since they pick which
		// participants are counted.
		return this.getNextId(entity.getId().getIdEmpresa(), entity.getId().getIdRegistro(), session);
	}

	private Integer getNextId(Integer idEmpresa, Integer idRegistro, SharedSessionContractImplementor em) {
		TypedQuery<Integer> query = em.createQuery(
				"SELECT MAX(rrp.id.sequencia) FROM RegistroReuniaoParticipante rrp WHERE rrp.id.idEmpresa = :idEmpresa AND rrp.id.idRegistro = :idRegistro", Integer.class)
				.setParameter("idEmpresa", idEmpresa).setParameter("idRegistro", idRegistro);
		try {
			Integer id = query.getSingleResult();
			// With no participants for the pair, MAX yields null and the result is 1; sequences 1
			// and 2 already present give 3.
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}

}
