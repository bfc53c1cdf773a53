/*
 * Runs the JPA queries and writes behind company areas (EmpresaArea) and the links that make a
 * user responsible for an area (EmpresaAreaResponsavel). It extends the Spring Data base
 * repository, and the same EntityManager is used for both the inherited and the hand-written
 * queries. Reads return plain lists, a single entity or null when nothing is found, an Optional,
 * or a Page whose total comes from a separate count query. Writes go through merge and remove.
 * getNextSequencia gives the sequence value one above the highest stored for an area, which a
 * caller can put into a new link key before calling saveResponsavelArea.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class EmpresaAreaDAO extends SimpleJpaRepository<EmpresaArea, Integer> {

	/**
	 * Same EntityManager handed to the superclass, kept here for the hand-written queries below.
	 */
	private EntityManager em;

	public EmpresaAreaDAO(final EntityManager entityManager) {
		super(EmpresaArea.class, entityManager);
		this.em = entityManager;
	}
	
	/**
	 * Loads the areas whose id is in the list, without fetch joins. A JPQL query with no SELECT
	 * returns the FROM entity. The result is the same as getAreasByIds; the parentheses around the
	 * parameter there make no difference.
	 */
	public List<EmpresaArea> findAreasByIds(List<Integer> idAreas) {
		StringBuilder sqlArea = new StringBuilder();
		sqlArea.append(" FROM EmpresaArea area ");
		sqlArea.append(" WHERE area.id IN :idAreas ");
		
		TypedQuery<EmpresaArea> qryArea = this.em.createQuery(sqlArea.toString(), EmpresaArea.class);
		qryArea.setParameter("idAreas", idAreas);

		return qryArea.getResultList();
	}
	
	/**
	 * Case-insensitive substring search: an area matches if its descricao contains any of the
	 * given strings. For example, {"obra", "meio"} becomes UPPER(descricao) LIKE '%OBRA%' OR
	 * UPPER(descricao) LIKE '%MEIO%'. Null or empty input returns a new empty list without running
	 * a query. The value is not escaped, so % or _ inside a description act as LIKE wildcards.
	 */
	public List<EmpresaArea> findByDescricoes(Set<String> descricoes) {
        if (descricoes == null || descricoes.isEmpty()) {
            return new ArrayList<>();
        }

        CriteriaBuilder cb = this.em.getCriteriaBuilder();
        CriteriaQuery<EmpresaArea> query = cb.createQuery(EmpresaArea.class);
        Root<EmpresaArea> root = query.from(EmpresaArea.class);

        // Lista de condições dinâmicas (OR)
        List<Predicate> predicates = new ArrayList<>();

        for (String descricao : descricoes) {
            // Cria a condição "like" para cada descrição (com % para buscar qualquer posição)
            predicates.add(
                cb.like(
                    cb.upper(root.get("descricao")), // campo no banco
                    cb.upper(cb.literal("%" + descricao + "%")) // valor buscado
                )
            );
        }

        // Junta todas as condições com OR
        query.where(cb.or(predicates.toArray(new Predicate[0])));

        return em.createQuery(query).getResultList();
    }

	/**
	 * Finds an area by company id and exact sigla. Taking the first element of the list gives an
	 * empty Optional when nothing matches. When several rows match, it returns one of them in
	 * unspecified order, where getSingleResult would throw.
	 */
	public Optional<EmpresaArea> findAgenciaAreaAmbientalSysConfig(Integer idAgencia, String siglaSetorAmbiental) {
		String jpql = """
					SELECT e
					FROM EmpresaArea e
					WHERE e.idEmpresa = :idAgencia
					AND e.sigla = :siglaSetorAmbiental
				""";

		TypedQuery<EmpresaArea> query = em.createQuery(jpql, EmpresaArea.class);
		query.setParameter("idAgencia", idAgencia);
		query.setParameter("siglaSetorAmbiental", siglaSetorAmbiental);

		return query.getResultList().stream().findFirst();
	}
	
	/**
	 * Each non-null filter adds a JPQL clause here and a matching parameter binding further down.
	 * The two blocks must stay in step, or the query fails on an unbound or unknown parameter.
	 * WHERE 1=1 lets every filter start with AND.
	 */
	public List<EmpresaArea> findAreas(Integer idEmpresa, Boolean inativas, Boolean visivelEmPleito) {
		StringBuilder sqlArea = new StringBuilder();
		
		sqlArea.append(" FROM EmpresaArea ste ");
		sqlArea.append(" LEFT JOIN FETCH ste.areaPai ");
		sqlArea.append(" LEFT JOIN FETCH ste.areasFilho ");
		sqlArea.append(" WHERE 1=1 ");
		if (idEmpresa != null) {
			sqlArea.append(" AND ste.idEmpresa = :idEmpresa ");
		}
		
		  if (inativas != null) {
	            sqlArea.append(" AND ste.status = :status ");
	        }

	        if (visivelEmPleito != null) {
	            sqlArea.append(" AND ste.visivelEmPleito = :visivelEmPleito ");
	        }

		// Áreas raiz primeiro, depois por sigla e descrição
		sqlArea.append(" ORDER BY CASE WHEN ste.areaPai IS NULL THEN 0 ELSE 1 END, ");
		sqlArea.append(" ste.sigla, ste.descricao ");
		
		// The query is untyped, but with no SELECT it yields EmpresaArea rows, and the raw list is
		// returned as List<EmpresaArea>.
		Query qryArea = this.em.createQuery(sqlArea.toString());
		
		if (idEmpresa != null) {
			qryArea.setParameter("idEmpresa", idEmpresa);
		}
		
		// inativas picks the status to match: true binds 'I', false binds 'A', and null leaves
		// status unfiltered because the clause was never appended.
		if (inativas != null && inativas == true) {
			qryArea.setParameter("status", "I");
		} else if (inativas != null) {
			qryArea.setParameter("status", "A");
		}
	
		if (visivelEmPleito != null) {
			// The entity field is compared with a number, so true binds 1 and false binds 0.
			qryArea.setParameter("visivelEmPleito", visivelEmPleito ? 1 : 0);
		}
		
		return qryArea.getResultList();
	}

	/**
	 * Loads one area with its parent and children fetched. Returns null, not an exception, when no
	 * area has that id.
	 */
	public EmpresaArea getAreaById(Integer idArea) {
		StringBuilder sqlSet = new StringBuilder();
		sqlSet.append(" FROM EmpresaArea ste ");
		sqlSet.append(" LEFT JOIN FETCH ste.areaPai ");
		sqlSet.append(" LEFT JOIN FETCH ste.areasFilho ");
		sqlSet.append(" WHERE ste.id = :idArea ");
		Query qrySet = this.em.createQuery(sqlSet.toString());
		qrySet.setParameter("idArea", idArea);

		try {
			return (EmpresaArea) qrySet.getSingleResult();

		} catch (NoResultException nreExc) {
			return null;
		}
	}
	
	public List<EmpresaArea> getAreasByIds(@NotNull List<Integer> idAreas) {
		TypedQuery<EmpresaArea> qrySet = this.em.createQuery(
				"""
						FROM EmpresaArea ste
						WHERE ste.id IN (:idAreas)
						""",
						EmpresaArea.class);
		qrySet.setParameter("idAreas", idAreas);

		return qrySet.getResultList();
	}

	/**
	 * Looks up the link for one area and user by those two key parts, with the user fetched.
	 * Returns null when absent. The key also holds a sequencia, so more than one link for the same
	 * pair would raise NonUniqueResultException, which is not caught.
	 */
	public EmpresaAreaResponsavel getResponsavelAreaById(Integer idArea, Integer idUsuario) {
		StringBuilder sqlSet = new StringBuilder();
		sqlSet.append(" FROM EmpresaAreaResponsavel ste ");
		sqlSet.append("   LEFT JOIN FETCH ste.responsavel AS rsp ");
		sqlSet.append(" WHERE ste.id.idArea = :idArea ");
		sqlSet.append("   AND ste.id.idUsuario = :idUsuario ");
		Query qrySet = this.em.createQuery(sqlSet.toString());
		qrySet.setParameter("idArea", idArea);
		qrySet.setParameter("idUsuario", idUsuario);
		try {
			return (EmpresaAreaResponsavel) qrySet.getSingleResult();
		} catch (NoResultException nreExc) {
			return null;
		}
	}

	/**
	 * Stamps audit fields before merging. A null id means a new area, so the creation time and
	 * inserting user are set; otherwise the alteration time and updating user are set. The
	 * returned instance is the managed copy from merge, not the argument.
	 */
	public EmpresaArea saveArea(EmpresaArea area, Integer idUsuario) {
		if ((area.getId() == null)) {
			area.setDatHorCadastro(LocalDateTime.now());
			area.setIdUsuarioIns(idUsuario);
		} else {
			area.setDatHorAlteracao(LocalDateTime.now());
			area.setIdUsuarioUpd(idUsuario);
		}

		area = this.em.merge(area);

		return area;
	}

	/**
	 * remove needs an instance managed by the current persistence context; a detached entity makes
	 * JPA throw IllegalArgumentException.
	 */
	public void deleteArea(EmpresaArea Area) {
		this.em.remove(Area);
	}
	
	public void deleteResponsavelArea(EmpresaAreaResponsavel Responsavel) {
		this.em.remove(Responsavel);
	}

	public EmpresaAreaResponsavel saveResponsavelArea(EmpresaAreaResponsavel responsavel) {
		responsavel = this.em.merge(responsavel);
		return responsavel;
	}
	
	/**
	 * Reads the highest sequencia among the area's links and adds one. MAX over no rows returns
	 * null rather than throwing NoResultException. So an area with no links gives 1, and one whose
	 * top value is 4 gives 5.
	 */
	public Integer getNextSequencia(Integer idArea) {
		StringBuilder sqlMax = new StringBuilder();
		sqlMax.append(" SELECT MAX(seq.id.sequencia)");
		sqlMax.append(" FROM EmpresaAreaResponsavel seq ");
		sqlMax.append(" WHERE seq.id.idArea = :idArea ");

		Query qryMax = this.em.createQuery(sqlMax.toString());
		qryMax.setParameter("idArea", idArea);
		Integer lastArq = null;
		try {
			lastArq = (Integer) qryMax.getSingleResult();
		} catch (NoResultException nreExc) {
			lastArq = null;
		}
		return (lastArq == null ? 1 : lastArq + 1);
	}

	/**
	 * Builds a fetch query for the page content and a separate COUNT query without fetch joins for
	 * the total. Both get the company filter. The area filter is added to both only when idsArea
	 * has elements, so null or empty means all areas of the company.
	 */
	public Page<EmpresaAreaResponsavel> findResponsaveisArea(Pageable pageable,
															 Integer idEmpresa,
															 Collection<Integer> idsArea)
	{
		StringBuilder sqlResp = new StringBuilder();
		sqlResp.append(" FROM EmpresaAreaResponsavel ent ");
		sqlResp.append(" LEFT JOIN FETCH ent.area area ");
		sqlResp.append(" LEFT JOIN FETCH ent.responsavel resp ");
		sqlResp.append(" WHERE ent.idEmpresa = :idEmpresa ");

		// montar a query de contagem spearadamente
		StringBuilder sqlCount = new StringBuilder();
		sqlCount.append(" SELECT COUNT(ent) FROM EmpresaAreaResponsavel ent ");
		sqlCount.append(" WHERE ent.idEmpresa = :idEmpresa ");

		if (idsArea != null && !idsArea.isEmpty()) {
			sqlCount.append(" AND ent.id.idArea IN :idsArea");
			sqlResp.append(" AND ent.id.idArea IN :idsArea");
		}

		TypedQuery<EmpresaAreaResponsavel> qryResponsaveis = em.createQuery(sqlResp.toString(), EmpresaAreaResponsavel.class);
		qryResponsaveis.setParameter("idEmpresa", idEmpresa);

		TypedQuery<Long> qryCount = em.createQuery(sqlCount.toString(), Long.class);
		qryCount.setParameter("idEmpresa", idEmpresa);

		if (idsArea != null && !idsArea.isEmpty()) {
			qryResponsaveis.setParameter("idsArea", idsArea);
			qryCount.setParameter("idsArea", idsArea);
		}

		// Only the offset and size are taken from pageable; its sort is not applied to the query.
		qryResponsaveis.setFirstResult((int) pageable.getOffset());
		qryResponsaveis.setMaxResults(pageable.getPageSize());

		List<EmpresaAreaResponsavel> content = qryResponsaveis.getResultList();
		Long total = qryCount.getSingleResult();

		return new PageImpl<>(content, pageable, total);
	}

	/**
	 * All links of a company, unpaged, with the area and the user join-fetched.
	 */
	public List<EmpresaAreaResponsavel> findResponsaveis(Integer idEmpresa) {
		StringBuilder sqlResp = new StringBuilder();
		sqlResp.append(" FROM EmpresaAreaResponsavel ent ");
		sqlResp.append(" \tLEFT JOIN FETCH ent.area area ");
		sqlResp.append(" \tLEFT JOIN FETCH ent.responsavel usr ");
		sqlResp.append(" WHERE ent.idEmpresa = :idEmpresa ");

		Query qryResponsaveis = em.createQuery(sqlResp.toString());
		qryResponsaveis.setParameter("idEmpresa", idEmpresa);

		return qryResponsaveis.getResultList();
	}

	/**
	 * Links of one user within one company. Only the area is join-fetched here, unlike the
	 * overload above, which also fetches responsavel.
	 */
	public List<EmpresaAreaResponsavel> findResponsaveis(Integer idUsuario, Integer idEmpresa){
		StringBuilder sqlResp = new StringBuilder();

		sqlResp.append(" SELECT responsavel ");
		sqlResp.append(" FROM EmpresaAreaResponsavel responsavel ");
		sqlResp.append(" LEFT JOIN FETCH responsavel.area area ");
		sqlResp.append(" WHERE responsavel.id.idUsuario = :idUsuario ");
		sqlResp.append(" AND responsavel.idEmpresa = :idEmpresa ");

		TypedQuery<EmpresaAreaResponsavel> qryResponsaveis = em.createQuery(sqlResp.toString(), EmpresaAreaResponsavel.class);
		qryResponsaveis.setParameter("idUsuario", idUsuario);
		qryResponsaveis.setParameter("idEmpresa", idEmpresa);

		return qryResponsaveis.getResultList();
	}

}
