/*
 * Stores per-user preferences as UsuarioPreferencia rows. save stamps either the creation or the
 * alteration audit fields before merging. findByRef lists a user's preferences of one type,
 * optionally narrowed to an exact description.
 */
package br.gov.torletix.sgctt.services.dao.core;

import br.gov.torletix.sgctt.core.beans.geral.UsuarioPreferencia;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class UsuarioPreferenciaDAO extends SimpleJpaRepository<UsuarioPreferencia, Integer>{

	private EntityManager em;

	public UsuarioPreferenciaDAO(EntityManager entityManager) {
		super(UsuarioPreferencia.class, entityManager);
		
		em = entityManager;
	}
	
	/**
	 * Salvar ou atualiza uma preferência na tabela
	 * @param preferencia
	 * @param idUsuario
	 * @return
	 */
	public UsuarioPreferencia save(UsuarioPreferencia preferencia, Integer idUsuario) {
		// A null creation timestamp, not the id, decides whether the row is new. A row whose
		// creation timestamp is already set only ever gets alteration stamps, so the creation user
		// is never overwritten.
		if(preferencia.getDatHorCadastro() == null)  {
			preferencia.setDatHorCadastro(LocalDateTime.now());
			preferencia.setIdUsuarioIns(idUsuario);
		}
		else {
			preferencia.setDatHorAlteracao(LocalDateTime.now());
			preferencia.setIdUsuarioUpd(idUsuario);
		}
		
		// merge returns the managed instance, which for a new row is not the object passed in.
		return em.merge(preferencia);
	}
	
	/**
	 * Recuperar uma lista de preferências para uma certa referência
	 * @param idUsuario
	 * @param refTipo
	 * @return
	 */
	public List<UsuarioPreferencia> findByRef(Integer idUsuario, String refTipo, String descricao){
		StringBuilder sqlDest = new StringBuilder();
		sqlDest.append(" FROM UsuarioPreferencia usr ");
		sqlDest.append(" WHERE usr.tipo = :refTipo ");
		sqlDest.append("   AND usr.idUsuario = :idUsuario ");
		// A null or empty description returns every preference of that type for the user.
		// Otherwise it must match exactly, since equality is used rather than LIKE.
		if(descricao != null && !descricao.isEmpty())
			sqlDest.append("   AND usr.descricao = :descricao ");

		
		Query qryId = em.createQuery(sqlDest.toString());
		qryId.setParameter("refTipo", refTipo);
		qryId.setParameter("idUsuario", idUsuario);
		if(descricao != null && !descricao.isEmpty())
			qryId.setParameter("descricao", descricao);

		return qryId.getResultList();
	}
	
	
}
