/*
 * Repository for user access groups that extends SimpleJpaRepository and keeps its own
 * EntityManager to run JPQL built by hand. Most lookups assemble the query text in a StringBuilder
 * and bind a parameter for each clause they added, so the text and the bindings must stay in step.
 * save stamps audit fields before merging, and delete attaches a detached group before removing
 * it.
 */
package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.core.beans.seguranca.GrupoAcessoUsuario;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class GrupoAcessoUsuarioDAO extends SimpleJpaRepository<GrupoAcessoUsuario, Integer> {
	
	/**
	 * The same EntityManager passed to the superclass, kept for the hand-built queries below.
	 */
	private EntityManager em;

	public GrupoAcessoUsuarioDAO(EntityManager entityManager) {
		super(GrupoAcessoUsuario.class, entityManager);
		em = entityManager;
	}

    /**
     * Returns null instead of throwing when no group has this id. A duplicate match would still
     * make getSingleResult throw NonUniqueResultException.
     */
    @Override
	public GrupoAcessoUsuario getById(Integer idGrupoUsuario) {
		StringBuilder sqlGrp = new StringBuilder();
		sqlGrp.append(" FROM GrupoAcessoUsuario ");
		sqlGrp.append(" WHERE id = :idGrupoUsuario ");
		
		Query qryUnid = em.createQuery(sqlGrp.toString());
		qryUnid.setParameter("idGrupoUsuario", idGrupoUsuario);
		
		try {
			return (GrupoAcessoUsuario) qryUnid.getSingleResult();
		} catch (NoResultException nreExc) {
			return null;
		}
	}
	
	public GrupoAcessoUsuario save(GrupoAcessoUsuario grupoUsuario, Integer idUsuario) {
		// A null id marks a new group, which gets the creation time and inserting user. An
		// existing group gets the update time and updating user instead. Creation uses
		// LocalDateTime and update uses java.util.Date.
		if (grupoUsuario.getId() == null) {
			grupoUsuario.setDatHorCadastro(LocalDateTime.now());
			grupoUsuario.setIdUsuarioIns(idUsuario);
		} else {
			grupoUsuario.setDatHorAlteracao(new Date(System.currentTimeMillis()));
			grupoUsuario.setIdUsuarioUpd(idUsuario);
		}
		// Callers must keep the returned instance, since merge returns the managed copy rather
		// than attaching the argument.
		return em.merge(grupoUsuario);
	}
	
	@Override
	public void delete(GrupoAcessoUsuario grupoUsuario) {
		// remove accepts only a managed entity, so a detached group is merged first and the
		// managed copy is removed.
		em.remove(em.contains(grupoUsuario) ? grupoUsuario : em.merge(grupoUsuario));
	}

	/**
	 * Builds one case-insensitive LIKE clause per description, joined by OR, each with its own
	 * numbered parameter. For ["adm", "obra"] the parameters descricao0 and descricao1 are bound
	 * to "%ADM%" and "%OBRA%". The list must not be empty, because WHERE is always appended.
	 */
	public List<GrupoAcessoUsuario> getByDescricoes(List<String> descricoes) {
		StringBuilder sqlGrp = new StringBuilder();
		sqlGrp.append("FROM GrupoAcessoUsuario gau WHERE ");
		for (int i = 0; i < descricoes.size(); i++) {
			if (i > 0) {
				sqlGrp.append(" OR ");
			}
			sqlGrp.append("UPPER(gau.descricao) LIKE :descricao").append(i);
		}

		TypedQuery<GrupoAcessoUsuario> query = em.createQuery(sqlGrp.toString(), GrupoAcessoUsuario.class);
		// Uses the same indexes as the loop above so every numbered placeholder gets a value.
		for (int i = 0; i < descricoes.size(); i++) {
			query.setParameter("descricao" + i, "%" + descricoes.get(i).toUpperCase() + "%");
		}

		return query.getResultList();
	}

	/**
	 * Each filter is added only when its argument is non-null and non-empty, and the binding below
	 * repeats the same test. Binding a name that is absent from the query makes setParameter
	 * throw. Results are ordered by description.
	 */
	public List<GrupoAcessoUsuario> findAll(String search, String modulos) {
		StringBuilder sqlGrpUsu = new StringBuilder();
		sqlGrpUsu.append(" FROM GrupoAcessoUsuario gru ");
		if (search != null && !search.equals("")) {
			sqlGrpUsu.append(" WHERE UPPER(gru.descricao) LIKE :search ");
		}

		if (modulos != null && !modulos.equals("")) {
			// Looks for a WHERE already written by the search clause to choose between AND and
			// WHERE.
			if (sqlGrpUsu.indexOf("WHERE") != -1) {
				sqlGrpUsu.append(" AND ");
			} else {
				sqlGrpUsu.append(" WHERE ");
			}
			sqlGrpUsu.append(" UPPER(gru.modulos) LIKE :modulos ");
		}

		sqlGrpUsu.append(" ORDER BY gru.descricao ");

		TypedQuery<GrupoAcessoUsuario> qryGrpUsu = em.createQuery(sqlGrpUsu.toString(), GrupoAcessoUsuario.class);
		if (search != null && !search.equals("")) {
			qryGrpUsu.setParameter("search", "%" + search.toUpperCase() + "%");
		}

		if (modulos != null && !modulos.equals("")) {
			qryGrpUsu.setParameter("modulos", "%" + modulos.toUpperCase() + "%");
		}

		return qryGrpUsu.getResultList();
	}

	/**
	 * Both arguments are unused: the result is always the groups whose description contains either
	 * fixed fragment bound below. That match is case-sensitive.
	 */
	public List<GrupoAcessoUsuario> findAllDescricao(String search, String modulos) {
		StringBuilder sqlGrpUsu = new StringBuilder();
		sqlGrpUsu.append(" FROM GrupoAcessoUsuario gru ");
		sqlGrpUsu.append(" WHERE gru.descricao LIKE :search ");
		sqlGrpUsu.append(" OR gru.descricao LIKE :searchCoordenador ");

		TypedQuery<GrupoAcessoUsuario> qryGrpUsu = em.createQuery(sqlGrpUsu.toString(), GrupoAcessoUsuario.class);
		qryGrpUsu.setParameter("search", "%Ambi%");
		qryGrpUsu.setParameter("searchCoordenador", "%Obra%");

		return qryGrpUsu.getResultList();
	}

	/**
	 * Uses LIKE on the upper-cased description with no wildcards added, so it matches the whole
	 * description unless the argument holds % or _. It returns the first row when several match
	 * and null when none do. descricaoGrupo must not be null, since toUpperCase is called on it.
	 */
	public GrupoAcessoUsuario getByDescricao(String descricaoGrupo) {
		StringBuilder sqlGrp = new StringBuilder();
		sqlGrp.append(" FROM GrupoAcessoUsuario gau ");
		sqlGrp.append(" WHERE UPPER(gau.descricao) LIKE :descricaoGrp ");

		TypedQuery<GrupoAcessoUsuario> qryUnid = em.createQuery(sqlGrp.toString(), GrupoAcessoUsuario.class);
		qryUnid.setParameter("descricaoGrp", descricaoGrupo.toUpperCase());

		List<GrupoAcessoUsuario> rows = qryUnid.getResultList();

		if (rows != null && !rows.isEmpty()) {
			return rows.get(0);
		} else {
			return null;
		}
	}
}
