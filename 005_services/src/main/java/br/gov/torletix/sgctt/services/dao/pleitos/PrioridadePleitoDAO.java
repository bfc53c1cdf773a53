/*
 * Stores and queries pleito priority records in the same way as the status DAO. save stamps audit
 * fields and merges, getById loads one row by JPQL and returns null when none exists, and findAll
 * lists one company's records plus shared ones, sorted by description and optionally filtered.
 */
package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.PrioridadePleito;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class PrioridadePleitoDAO extends SimpleJpaRepository<PrioridadePleito, Integer>  {
	
	private EntityManager em;
	
	public PrioridadePleitoDAO(EntityManager em) {
        super(PrioridadePleito.class, em);
        this.em = em;
    }

	/**
	 * Null id means insert and fills the creation fields; any other id fills the update fields.
	 * Callers should use the returned merged instance.
	 */
	public PrioridadePleito save(PrioridadePleito prioridade, Integer idUsuario) {
		if (prioridade.getId() == null) {
			prioridade.setDatHorCadastro(LocalDateTime.now());
			prioridade.setIdUsuarioIns(idUsuario);
		}
		else {
			prioridade.setDatHorAlteracao(LocalDateTime.now());
			prioridade.setIdUsuarioUpd(idUsuario);
		}
		
		return this.em.merge(prioridade);
	}
	
	@Override
	public void delete(PrioridadePleito prioridade) {
		this.em.remove(prioridade);
	}
	
	/**
	 * Replaces the inherited lookup with a query that loads the row at once; NoResultException
	 * becomes null, so callers must check for null.
	 */
	@Override
	public PrioridadePleito getById(Integer idPrioridade) {
		StringBuilder sqlFinal = new StringBuilder();
		sqlFinal.append(" FROM PrioridadePleito pp ");
		sqlFinal.append(" WHERE id = :idPrioridade ");
		
		Query qryFinal =  em.createQuery(sqlFinal.toString());
		qryFinal.setParameter("idPrioridade", idPrioridade);
		
		try {
			return (PrioridadePleito) qryFinal.getSingleResult();
		} catch (NoResultException nreExc) {
			return null;
		}
	}
	
	public List<PrioridadePleito> findAll(Integer idEmpresa, String search) {
		StringBuilder sqlPrior = new StringBuilder();
		
		sqlPrior.append(" FROM PrioridadePleito pp ");
		// Records with a null company are shared; a null idEmpresa matches only those.
		sqlPrior.append(" WHERE ( pp.idEmpresa = :idEmpresa OR pp.idEmpresa IS NULL ) ");
		if (search != null && ! search.isEmpty()) {
			sqlPrior.append(" AND UPPER(pp.descricao) LIKE :search ");
		}
		// Appended after the optional filter so the ordering applies whether or not a search term
		// is given.
		sqlPrior.append(" ORDER BY pp.descricao ");
		
		Query qryPriorid = em.createQuery(sqlPrior.toString());

		qryPriorid.setParameter("idEmpresa", idEmpresa);

		// Guarded exactly like the clause above, since setting an unused parameter throws; "alta"
		// binds as "%ALTA%".
		if (search != null && ! search.isEmpty()) {
			qryPriorid.setParameter("search", "%" + search.toUpperCase() + "%");
		}
		
		return qryPriorid.getResultList();
	}

}
