/*
 * Stores and queries EstruturaContratoEscopo records, each tied to a contract structure item
 * through its item association. save stamps creation data only on new records and merges in every
 * case, so callers must keep the returned instance. Lookups that need the item fetch it in the
 * same query, getById returns null on no match, and the list queries add each filter only when its
 * argument is given.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.EstruturaContratoEscopo;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class EstruturaContratoEscopoDAO extends SimpleJpaRepository<EstruturaContratoEscopo, Integer>  {

    private final EntityManager em;

    public EstruturaContratoEscopoDAO(EntityManager entityManager) {
        super(EstruturaContratoEscopo.class, entityManager);
        this.em = entityManager;
    }

    /**
     * A null id marks a new record. merge then inserts it and returns a managed copy while the
     * passed object stays detached. Updates get no alteration stamp here.
     */
    public EstruturaContratoEscopo save(final EstruturaContratoEscopo escopo, final Integer idUsuario) {
        if (escopo.getId() == null) {
            escopo.setDatHorCadastro(LocalDateTime.now());
            escopo.setIdUsuarioIns(idUsuario);
        }
        return em.merge(escopo);
    }

    /**
     * Overrides the inherited getById so that the item association is fetched and a missing id
     * yields null.
     */
    @Override
    public EstruturaContratoEscopo getById(Integer idEscopo) {
        final StringBuilder sqlEsco = new StringBuilder();
        sqlEsco.append(" FROM EstruturaContratoEscopo cid ");
        sqlEsco.append(" LEFT JOIN FETCH cid.item ");
        sqlEsco.append(" WHERE cid.id = :idEscopo ");
        final TypedQuery<EstruturaContratoEscopo> qryEsco = em.createQuery(sqlEsco.toString(), EstruturaContratoEscopo.class);

        qryEsco.setParameter("idEscopo", idEscopo);

        EstruturaContratoEscopo itemEscopo;
        try {
            itemEscopo = qryEsco.getSingleResult();
        } catch (NoResultException nreExc) {
            itemEscopo = null;
        }

        return itemEscopo;
    }

    /**
     * Both filters are optional: a null or empty search together with a null lastUpdate returns
     * every record. The keyword WHERE or AND is chosen by whether the search clause was already
     * written.
     */
    public List<EstruturaContratoEscopo> findAll(final String search,final LocalDateTime lastUpdate) {
        final StringBuilder sqlEscopo = new StringBuilder();
        sqlEscopo.append(" FROM EstruturaContratoEscopo cid ");

        if (search != null && !search.isEmpty()) {
            sqlEscopo.append(" WHERE UPPER(cid.descricao) LIKE :search ");
        }

        if (lastUpdate != null) {
            if (search != null && !search.isEmpty()) {
                sqlEscopo.append(" AND ");
            } else {
                sqlEscopo.append(" WHERE ");
            }
            sqlEscopo.append(" (cid.datHorCadastro >= :lastUpdate OR cid.datHorAlteracao >= :lastUpdate) ");
        }

        final TypedQuery<EstruturaContratoEscopo> qryEscopos = em.createQuery(sqlEscopo.toString(), EstruturaContratoEscopo.class);

        if (search != null && !search.isEmpty()) {
            qryEscopos.setParameter("search", "%" + search.toUpperCase() + "%");
        }

        if (lastUpdate != null) {
            // lastUpdate is turned into a java.util.Date through the JVM default time zone before
            // binding. A record matches if it was created or altered at or after that instant.
            final Date lastUpdDate = Date.from(lastUpdate.atZone(ZoneId.systemDefault()).toInstant());
            qryEscopos.setParameter("lastUpdate", lastUpdDate);
        }

        return qryEscopos.getResultList();
    }

    /**
     * The WHERE conditions on the fetched item drop scopes that have no item, so this LEFT JOIN
     * acts like an inner join.
     */
    public List<EstruturaContratoEscopo> findAllByItemPer(final Integer idEmpresa,
                                                          final Integer idEstruturaContrato) {
        final String jpql = "SELECT escopo\n" +
            "FROM EstruturaContratoEscopo escopo\n" +
            "LEFT JOIN FETCH escopo.item item\n" +
            "WHERE item.id.idEmpresa = :idEmpresa\n" +
            "AND item.id.idEstrutura = :idEstruturaContrato\n";
        final TypedQuery<EstruturaContratoEscopo> query = em.createQuery(jpql, EstruturaContratoEscopo.class);
        query.setParameter("idEmpresa", idEmpresa);
        query.setParameter("idEstruturaContrato", idEstruturaContrato);

        return query.getResultList();
    }

    /**
     * A null or empty itensContrato returns every scope of the company. Otherwise only scopes
     * whose item idEstrutura is in the list are returned.
     */
    public List<EstruturaContratoEscopo> findAllByItens(final Integer idEmpresa,
                                                        final List<Integer> itensContrato) {
        final StringBuilder sqlEscopo = new StringBuilder();
        sqlEscopo.append(" FROM EstruturaContratoEscopo esco ");
        sqlEscopo.append("   LEFT JOIN FETCH esco.item itc ");
        sqlEscopo.append(" WHERE esco.idEmpresa = :idEmpresa ");
        if (itensContrato != null && !itensContrato.isEmpty()) {
            sqlEscopo.append("   AND itc.idEstrutura IN (:itens) ");
        }

        final TypedQuery<EstruturaContratoEscopo> qryEscopos = em.createQuery(sqlEscopo.toString(), EstruturaContratoEscopo.class);

        qryEscopos.setParameter("idEmpresa", idEmpresa);
        if (itensContrato != null && !itensContrato.isEmpty()) {
            qryEscopos.setParameter("itens", itensContrato);
        }

        return qryEscopos.getResultList();
    }
}
