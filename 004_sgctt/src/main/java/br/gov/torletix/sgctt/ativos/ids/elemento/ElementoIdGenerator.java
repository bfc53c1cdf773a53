/*
 * Gives each new Elemento the next sequence number within its company: Hibernate calls generateId
 * with the entity being saved, which passes the company part of its key to a query for the highest
 * stored number plus one.
 */
package br.gov.torletix.sgctt.ativos.ids.elemento;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

/**
 * Classe responsável por obter o próximo seq. de Elemento da empresa.
 *
 */
public class ElementoIdGenerator extends AbstractIdGenerator<Elemento> {

	public ElementoIdGenerator() {
		super(Elemento.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, Elemento elemento) {
		return getNextId(elemento.getId().getIdEmpresa(), session);

	}

	private Integer getNextId(Integer idEmpresa, SharedSessionContractImplementor session) {
		// COALESCE maps a company with no elements to 0, so its first element gets 1; with stored
		// numbers 1, 2 and 7 the result is 8.
		TypedQuery<Integer> query = session.createQuery("SELECT COALESCE(MAX(e.id.idElemento), 0) + 1 FROM Elemento e WHERE e.id.idEmpresa = :idEmpresa", Integer.class)
			.setParameter("idEmpresa", idEmpresa);
		return query.getSingleResult();
	}
	
	public Integer getNextId(EntityManager em, Integer idEmpresa) {
		TypedQuery<Integer> query = em.createQuery("SELECT COALESCE(MAX(e.id.idElemento), 0) + 1 FROM Elemento e WHERE e.id.idEmpresa = :idEmpresa", Integer.class)
			.setParameter("idEmpresa", idEmpresa);
		return query.getSingleResult();
	}
}
