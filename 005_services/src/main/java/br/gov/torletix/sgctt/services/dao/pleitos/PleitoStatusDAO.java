/*
 * Reads and writes pleito status records on top of SimpleJpaRepository, sharing one injected
 * EntityManager for a hand-built JPQL search, for save and for delete. The search returns one
 * company's records together with the shared records, and can be narrowed by a case-insensitive
 * substring of the description.
 */
package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.PleitoStatus;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class PleitoStatusDAO extends SimpleJpaRepository<PleitoStatus, Integer>  {
	
	private final EntityManager em;
	
	public PleitoStatusDAO(EntityManager em) {
        super(PleitoStatus.class, em);
        this.em = em;
    }
	
	/**
	 * Retorna todos os registros de status de pleito de acordo com o search recebido
	 * 
	 * @param idEmpresa ID da empresa filtrada
	 * @param search palavra chave de busca
	 * 
	 * @return lista dos dados correspondentes
	 */
	public List<PleitoStatus> findAll(Integer idEmpresa, String search) {
		StringBuilder sqlFind = new StringBuilder();
		
		sqlFind.append(" FROM PleitoStatus stp ");
		// Rows whose company is null are shared by every company; a null idEmpresa compares as
		// unknown in SQL, so only those shared rows come back.
		sqlFind.append(" WHERE (stp.idEmpresa = :idEmpresa OR stp.idEmpresa IS NULL) ");
		if (search != null && ! search.isEmpty()) {
			sqlFind.append("  AND UPPER(stp.descricao) LIKE :search");
		}
		
		Query qryFind =  em.createQuery(sqlFind.toString());

		qryFind.setParameter("idEmpresa", idEmpresa);

		// Must repeat the check above, since binding "search" when its clause was not appended
		// makes setParameter throw; "ativo" binds as "%ATIVO%".
		if (search != null && ! search.isEmpty()) {
			qryFind.setParameter("search", "%" + search.toUpperCase() + "%");
		}
		
		return qryFind.getResultList();
	}
	
	/**
	 * A null id marks a new record (creation time and inserting user), otherwise change time and
	 * updating user are set; keep the instance merge returns, as that is the managed one.
	 */
	public PleitoStatus save(PleitoStatus status, Integer idUsuario) {
		if (status.getId() == null) {
			status.setDatHorCadastro(LocalDateTime.now());
			status.setIdUsuarioIns(idUsuario);
			
		} else {
			status.setDatHorAlteracao(LocalDateTime.now());
			status.setIdUsuarioUpd(idUsuario);
		}
		
		return this.em.merge(status);
	}
	
	@Override
	public void delete(PleitoStatus status) {
		this.em.remove(status);
	}

}
