/*
 * Reads and deletes notes attached to a license condition by running hand-built JPQL on an
 * EntityManager, while extending SimpleJpaRepository so the inherited CRUD methods run on that
 * same manager. The paged search issues a page query and then a separate count query with the same
 * filters, appending the optional search clause and binding its parameter under the same test in
 * both, so the page content and the reported total agree. The lookups differ in scope: some check
 * only the condition id, one also requires the condition to belong to the license, and they signal
 * absence with an empty list, an empty Optional or null.
 */
package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.CondicionanteNota;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class CondicionanteNotaDAO extends SimpleJpaRepository<CondicionanteNota, Integer> {

    /**
     * The same EntityManager handed to the superclass, kept so the custom queries and delete use
     * the persistence context of the inherited methods.
     */
    private EntityManager em;

    public CondicionanteNotaDAO(EntityManager entityManager) {
        super(CondicionanteNota.class, entityManager);
        this.em = entityManager;
    }

    /**
     * Returns one page of a condition's notes, requiring that condition to belong to the given
     * license, with an optional case-insensitive substring search on the description.
     */
    public Page<CondicionanteNota> findAll(final Integer idCondicionante,
                                           final Integer idLicenca,
                                           final String search,
                                           Pageable pageable) {
        final StringBuilder sqlStatus = new StringBuilder();
        sqlStatus.append(" SELECT nota ");
        sqlStatus.append(" FROM CondicionanteNota nota ");
        // FETCH loads each note's responsible person in the same query; the count query leaves
        // this out because it only needs the number of rows.
        sqlStatus.append(" LEFT JOIN FETCH nota.responsavel ");
        sqlStatus.append(" LEFT JOIN nota.condicionante cond ");
        sqlStatus.append(" WHERE cond.id = :idCondicionante ");
        sqlStatus.append(" AND cond.idLicenca = :idLicenca ");
        // This test must match the one at the binding below: the parameter is bound only when the
        // clause exists, because JPA rejects setting a parameter the query does not declare.
        if (search != null && !search.isBlank()) {
            sqlStatus.append(" AND UPPER(nota.descricao) LIKE :search ");
        }
        // Each sort property must be a word or a dotted path of words before it is written into
        // the JPQL with a "nota." prefix, so a sort of descricao descending becomes
        // "nota.descricao DESC"; properties that fail the pattern are dropped.
        if (pageable.getSort().isSorted()) {
            final String orderBy = pageable.getSort().stream()
                    // only plain property paths are written into the JPQL
                    .filter(order -> order.getProperty().matches("\\w+(\\.\\w+)*"))
                    .map(order -> "nota." + order.getProperty() + " " + order.getDirection().name())
                    .collect(Collectors.joining(", "));
            // If every sort property was dropped, no ORDER BY is written at all; the segments
            // above end in a space, so the clause joins cleanly.
            if (!orderBy.isEmpty()) {
                sqlStatus.append("ORDER BY ").append(orderBy);
            }
        }
        final TypedQuery<CondicionanteNota> qryStatus = em.createQuery(sqlStatus.toString(), CondicionanteNota.class);
        qryStatus.setParameter("idCondicionante", idCondicionante);
        qryStatus.setParameter("idLicenca", idLicenca);
        if (search != null && !search.isBlank()) {
            qryStatus.setParameter("search", "%" + search.toUpperCase() + "%");
        }
        // Paging is applied by hand: for page 3 with size 20 the offset is 60, so rows 60 to 79
        // are read.
        qryStatus.setFirstResult((int) pageable.getOffset());
        qryStatus.setMaxResults(pageable.getPageSize());
        final List<CondicionanteNota> pages = qryStatus.getResultList();
        // Counts with the same condition, license and search filters as the page query, without
        // the fetch or the ordering, so the total covers every matching note and not only the
        // current page.
        final StringBuilder sqlCount = new StringBuilder();
        sqlCount.append(" SELECT COUNT(nota) FROM CondicionanteNota nota ");
        sqlCount.append(" JOIN nota.condicionante cond ");
        sqlCount.append(" WHERE cond.id = :idCondicionante ");
        sqlCount.append(" AND cond.idLicenca = :idLicenca ");
        if (search != null && !search.isBlank()) {
            sqlCount.append(" AND UPPER(nota.descricao) LIKE :search ");
        }
        final TypedQuery<Long> qryCount = em.createQuery(sqlCount.toString(), Long.class);
        qryCount.setParameter("idCondicionante", idCondicionante);
        qryCount.setParameter("idLicenca", idLicenca);
        if (search != null && !search.isBlank()) {
            qryCount.setParameter("search", "%" + search.toUpperCase() + "%");
        }
        final Long total = qryCount.getSingleResult();
        // PageImpl uses this total to compute the page count, for example 45 notes at size 20 give
        // 3 pages.
        return new PageImpl<>(pages, pageable, total);
    }

    /**
     * Filters on the note's own condition id column without checking the license, and returns an
     * empty list when the condition has no notes.
     */
    public List<CondicionanteNota> findByIdCondicionante(final Integer idCondicionante) {
        final StringBuilder sqlNota = new StringBuilder();
        sqlNota.append(" SELECT nota FROM CondicionanteNota nota ");
        sqlNota.append(" WHERE nota.idCondicionante = :idCondicionante ");
        final TypedQuery<CondicionanteNota> qryNota = em.createQuery(sqlNota.toString(), CondicionanteNota.class);
        qryNota.setParameter("idCondicionante", idCondicionante);
        return qryNota.getResultList();
    }

    /**
     * A note is found only when it, its condition and the condition's license all match; taking
     * the first result yields an empty Optional instead of the exception getSingleResult throws
     * when no row matches.
     */
    public Optional<CondicionanteNota> findNotaByIdAndIdCondicionanteAndIdLicenca(final Integer idNota,
                                                                                  final Integer idCondicionante,
                                                                                  final Integer idLicenca) {
        final String jpql = """
                SELECT nota FROM CondicionanteNota nota
                JOIN nota.condicionante cond
                WHERE nota.id = :idNota
                AND cond.id = :idCondicionante
                AND cond.idLicenca = :idLicenca
                """;
        final TypedQuery<CondicionanteNota> qryNota = em.createQuery(jpql, CondicionanteNota.class);
        qryNota.setParameter("idNota", idNota);
        qryNota.setParameter("idCondicionante", idCondicionante);
        qryNota.setParameter("idLicenca", idLicenca);
        return qryNota.getResultList().stream().findFirst();
    }

    /**
     * Looks up a note by condition id and note id, and returns null when no note matches.
     */
    public CondicionanteNota getById(final Integer idCondicionante, final Integer idNota) {
        final StringBuilder sqlSts = new StringBuilder();
        sqlSts.append(" FROM CondicionanteNota ");
        sqlSts.append(" WHERE idCondicionante = :idCondicionante ");
        sqlSts.append(" AND id = :idNota ");
        final Query qrySts = em.createQuery(sqlSts.toString());
        qrySts.setParameter("idCondicionante", idCondicionante);
        qrySts.setParameter("idNota", idNota);
        try {
            return (CondicionanteNota) qrySts.getSingleResult();
        } catch (final NoResultException nreExc) {
            return null;
        }
    }

    /**
     * Removes through the EntityManager directly, so the note must be managed in the current
     * persistence context; JPA throws IllegalArgumentException when remove is given a detached
     * instance.
     */
    @Override
    public void delete(final CondicionanteNota nota) {
        this.em.remove(nota);
    }

}
