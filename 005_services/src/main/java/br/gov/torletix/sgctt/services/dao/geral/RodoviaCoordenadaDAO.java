/*
 * Repository for the coordinate points of roads, keyed by road id and a per-road sequence. It
 * extends SimpleJpaRepository for CRUD and adds sequence generation, listing by kilometre range,
 * bulk deletes and a paged, sortable card listing per company. The card listing joins each
 * coordinate with its road and adds the road's minimum and maximum kilometre. Its data query and
 * count query share one FROM and WHERE so that the page total matches the content.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.beans.geral.RodoviaCoordenada;
import br.gov.torletix.sgctt.core.beans.geral.RodoviaCoordenadaPK;
import br.gov.torletix.sgctt.core.dto.geral.rodovia.RodoviaCoordenadaDTO;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class RodoviaCoordenadaDAO extends SimpleJpaRepository<RodoviaCoordenada, RodoviaCoordenadaPK> {

    private EntityManager em;

    public RodoviaCoordenadaDAO(final EntityManager entityManager) {
        super(RodoviaCoordenada.class, entityManager);
        em = entityManager;
    }

    /**
     * Next sequence for one road: existing sequences 1 to 4 give 5, and a road with no points
     * gives 1. The unqualified id.sequencia resolves against the only root, roo.
     */
    public Integer getNextSeqByRodovia(final Integer idRodovia) {
        StringBuilder sqlMax = new StringBuilder();
        sqlMax.append(" SELECT COALESCE(MAX(id.sequencia), 0) + 1 ");
        sqlMax.append(" FROM RodoviaCoordenada roo ");
        sqlMax.append(" WHERE roo.id.idRodovia = :idRodovia ");

        TypedQuery<Integer> qryMax = em.createQuery(sqlMax.toString(), Integer.class);
        qryMax.setParameter("idRodovia", idRodovia);

        return qryMax.getSingleResult();
    }

    /**
     * The kilometre range applies only when both bounds are given; a single bound is ignored and
     * the whole road is returned. BETWEEN includes both ends.
     */
    public List<RodoviaCoordenada> findAll(final Integer idRodovia, final Double kmInicial, final Double kmFinal) {

        StringBuilder sqlRdv = new StringBuilder();
        sqlRdv.append(" FROM RodoviaCoordenada roo ");
        sqlRdv.append(" WHERE roo.id.idRodovia = :idRodovia ");

        if(kmInicial != null && kmFinal != null) {
            sqlRdv.append("   AND roo.kilometro BETWEEN :kmInicial AND :kmFinal ");
        }

        // All rows share the same idRodovia, so the order is effectively by direction, then
        // kilometre.
        sqlRdv.append(" ORDER BY roo.id.idRodovia, roo.sentido, roo.kilometro ");

        TypedQuery<RodoviaCoordenada> qryRdv = em.createQuery(sqlRdv.toString(), RodoviaCoordenada.class);
        qryRdv.setParameter("idRodovia", idRodovia);

        // Converting through toString keeps the decimal as written: 12.3 binds as 12.3, whereas
        // new BigDecimal(12.3) would carry the double's binary expansion.
        if(kmInicial != null && kmFinal != null) {
            qryRdv.setParameter("kmInicial", new BigDecimal(kmInicial.toString()));
            qryRdv.setParameter("kmFinal", new BigDecimal(kmFinal.toString()));
        }

        return qryRdv.getResultList();
    }

    /**
     * A null id does nothing. The bulk JPQL delete goes straight to the database, skips entities
     * already loaded in the persistence context and needs an active transaction.
     */
    public void deleteByRodovia(Integer idRodovia) {
        if (idRodovia == null) return;
        
        Query qry = em.createQuery(" DELETE FROM RodoviaCoordenada roo WHERE roo.id.idRodovia = :idRodovia ");
        qry.setParameter("idRodovia", idRodovia);
        qry.executeUpdate();
    }

    /**
     * Removes one point by its full key, and does nothing if either part is null. It is a bulk
     * delete like deleteByRodovia.
     */
    public void deleteByRodoviaAndSequencia(Integer idRodovia, Integer sequencia) {
        if (idRodovia == null || sequencia == null) return;
        
        Query qry = em.createQuery(" DELETE FROM RodoviaCoordenada roo WHERE roo.id.idRodovia = :idRodovia AND roo.id.sequencia = :sequencia ");
        qry.setParameter("idRodovia", idRodovia);
        qry.setParameter("sequencia", sequencia);
        qry.executeUpdate();
    }

    /**
     * Builds one DTO per coordinate of the company's roads. Each DTO carries road fields, the
     * road's minimum and maximum kilometre from correlated subqueries, and the point's own data.
     */
    public Page<RodoviaCoordenadaDTO> findCoordenadasCardByEmpresa(Integer idEmpresa, Pageable pageable) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("SELECT new br.gov.torletix.sgctt.core.dto.geral.rodovia.RodoviaCoordenadaDTO(");
        queryBuilder.append("    r.id, r.nome, r.descricao, r.uf, r.classeRodovia,");
        queryBuilder.append("    (SELECT MIN(c2.kilometro) FROM RodoviaCoordenada c2 WHERE c2.id.idRodovia = r.id),");
        queryBuilder.append("    (SELECT MAX(c2.kilometro) FROM RodoviaCoordenada c2 WHERE c2.id.idRodovia = r.id),");
        queryBuilder.append("    c.sentido, c.latitude, c.longitude, c.id.sequencia, c.kilometro");
        queryBuilder.append(") ");
        queryBuilder.append("FROM RodoviaCoordenada c, Rodovia r ");
        queryBuilder.append("WHERE r.id = c.id.idRodovia AND r.idEmpresa = :idEmpresa");

        // The count query repeats the same FROM and WHERE without ORDER BY, so the total counts
        // exactly the rows that are paged.
        StringBuilder countQueryBuilder = new StringBuilder();
        countQueryBuilder.append("SELECT COUNT(c) ");
        countQueryBuilder.append("FROM RodoviaCoordenada c, Rodovia r ");
        countQueryBuilder.append("WHERE r.id = c.id.idRodovia AND r.idEmpresa = :idEmpresa");

        if (pageable.getSort().isSorted()) {
            queryBuilder.append(" ORDER BY ");

            boolean first = true;
            for (Sort.Order order : pageable.getSort()) {
                if (!first) {
                    queryBuilder.append(", ");
                }
                first = false;
                
                String property = order.getProperty();
                // DTO sort names are mapped to JPQL paths; for example, sort "kilometro,desc"
                // becomes "ORDER BY c.kilometro DESC". Any other name is inserted as written, so
                // it must be a valid path on c or r.
                if (property.equals("nomeRodovia")) {
                    property = "r.nome";
                } else if (property.equals("descricaoRodovia")) {
                    property = "r.descricao";
                } else if (property.equals("uf")) {
                    property = "r.uf";
                } else if (property.equals("kilometro")) {
                    property = "c.kilometro";
                } else if (property.equals("sequencia")) {
                    property = "c.id.sequencia";
                } else if (!property.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
                    // only plain attribute paths may reach the JPQL text
                    throw new IllegalArgumentException("Invalid sort property: " + property);
                }

                // Direction.name() yields ASC or DESC, which JPQL accepts directly.
                queryBuilder.append(property).append(" ").append(order.getDirection().name());
            }
        } else {
            // Without a requested sort, rows are ordered by road name, then sequence, so that
            // paging stays stable.
            queryBuilder.append(" ORDER BY r.nome, c.id.sequencia");
        }

        TypedQuery<RodoviaCoordenadaDTO> query = em.createQuery(queryBuilder.toString(), RodoviaCoordenadaDTO.class);
        query.setParameter("idEmpresa", idEmpresa);

        TypedQuery<Long> countQuery = em.createQuery(countQueryBuilder.toString(), Long.class);
        countQuery.setParameter("idEmpresa", idEmpresa);

        // The offset is cast to int; page 2 with size 20 starts at row 40.
        query.setFirstResult((int) pageable.getOffset());
        query.setMaxResults(pageable.getPageSize());

        List<RodoviaCoordenadaDTO> content = query.getResultList();
        Long total = countQuery.getSingleResult();

        // The total comes from the separate count query, not from the size of the page content.
        return new PageImpl<>(content, pageable, total);
    }
}
