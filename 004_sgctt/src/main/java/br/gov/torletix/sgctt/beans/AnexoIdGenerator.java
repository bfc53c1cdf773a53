/*
 * Hibernate id generator for the attachment-code part of the composite key: it keeps a code
 * already set and otherwise numbers attachments per company.
 */
package br.gov.torletix.sgctt.beans;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

/**
 * Responsável por gerar o id do anexo.
 */
public class AnexoIdGenerator extends AbstractIdGenerator<Anexo> {

	public AnexoIdGenerator() {
		super(Anexo.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, Anexo anexo) {
		try {
			// A code set before persist is returned unchanged.
			if (anexo.getId() != null && anexo.getId().getIdAnexo() != null) {
				return anexo.getId().getIdAnexo();
			} else {
				return getNextId(anexo.getId().getIdEmpresa(), session);
			}
		} catch (Exception e) {
			// Any failure here, including a missing key, surfaces as an unchecked exception.
			throw new RuntimeException("Erro gerando ID:", e);
		}

	}

	private Integer getNextId(Integer idEmpresa, SharedSessionContractImplementor em) {
		// The next code is the company's highest code plus one: a maximum of 7 gives 8, and a
		// company with no rows gets a null MAX and so 1.
		TypedQuery<Integer> query = em.createQuery("SELECT MAX(anx.id.idAnexo) FROM Anexo anx WHERE id.idEmpresa = :idEmpresa", Integer.class)
				.setParameter("idEmpresa", idEmpresa);
		try {
			Integer id = query.getSingleResult();
			return id == null ? 1 : id + 1;
		} catch (NoResultException nreExc) {
			return 1;
		}
	}
}
