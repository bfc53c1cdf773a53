/*
 * Spring repository for AnexoHierarquia rows, adding lookup queries to the inherited CRUD methods.
 * Lists can be filtered by company, module and area, single lookups fetch the area and parent
 * hierarchy eagerly, and a counting query reports whether an id exists. Saving goes through merge
 * on the same EntityManager the base repository uses.
 */
package br.gov.torletix.sgctt.dao;

import br.gov.torletix.sgctt.beans.AnexoHierarquia;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class AnexoHierarquiaDAO extends SimpleJpaRepository<AnexoHierarquia, Integer> {

    /**
     * The constructor's EntityManager, shared with the base repository and used by the queries
     * below.
     */
    private EntityManager em;

    public AnexoHierarquiaDAO(EntityManager entityManager) {
        super(AnexoHierarquia.class, entityManager);
        em = entityManager;
    }

    /**
     * Module and area filters are optional: a null argument leaves its clause and binding out, and
     * both tests must change together. Results are ordered by id, with the area fetched in the
     * same query.
     */
    public List<AnexoHierarquia> findAll(Integer idEmpresa, TipoModulo tipoModulo, List<Integer> areas) {

        StringBuilder sqlEstr = new StringBuilder();
        sqlEstr.append(" FROM AnexoHierarquia anh ");
        sqlEstr.append("   LEFT JOIN FETCH anh.area AS area ");
        sqlEstr.append(" WHERE anh.idEmpresa = :idEmpresa ");

        if (tipoModulo != null) {
            sqlEstr.append("   AND anh.modulo = :modulo ");
        }
        if (areas != null) {
            sqlEstr.append("   AND anh.idArea IN (:areas) ");
        }
        sqlEstr.append(" ORDER BY anh.id ");

        TypedQuery<AnexoHierarquia> qryEstr = em.createQuery(sqlEstr.toString(), AnexoHierarquia.class);
        qryEstr.setParameter("idEmpresa", idEmpresa);

        if (tipoModulo != null) {
            qryEstr.setParameter("modulo", tipoModulo.getSigla());
        }
        if (areas != null) {
            qryEstr.setParameter("areas", areas);
        }
        return qryEstr.getResultList();
    }

    /**
     * Returns the managed instance from merge, which callers should use instead of the argument.
     */
    public AnexoHierarquia saveHierarquia(AnexoHierarquia hierarquia) {
        return em.merge(hierarquia);
    }

    /**
     * Lookup is by the hierarchy id alone, fetching area and parent hierarchy with it; null when
     * no row matches.
     */
    public AnexoHierarquia getById(Integer idEmpresa, Integer idHierarquia) {
        StringBuilder sqlClass = new StringBuilder();
        sqlClass.append(" FROM AnexoHierarquia anh ");
        sqlClass.append("   LEFT JOIN FETCH anh.area AS area ");
        sqlClass.append("   LEFT JOIN FETCH anh.hierarquiaPai etp ");
        sqlClass.append(" WHERE anh.id = :idHierarquia ");

        Query qryClass = em.createQuery(sqlClass.toString());
        qryClass.setParameter("idHierarquia", idHierarquia);
        
        AnexoHierarquia anx;
        try {

            anx = (AnexoHierarquia) qryClass.getSingleResult();

        } catch (NoResultException nreExc) {
            anx = null;
        }
        return anx;
    }
    
    /**
     * Counts rows with the given id, so the result is 0 or 1 when id is the key. A COUNT query
     * always yields one row.
     */
    public Long getCountByHierarquia(Integer idHierarquia) {
        StringBuilder sqlCount = new StringBuilder();
        sqlCount.append(" SELECT COUNT(*) ");
        sqlCount.append(" FROM AnexoHierarquia anh ");
        sqlCount.append(" WHERE anh.id = :idHierarquia ");

        TypedQuery<Long> qryCount = em.createQuery(sqlCount.toString(), Long.class);
        qryCount.setParameter("idHierarquia", idHierarquia);

        Long anx;
        try {
            anx = qryCount.getSingleResult();
        } catch (NoResultException nreExc) {
            anx = null;
        }
        return anx;
    }
}
