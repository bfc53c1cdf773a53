/*
 * Reads and writes companies (Empresa) and their e-mail user links (UsuarioEmailEmpresa) with JPQL
 * run on the injected entity manager, alongside the CRUD inherited from SimpleJpaRepository.
 * Single-row lookups turn NoResultException into null, while getByNomeFantasia and getAgencia
 * return Optional. The filtered listings add each optional clause and bind its parameter under the
 * same null-or-blank test. These two steps must stay in step, or the query fails on a missing or
 * unknown parameter.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoEmpresa;
import br.gov.torletix.sgctt.core.beans.mail.UsuarioEmailEmpresa;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.NonUniqueResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class EmpresaDAO extends SimpleJpaRepository<Empresa, Integer> {

	/**
	 * The same entity manager given to the base class, kept here so the custom queries run in the
	 * same persistence context.
	 */
	private EntityManager em;

	public EmpresaDAO(EntityManager entityManager) {
		super(Empresa.class, entityManager);
		this.em = entityManager;
	}

	/**
	 * Replaces the inherited lookup with one query that fetch-joins city, readjustment index,
	 * e-mail users, logo and concession years, and returns null when no row matches.
	 */
	@Override
	public Empresa getById(final Integer idEmpresa){
		StringBuilder sqlEmp = new StringBuilder();
		sqlEmp.append(" FROM Empresa emp ");
		sqlEmp.append("  LEFT JOIN FETCH emp.cidade as cidade ");
		sqlEmp.append("  LEFT JOIN FETCH emp.indiceReajuste AS idxIrt ");
		sqlEmp.append("  LEFT JOIN FETCH emp.usuariosEmail AS eml ");
		sqlEmp.append("  LEFT JOIN FETCH emp.logoImageAnexo AS logo ");
		sqlEmp.append("  LEFT JOIN FETCH emp.empresaAnosConcessao AS anos ");
		sqlEmp.append(" WHERE emp.id = :idEmpresa ");
		
		Query qryEmp = em.createQuery(sqlEmp.toString());
		qryEmp.setParameter("idEmpresa", idEmpresa);
		
		try {
			return (Empresa) qryEmp.getSingleResult();
		}
		catch (NoResultException nreExc) {
			return null;
		}
	}
	
	public Empresa getBySigla(final String sigla){

		StringBuilder sqlEmp = new StringBuilder();
		sqlEmp.append(" FROM Empresa emp ");
		sqlEmp.append("  LEFT JOIN FETCH emp.cidade ");
		sqlEmp.append("  LEFT JOIN FETCH emp.indiceReajuste ");
		sqlEmp.append("  LEFT JOIN FETCH emp.usuariosEmail ");
		sqlEmp.append("  LEFT JOIN FETCH emp.logoImageAnexo ");
		sqlEmp.append("  LEFT JOIN FETCH emp.empresaAnosConcessao ");
		// One argument is checked against both the main and the additional acronym, so a company
		// is found by either.
		sqlEmp.append(" WHERE (emp.sigla = :sigla OR emp.siglaAdicional = :sigla) ");
		
		Query qryEmp = em.createQuery(sqlEmp.toString());
		qryEmp.setParameter("sigla", sigla);
		
		try {
			return (Empresa) qryEmp.getSingleResult();
		}
		catch (NoResultException nreExc) {
			return null;
		}
	}


	public List<Empresa> getBySiglas(final Collection<String> siglas){

		StringBuilder sqlEmp = new StringBuilder();
		sqlEmp.append(" FROM Empresa emp ");
		// The one collection is bound to both IN lists, so a company is returned if either acronym
		// is in it.
		sqlEmp.append(" WHERE (emp.sigla IN (:siglas) OR emp.siglaAdicional IN (:siglas)) ");

		TypedQuery<Empresa> qryEmp = em.createQuery(sqlEmp.toString(), Empresa.class);
		qryEmp.setParameter("siglas", siglas);

		return qryEmp.getResultList();
	}


	public Optional<Empresa> getByNomeFantasia(String nomeFantasia) {

		// The argument is used as the LIKE pattern as given, so without wildcards this is a
		// case-insensitive exact match; with wildcards several rows may match and only the first
		// is kept.
		String jpql =  """
			FROM Empresa emp
			WHERE UPPER(emp.nomeFantasia) LIKE UPPER(:nomeFantasia)
			""";

		TypedQuery<Empresa> query = em.createQuery(jpql, Empresa.class);
		query.setParameter("nomeFantasia",nomeFantasia);

		return query.getResultList().stream().findFirst();
	}
	
	
	/**
	 * Exact CNPJ match that fetches only the readjustment index, not the other associations
	 * getById loads.
	 */
	public Empresa getByCnpj(String cnpj){
		StringBuilder sqlEmp = new StringBuilder();
		sqlEmp.append(" FROM Empresa emp ");
		sqlEmp.append("   LEFT JOIN FETCH emp.indiceReajuste AS idxIrt ");
		sqlEmp.append(" WHERE emp.cnpj = :cnpj ");
		
		Query qryEmp = em.createQuery(sqlEmp.toString());
		qryEmp.setParameter("cnpj", cnpj);
		
		try {
			return (Empresa) qryEmp.getSingleResult();
		}
		catch (NoResultException nreExc) {
			return null;
		}
	}

	/**
	 * Looks up the company whose type code is the regulatory agency's.
	 */
	public Optional<Empresa> getAgencia() {
		StringBuilder sqlEmp = new StringBuilder();
		sqlEmp.append(" FROM Empresa emp ");
		sqlEmp.append(" WHERE emp.tipoEmpresa = :agenciaTipoEmpresa ");

		TypedQuery<Empresa> qryEmp = em.createQuery(sqlEmp.toString(), Empresa.class)
				.setParameter("agenciaTipoEmpresa", TipoEmpresa.AGENCIA_REGULADORA.getCode());

		try {
			return  Optional.of(qryEmp.getSingleResult());
		}catch (NonUniqueResultException nonUniqueResultException){
			 return  Optional.of(qryEmp.getResultList().getFirst());
		}
		catch (NoResultException nreExc) {
			return Optional.empty();
		}
	}

	
	/**
	 * Lists every company except the agency type, ordered by company name, with optional filters;
	 * null or blank arguments leave their filter out.
	 */
	public List<Empresa> findAll(String search, TipoEmpresa tipoEmpresa, Boolean ativo){
		StringBuilder sqlEmp = new StringBuilder();
		sqlEmp.append(" FROM Empresa emp ");
		sqlEmp.append("   LEFT JOIN FETCH emp.indiceReajuste AS idxIrt ");
		sqlEmp.append("   LEFT JOIN FETCH emp.logoImageAnexo ");
		sqlEmp.append("   LEFT JOIN FETCH emp.empresaAnosConcessao ");
		sqlEmp.append("   LEFT JOIN FETCH emp.empresaFasesConcessao ");
		sqlEmp.append("   WHERE 1=1 ");
		sqlEmp.append("   AND emp.tipoEmpresa <> :tipoEmpresaAgencia ");
		if (search != null && !search.trim().isEmpty()) {
			sqlEmp.append("  AND (UPPER(emp.razaoSocial) LIKE :search ");
			sqlEmp.append(" OR UPPER(emp.nomeFantasia) LIKE :search) ");
		}
		if (tipoEmpresa != null) {
			sqlEmp.append(" AND emp.tipoEmpresa = :tipoEmpresa ");
		}
		if (ativo != null) {
			sqlEmp.append(" AND emp.ativo = :ativo ");
		}
		sqlEmp.append(" ORDER BY emp.razaoSocial ");
		
		Query qryEmpresa = em.createQuery(sqlEmp.toString());
		qryEmpresa.setParameter("tipoEmpresaAgencia", TipoEmpresa.AGENCIA_REGULADORA.getCode());
		if (search != null && !search.trim().equals("")) {
			// The text is upper-cased and wrapped but not trimmed, so " abc" binds "% ABC%" and
			// matches company or trade names that contain " ABC".
			qryEmpresa.setParameter("search", "%" + search.toUpperCase() + "%");
		}
		if (tipoEmpresa != null) {
			qryEmpresa.setParameter("tipoEmpresa", tipoEmpresa.getCode());
		}
		if (ativo != null) {
			qryEmpresa.setParameter("ativo", ativo);
		}
		
		return qryEmpresa.getResultList();
	}

	public List<Empresa> findAllBySiglas(List<String> siglas) {
		StringBuilder sqlEmp = new StringBuilder();
		sqlEmp.append(" FROM Empresa emp ");
		// Only the stored acronym is upper-cased, so a list entry must already be in upper case to
		// match: "abc" never matches, "ABC" matches "abc" or "Abc".
		sqlEmp.append(" WHERE UPPER(emp.sigla) IN (:siglas) ");
		sqlEmp.append(" ORDER BY emp.razaoSocial ");

		TypedQuery<Empresa> qryEmpresa = em.createQuery(sqlEmp.toString(), Empresa.class);
		qryEmpresa.setParameter("siglas", siglas);

		return qryEmpresa.getResultList();
	}

	public List<Empresa> findAllByCnpj(Collection<String> cnpjs) {
		return em.createQuery("""
			FROM Empresa emp
			WHERE emp.cnpj IN (:cnpjs)
		""", Empresa.class)
				.setParameter("cnpjs", cnpjs)
				.getResultList();
	}

	
	/**
	 * Returns only ids, unlike findAll, and does not exclude the agency type. WHERE is added only
	 * when there is a filter: with both filters it reads "WHERE (...) AND emp.tipoEmpresa = ...",
	 * and with neither, all ids are returned by company name.
	 */
	public List<Integer> findAllId(String search, TipoEmpresa tipoEmpresa){
		
		StringBuilder sqlEmp = new StringBuilder();
		sqlEmp.append("SELECT emp.id FROM Empresa emp ");
		
		StringBuilder sqlWhe = new StringBuilder();
		if (search != null && !search.trim().isEmpty()) {
			sqlWhe.append("   (UPPER(emp.razaoSocial) LIKE :search ");
			sqlWhe.append(" OR UPPER(emp.nomeFantasia) LIKE :search) ");
		}
		if (tipoEmpresa != null) {
			if (!sqlWhe.isEmpty()) {
				sqlWhe.append(" AND ");
			}
			sqlWhe.append(" emp.tipoEmpresa = :tipoEmpresa ");
		}
		
		if (!sqlWhe.isEmpty()) {
			sqlEmp.append(" WHERE ").append(sqlWhe);
		}
		
		sqlEmp.append(" ORDER BY emp.razaoSocial ");
		
		Query qryEmpresa = em.createQuery(sqlEmp.toString());
		if (search != null && !search.trim().isEmpty()) {
			qryEmpresa.setParameter("search", "%" + search.toUpperCase() + "%");
		}
		if (tipoEmpresa != null) {
			qryEmpresa.setParameter("tipoEmpresa", tipoEmpresa.getCode());
		}
		
		return qryEmpresa.getResultList();
	}
	
	
	/**
	 * Fills in defaults before saving: the registration time becomes now, and the inserting user
	 * becomes the user in the composite id, so getId() must be non-null when getIdUsuarioIns() is
	 * null.
	 */
	public UsuarioEmailEmpresa saveUsuario(UsuarioEmailEmpresa usuario) {
		if (usuario.getDatHorCadastro() == null) {
			usuario.setDatHorCadastro(LocalDateTime.now());
		}
		if (usuario.getIdUsuarioIns() == null) {
			usuario.setIdUsuarioIns(usuario.getId().getIdUsuario());
		}
		// merge returns the managed copy, which is what the caller gets back; flush writes it now,
		// so database errors come up in this call.
		usuario = em.merge(usuario);
		em.flush();
		
		return usuario;
	}
	
	
	public List<UsuarioEmailEmpresa> findUsuariosEmailByEmpresa(Integer idEmpresa, String modulo){
		StringBuilder sqlUsrEmp = new StringBuilder();
		sqlUsrEmp.append(" FROM UsuarioEmailEmpresa use ");
		sqlUsrEmp.append("   LEFT JOIN FETCH use.usuario AS usu ");
		sqlUsrEmp.append(" WHERE use.id.idEmpresa = :idEmpresa ");
		if (modulo != null && !modulo.isEmpty()) {
			// Substring match on the module list; the module is upper-cased, so "fin" binds
			// "%FIN%".
			sqlUsrEmp.append(" AND use.modulos LIKE :modulos ");
		}
		sqlUsrEmp.append(" ORDER BY usu.nome ");
		
		Query qryUsrEmp = em.createQuery(sqlUsrEmp.toString());
		qryUsrEmp.setParameter("idEmpresa", idEmpresa);
		if (modulo != null && !modulo.isEmpty()) {
			qryUsrEmp.setParameter("modulos", "%" + modulo.toUpperCase() + "%");
		}
		
		return qryUsrEmp.getResultList();
	}
	
	
	/**
	 * Bulk JPQL delete that removes every e-mail user row of the company. It skips the persistence
	 * context, so rows already loaded there are not updated by it.
	 */
	public void deleteUsuariosByEmpresa(Integer idEmpresa, Integer idUsuario) {
		StringBuilder sqlDelGrp = new StringBuilder();
		sqlDelGrp.append(" DELETE FROM UsuarioEmailEmpresa ");
		sqlDelGrp.append(" WHERE id.idEmpresa = :idEmpresa ");
		
		Query qryDelGrp = em.createQuery(sqlDelGrp.toString());
		qryDelGrp.setParameter("idEmpresa", idEmpresa);
		qryDelGrp.executeUpdate();
	}
	
		
	/**
	 * Looks up one link by both parts of its composite id, fetching the user, and returns null
	 * when it is absent.
	 */
	public UsuarioEmailEmpresa getUsuarioEmpresaEmailById(Integer idEmpresa, Integer idUsuario){
		StringBuilder sqlEmp = new StringBuilder();
		sqlEmp.append(" FROM UsuarioEmailEmpresa emp ");
		sqlEmp.append("  LEFT JOIN FETCH emp.usuario as usr ");
		sqlEmp.append(" WHERE emp.id.idEmpresa = :idEmpresa ");
		sqlEmp.append(" AND emp.id.idUsuario = :idUsuario ");
		
		Query qryEmp = em.createQuery(sqlEmp.toString());
		qryEmp.setParameter("idEmpresa", idEmpresa);
		qryEmp.setParameter("idUsuario", idUsuario);
		
		try {
			return (UsuarioEmailEmpresa) qryEmp.getSingleResult();
		}
		catch (NoResultException nreExc) {
			return null;
		}
	}


	/**
	 * Companies whose holding id equals the argument, by company name; a null id binds "= null",
	 * which SQL treats as unknown, so no rows are returned.
	 */
	public List<Empresa> findByHolding(Integer idHolding) {

		StringBuilder sqlEmp = new StringBuilder();
		sqlEmp.append(" FROM Empresa emp ");
		sqlEmp.append(" WHERE emp.idHolding = :idHolding ");
		sqlEmp.append(" ORDER BY emp.razaoSocial ");

		TypedQuery<Empresa> qryEmp = em.createQuery(sqlEmp.toString(), Empresa.class);
		qryEmp.setParameter("idHolding", idHolding);

		return qryEmp.getResultList();
	}

}
