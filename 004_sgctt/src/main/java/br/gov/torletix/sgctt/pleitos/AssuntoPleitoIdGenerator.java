package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class AssuntoPleitoIdGenerator extends AbstractIdGenerator<AssuntoPleito> {

	public AssuntoPleitoIdGenerator() {

		super(AssuntoPleito.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, AssuntoPleito assuntoPleito) {

		// The id does not depend on the entity's contents.
		return this.getNextId(session);
	}

	/**
	 * Returns the highest existing id plus one, so a maximum of 41 gives 42.
	 */
	private Integer getNextId(SharedSessionContractImplementor em) {

		// RECUPERA O MAIOR CODIGO JA UTILIZADO PARA A ENTIDADE
		TypedQuery<Integer> query = em.createQuery("SELECT MAX(pltAs.id) FROM AssuntoPleito pltAs", Integer.class);

		// MAX over an empty table gives null, which is turned into 1.
		Integer result = 0;
		try {

			// RECUPERA RETORNO DA QUERY RESULT
			result = query.getSingleResult();

			// TRATA RETORNO SE FOR == A NULL (NENHUM REGISTRO NO BANCO DE DADOS)
			result = result == null ? 1 : result + 1;

		} catch (NoResultException nreExc) {

			// PADRÃO DE RETORNO
			result = 1;
		}

		return result;
	}

}
