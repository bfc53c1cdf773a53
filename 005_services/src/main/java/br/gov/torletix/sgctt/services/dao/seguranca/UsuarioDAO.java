/*
 * Data access for Usuario entities: single-user lookups by id, login, name or e-mail, a batch
 * lookup by id list, an insert-or-update save that stamps audit fields, a password update and bulk
 * deletes of rows tied to a user. The inherited Spring Data repository methods and the custom JPQL
 * methods here run on the same EntityManager, so they share one persistence context. Login and
 * e-mail lookups trim and uppercase the input and compare it with the uppercased column. Each
 * delete method is a separate statement, and the caller picks their order.
 */
package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.core.beans.mail.EmailDestinatario;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.NonUniqueResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class UsuarioDAO extends SimpleJpaRepository<Usuario, Integer> {

	/**
	 * The same EntityManager handed to the base repository, kept so the custom queries below run
	 * in its persistence context.
	 */
	private EntityManager em;

	public UsuarioDAO(EntityManager entityManager) {
		super(Usuario.class, entityManager);
		this.em = entityManager;
	}

	/**
	 * Fetch-joins grupos and perfil so both come loaded with the user; returns null rather than
	 * throwing when no user has the id.
	 */
	public Usuario getById(int idUsuario) {
		String sqlUsr = """
							FROM Usuario usr
							LEFT JOIN FETCH usr.grupos
							LEFT JOIN FETCH usr.perfil
							WHERE usr.id = :idUsuario
				""";
		TypedQuery<Usuario> qryUsr = em.createQuery(sqlUsr, Usuario.class);
		qryUsr.setParameter("idUsuario", idUsuario);

		try {
			return qryUsr.getSingleResult();
		} catch (NoResultException nreExc) {
			return null;
		}
	}

	/**
	 * Ids with no matching user are simply absent, so the result can be shorter than the input
	 * list; grupos are fetched with each user.
	 */
	public List<Usuario> getAllByIds(List<Integer> idsUsuario) {
		StringBuilder sqlUsr = new StringBuilder();
		sqlUsr.append(" FROM Usuario usr");
		sqlUsr.append(" LEFT JOIN FETCH usr.grupos");
		sqlUsr.append(" WHERE usr.id IN (:idsUsuario) ");
		Query qryUsr = em.createQuery(sqlUsr.toString(), Usuario.class);
		qryUsr.setParameter("idsUsuario", idsUsuario);
		return qryUsr.getResultList();
	}

	public Usuario getByLoginFetchGrupos(String login) {
		StringBuilder sqlUsr = new StringBuilder();
		sqlUsr.append(" FROM Usuario usr");
		sqlUsr.append(" LEFT JOIN FETCH usr.grupos usrGrps");
		sqlUsr.append(" LEFT JOIN FETCH usrGrps.grupoAcesso AS grp");
		sqlUsr.append(" WHERE UPPER(usr.login) = :nomeLogin ");
		TypedQuery<Usuario> qryUsr = em.createQuery(sqlUsr.toString(), Usuario.class);
		// The input is trimmed and uppercased to match UPPER(usr.login), so " admin " and "ADMIN"
		// find the same row.
		qryUsr.setParameter("nomeLogin", login.trim().toUpperCase());

		try {
			return qryUsr.getSingleResult();
		} catch (NoResultException nreExc) {
			return null;
		} catch (NonUniqueResultException nurExc) {
			// When more than one row matches, the query runs again as a list and the first row is
			// returned; the query has no ORDER BY, so which row comes first is not fixed.
			return qryUsr.getResultList().get(0);
		}
	}

	/**
	 * Same lookup as getByLoginFetchGrupos, but empresas and perfil are also loaded in the same
	 * query.
	 */
	public Usuario getByLoginFetchGruposAndEmpresas(String login) {
		StringBuilder sqlUsr = new StringBuilder();
		sqlUsr.append(" FROM Usuario usr");
		sqlUsr.append(" LEFT JOIN FETCH usr.grupos usrGrps");
		sqlUsr.append(" LEFT JOIN FETCH usr.empresas usrEmpresas");
		sqlUsr.append(" LEFT JOIN FETCH usr.perfil usrPerfil");
		sqlUsr.append(" LEFT JOIN FETCH usrGrps.grupoAcesso AS grp");
		sqlUsr.append(" WHERE UPPER(usr.login) = :nomeLogin ");
		TypedQuery<Usuario> qryUsr = em.createQuery(sqlUsr.toString(), Usuario.class);
		qryUsr.setParameter("nomeLogin", login.trim().toUpperCase());

		try {
			return qryUsr.getSingleResult();
		} catch (NoResultException nreExc) {
			return null;
		} catch (NonUniqueResultException nurExc) {
			return qryUsr.getResultList().get(0);
		}
	}

	/**
	 * Sets no field itself: it merges whatever state the caller put on the Usuario and flushes at
	 * once, so the change reaches the database before the method returns.
	 */
	public Usuario registraUltimoLogin(Usuario usuario) {
		usuario = em.merge(usuario);
		em.flush();
		return usuario;
	}

	public Usuario getByLogin(String login) {
		StringBuilder sqlUsr = new StringBuilder();
		sqlUsr.append(" FROM Usuario ");
		sqlUsr.append(" WHERE UPPER(login) = :nomeLogin ");
		// The query is untyped, so each result is cast to Usuario; duplicates are handled the same
		// way as in the other login lookups.
		Query qryUsr = em.createQuery(sqlUsr.toString());
		qryUsr.setParameter("nomeLogin", login.trim().toUpperCase());

		try {
			return (Usuario) qryUsr.getSingleResult();
		} catch (NoResultException nreExc) {
			return null;
		} catch (NonUniqueResultException nurExc) {
			return (Usuario) qryUsr.getResultList().get(0);
		}
	}


	/**
	 * Substring match ignoring case, so "ana" matches any name containing "ANA"; only the first
	 * row of the unordered list is returned, or an empty Optional.
	 */
	public Optional<Usuario> getByNome(String nome) {
		String jpql = """
				SELECT u FROM Usuario u
				WHERE UPPER(u.nome) LIKE UPPER(CAST(CONCAT('%', :nome, '%') AS STRING))
				""";
		TypedQuery<Usuario> query = em.createQuery(jpql, Usuario.class);
		query.setParameter("nome", nome);
		return query.getResultList().stream().findFirst();
	}

	public Usuario getByMail(String email) {
		StringBuilder sqlUsr = new StringBuilder();
		sqlUsr.append(" FROM Usuario ");
		sqlUsr.append(" WHERE UPPER(email) = :email ");
		TypedQuery<Usuario> qryUsr = em.createQuery(sqlUsr.toString(), Usuario.class);
		qryUsr.setParameter("email", email.trim().toUpperCase());
		// Duplicate e-mails do not raise an error here: the list is read and its first row wins,
		// and null comes back when nothing matches.
		List<Usuario> users = qryUsr.getResultList();

		if (users != null && !users.isEmpty()) {
			return users.get(0);
		}

		return null;
	}

	/**
	 * A null id marks a new user: it gets MAX(id)+1, a creation time and idUsuario as inserter;
	 * otherwise only the change time and updater are set.
	 */
	public Usuario save(Usuario usuario, Integer idUsuario) {
		if (usuario.getId() == null) {
			usuario.setId(getNextId());
			usuario.setDatHorCadastro(LocalDateTime.now());
			usuario.setIdUsuarioIns(idUsuario);
		} else {
			usuario.setDatHorAlteracao(LocalDateTime.now());
			usuario.setIdUsuarioUpd(idUsuario);
		}
		// Callers must use the returned instance, because merge returns the managed copy and
		// leaves the argument as it was.
		Usuario user = em.merge(usuario);

		return user;
	}

	/**
	 * Bulk JPQL delete: it needs an active transaction and skips the persistence context, so
	 * UsuarioGrupo entities already loaded are not updated.
	 */
	public void deleteGruposByUsuario(Integer idUsuario) {
		StringBuilder sqlDelGrp = new StringBuilder();
		sqlDelGrp.append(" DELETE FROM UsuarioGrupo ");
		sqlDelGrp.append(" WHERE id.idUsuario = :idUsuario ");
		Query qryDelGrp = em.createQuery(sqlDelGrp.toString());
		qryDelGrp.setParameter("idUsuario", idUsuario);
		qryDelGrp.executeUpdate();
	}

	/**
	 * Unchecked because the untyped Query's list is returned as List<Usuario>; the select walks
	 * from the link row to its usuario.
	 */
	@SuppressWarnings("unchecked")
	public List<Usuario> findUsuariosByGrupoUsuario(Integer idGrupoUsuario) {
		StringBuilder sqlUsrGrp = new StringBuilder();
		sqlUsrGrp.append(" SELECT ugr.usuario ");
		sqlUsrGrp.append(" FROM UsuarioGrupo ugr ");
		sqlUsrGrp.append(" WHERE ugr.id.idGrupoUsuario = :idGrupoUsuario ");
		Query qryUsrGrp = em.createQuery(sqlUsrGrp.toString());
		qryUsrGrp.setParameter("idGrupoUsuario", idGrupoUsuario);
		return qryUsrGrp.getResultList();
	}

	/**
	 * Returns null when the login has no profile row; more than one matching profile is not caught
	 * and the exception reaches the caller.
	 */
	public Integer getTipoAutenticacaoLogin(String login) {
		StringBuilder sqlUsr = new StringBuilder();
		sqlUsr.append(" SELECT perf.tipoAutenticacao ");
		sqlUsr.append(" FROM UsuarioPerfil perf ");
		sqlUsr.append("   JOIN perf.usuario AS usr ");
		sqlUsr.append(" WHERE UPPER(usr.login) = :login ");
		Query qryUsr = em.createQuery(sqlUsr.toString());
		qryUsr.setParameter("login", login.trim().toUpperCase());

		try {
			return (Integer) qryUsr.getSingleResult();
		} catch (NoResultException nreExc) {
			return null;
		}
	}

	/**
	 * MAX over an empty table yields null, which gives 1; with a highest id of 41 the method
	 * returns 42.
	 */
	public Integer getNextId() {
		StringBuilder sqlMax = new StringBuilder();
		sqlMax.append(" SELECT MAX(id) ");
		sqlMax.append(" FROM Usuario usr ");
		Query qryMax = em.createQuery(sqlMax.toString());

		Integer lastId = null;
		try {
			lastId = (Integer) qryMax.getSingleResult();
		} catch (NoResultException nreExc) {
			lastId = null;
		}
		if (lastId == null) {
			return 1;
		}
		return ++lastId;
	}

	public void deleteAreasByUsuario(Integer idUsuario) {
		StringBuilder sqlDelArea = new StringBuilder();
		sqlDelArea.append(" DELETE FROM UsuarioArea ");
		sqlDelArea.append(" WHERE id.idUsuario = :idUsuario ");
		Query qryDelArea = em.createQuery(sqlDelArea.toString());
		qryDelArea.setParameter("idUsuario", idUsuario);
		qryDelArea.executeUpdate();
	}

	/**
	 * Stores senhaMd5 exactly as given, with no hashing here, in every UsuarioPerfil row for the
	 * user, then flushes.
	 */
	public void saveSenha(Integer idUsuario, String senhaMd5) {
		StringBuilder sqlSenha = new StringBuilder();
		sqlSenha.append(" UPDATE UsuarioPerfil SET ");
		sqlSenha.append("   senha = :novaSenha ");
		sqlSenha.append(" WHERE idUsuario = :idUsuario ");
		Query qrySenha = em.createQuery(sqlSenha.toString());
		qrySenha.setParameter("novaSenha", senhaMd5);
		qrySenha.setParameter("idUsuario", idUsuario);
		qrySenha.executeUpdate();
		em.flush();
	}

	/**
	 * Finds the user's EmailDestinatario rows, then deletes the Email each one points to by
	 * (idEmpresa, idEmail), and the user's row with it. One query is reused and rebound on each
	 * pass. With no rows, nothing is deleted.
	 */
	public void deleteEmail(Integer idUsuario) {
		StringBuilder sqlEml = new StringBuilder();
		sqlEml.append(" FROM EmailDestinatario eml ");
		sqlEml.append(" WHERE eml.id.idUsuarioDestino = :idUsuario ");
		TypedQuery<EmailDestinatario> qryEml = em.createQuery(sqlEml.toString(), EmailDestinatario.class);
		qryEml.setParameter("idUsuario", idUsuario);
		List<EmailDestinatario> emails = qryEml.getResultList();

		StringBuilder sqlDelEml = new StringBuilder();
		sqlDelEml.append(" DELETE FROM Email dst ");
		sqlDelEml.append(" WHERE dst.id.idEmpresa = :idEmpresa ");
		sqlDelEml.append("   AND dst.id.idEmail = :idEmail ");
		Query qryDelEml = em.createQuery(sqlDelEml.toString());
		for (EmailDestinatario usrEmail : emails) {
			qryDelEml.setParameter("idEmpresa", usrEmail.getId().getIdEmpresa());
			qryDelEml.setParameter("idEmail", usrEmail.getId().getIdEmail());
			qryDelEml.executeUpdate();
			// Each row came from the query above, so it is managed and can be removed; the removal
			// is written at the next flush.
			em.remove(usrEmail);
		}
	}

	/**
	 * Bulk delete of the user's UsuarioSessao rows; it needs an active transaction and does not
	 * touch session entities already loaded.
	 */
	public void deleteSessoesByUsuario(Integer idUsuario) {
		StringBuilder sqlDelGrp = new StringBuilder();
		sqlDelGrp.append(" DELETE FROM UsuarioSessao ");
		sqlDelGrp.append(" WHERE id.idUsuario = :idUsuario ");
		Query qryDelGrp = em.createQuery(sqlDelGrp.toString());
		qryDelGrp.setParameter("idUsuario", idUsuario);
		qryDelGrp.executeUpdate();
	}
}
