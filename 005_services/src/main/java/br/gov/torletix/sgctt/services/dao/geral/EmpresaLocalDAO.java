/*
 * Reads and saves a company's locations (EmpresaLocal) on the injected entity manager, beside the
 * inherited repository methods. Saving sets creation or change audit fields depending on whether
 * the location already has an id. Deleting looks the entity up first and does nothing for an
 * unknown id.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.EmpresaLocal;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class EmpresaLocalDAO extends SimpleJpaRepository<EmpresaLocal, Integer> {

	private EntityManager em;
	
	public EmpresaLocalDAO(EntityManager entityManager) {
		super(EmpresaLocal.class, entityManager);
		this.em = entityManager;
	}
	
	/**
	 * Single query without fetch joins; returns null rather than throwing when the id is unknown.
	 */
	@Override
	public EmpresaLocal getById(Integer idLocal){
		StringBuilder sqlId = new StringBuilder();
		sqlId.append(" FROM EmpresaLocal loc ");
		sqlId.append(" WHERE loc.id = :idLocal ");
		
		Query qryId = em.createQuery(sqlId.toString());
		qryId.setParameter("idLocal", idLocal);
		
		try {
			return  (EmpresaLocal) qryId.getSingleResult();
		}
		catch (NoResultException nreExc) {
			return null;
		}
	}
	
	/**
	 * A null company id lists every location; the WHERE clause and its parameter are added under
	 * the same test. City and highway are fetch-joined.
	 */
	public List<EmpresaLocal> findLocais(Integer idEmpresa){
		StringBuilder sqlFind = new StringBuilder();
		sqlFind.append(" FROM EmpresaLocal loc ");
		sqlFind.append("   LEFT JOIN FETCH loc.cidade AS cid ");
		sqlFind.append("   LEFT JOIN FETCH loc.rodovia AS rdv ");
		if (idEmpresa != null) {
			sqlFind.append(" WHERE loc.idEmpresa = :idEmpresa ");
		}
		sqlFind.append(" ORDER BY loc.sigla ");
		
		Query qryFind = em.createQuery(sqlFind.toString());
		if (idEmpresa != null) {
			qryFind.setParameter("idEmpresa", idEmpresa);
		}
		
		return qryFind.getResultList();
	}
	
	
	public EmpresaLocal saveLocal (EmpresaLocal local, Integer idUsuario) {
		LocalDateTime datHorAtual = LocalDateTime.now();
		// A null id marks a new location, which gets insert time and user; otherwise the change
		// fields are set, and the insert fields stay as the caller passed them.
		if (local.getId() == null){
			local.setDatHorCadastro(datHorAtual);
			local.setIdUsuarioIns(idUsuario);
		}
		else {
			local.setDatHorAlteracao(datHorAtual);
			local.setIdUsuarioUpd(idUsuario);
		}
		
		return em.merge(local);
	}
	
	
	public void delete (Integer idLocal){
		// remove() needs a managed entity, not its id
		EmpresaLocal local = em.find(EmpresaLocal.class, idLocal);
		// An id with no row is ignored without error.
		if (local != null) {
			em.remove(local);
		}
	}
}
