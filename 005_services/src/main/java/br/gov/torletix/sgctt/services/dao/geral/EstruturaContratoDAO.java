/*
 * Reads and writes EstruturaContrato items, keyed by company plus structure id, which form a tree
 * through idEstruturaPerPai. Most lookups build JPQL text step by step, appending optional filter
 * clauses and then binding parameters under the same null and empty tests, so a clause and its
 * binding must change together. Single-item lookups return null instead of throwing when nothing
 * matches. save numbers new items itself through getNextIdEstrutura before persisting. The tree
 * can be read one level at a time with findItensPrincipaisPer and findByIdItemPai, or whole with a
 * recursive native query that returns the start item and all its descendants ordered by depth.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.EstruturaContratoPK;
import br.gov.torletix.sgctt.geral.TipoEstruturaContrato;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Extends SimpleJpaRepository so the inherited CRUD methods, keyed by the composite
 * EstruturaContratoPK, sit beside the custom queries below.
 */
@Repository
public class EstruturaContratoDAO extends SimpleJpaRepository<EstruturaContrato, EstruturaContratoPK> {

    /**
     * Holds the same EntityManager handed to the superclass, so the custom queries run in the same
     * persistence context as the inherited methods.
     */
    private EntityManager em;

    public EstruturaContratoDAO(final EntityManager entityManager) {
        super(EstruturaContrato.class, entityManager);
        this.em = entityManager;
    }

    /**
     * Lists a company's items ordered by nroElementoPep, then nroItem. Each non-empty search text
     * adds a case-insensitive substring filter, and when both are given a row must satisfy both.
     * For example, itemPer "ab" becomes "%AB%" and is matched against nroItem or descricao, while
     * itemPep is also tried against the PEP element number and description.
     */
    public List<EstruturaContrato> findAll(final Integer idEmpresa,
                                           final String itemPer,
                                           final String itemPep) {
        final StringBuilder sqlPer = new StringBuilder();
        sqlPer.append(" FROM EstruturaContrato per ");
        sqlPer.append(" WHERE per.id.idEmpresa = :idEmpresa ");
        // A null or empty itemPer adds no clause. The same test guards the binding below, because
        // JPA rejects setting a parameter name the query does not contain.
        if (itemPer != null && !itemPer.isEmpty()) {
            sqlPer.append(" AND (UPPER(per.nroItem) LIKE :itemPer ");
            sqlPer.append("   OR UPPER(per.descricao) LIKE :itemPer) ");
        }
        if (itemPep != null && !itemPep.isEmpty()) {
            sqlPer.append(" AND (UPPER(per.nroElementoPep) LIKE :itemPep ");
            sqlPer.append("   OR UPPER(per.descricaoElementoPep) LIKE :itemPep ");
            sqlPer.append("   OR UPPER(per.nroItem) LIKE :itemPep ");
            sqlPer.append("   OR UPPER(per.descricao) LIKE :itemPep) ");
        }
        sqlPer.append(" ORDER BY per.nroElementoPep, per.nroItem ");

        // The JPQL has no SELECT clause, so the query is created untyped and its list is returned
        // unchecked as EstruturaContrato rows.
        final Query qryPer = em.createQuery(sqlPer.toString());
        qryPer.setParameter("idEmpresa", idEmpresa);
        if (itemPer != null && !itemPer.isEmpty()) {
            qryPer.setParameter("itemPer", "%" + itemPer.toUpperCase() + "%");
        }
        if (itemPep != null && !itemPep.isEmpty()) {
            qryPer.setParameter("itemPep", "%" + itemPep.toUpperCase() + "%");
        }

        return qryPer.getResultList();
    }

    /**
     * Fetches one item by its composite key and loads itemPrincipal in the same query through the
     * fetch join. Returns null when no row matches.
     */
    public EstruturaContrato getById(final Integer idEmpresa,
                                     final Integer idEstrutura) {
        final StringBuilder sqlPer = new StringBuilder();
        sqlPer.append(" FROM EstruturaContrato per ");
        sqlPer.append("   LEFT JOIN FETCH per.itemPrincipal itp ");
        sqlPer.append(" WHERE per.id.idEmpresa = :idEmpresa ");
        sqlPer.append("   AND per.id.idEstrutura = :idEstrutura ");

        final TypedQuery<EstruturaContrato> qryPer = em.createQuery(sqlPer.toString(), EstruturaContrato.class);

        qryPer.setParameter("idEmpresa", idEmpresa);
        qryPer.setParameter("idEstrutura", idEstrutura);

        EstruturaContrato itemContrato;
        try {
            itemContrato = qryPer.getSingleResult();
        } catch (NoResultException nreExc) {
            itemContrato = null;
        }

        return itemContrato;
    }

    /**
     * Loads the listed idEstrutura items of one company with itemPrincipal fetched. There is no
     * ORDER BY, so the database decides the order.
     */
    public List<EstruturaContrato> getByIds(final int idEmpresa,
                                            final List<Integer> idsEstruturas) {
        final StringBuilder sqlPer = new StringBuilder();
        sqlPer.append(" FROM EstruturaContrato per ");
        sqlPer.append("   LEFT JOIN FETCH per.itemPrincipal itp ");
        sqlPer.append(" WHERE per.id.idEmpresa = :idEmpresa ");
        sqlPer.append("   AND per.id.idEstrutura IN (:idsEstruturas) ");

        final TypedQuery<EstruturaContrato> qryPer = em.createQuery(sqlPer.toString(), EstruturaContrato.class);

        qryPer.setParameter("idEmpresa", idEmpresa);
        qryPer.setParameter("idsEstruturas", idsEstruturas);

        return qryPer.getResultList();
    }

    /**
     * Looks up one item of the company by its item value and returns null when nothing matches.
     */
    public EstruturaContrato getByItem(final Integer idEmpresa,
                                       final String itemPer) {
        final StringBuilder sqlPer = new StringBuilder();
        sqlPer.append(" FROM EstruturaContrato per ");
        sqlPer.append(" WHERE id.idEmpresa = :idEmpresa ");
        sqlPer.append("   AND item = :itemPer ");

        final TypedQuery<EstruturaContrato> qryPer = em.createQuery(sqlPer.toString(), EstruturaContrato.class);

        qryPer.setParameter("idEmpresa", idEmpresa);
        qryPer.setParameter("itemPer", itemPer);

        EstruturaContrato itemContrato;
        try {
            itemContrato = qryPer.getSingleResult();
        } catch (NoResultException nreExc) {
            itemContrato = null;
        }

        return itemContrato;
    }

    /**
     * Inserts when the key has no idEstrutura and updates otherwise. The key's idEmpresa must
     * already be set, because new ids are numbered within that company. For a company whose
     * highest idEstrutura is 7 the new item gets 8, and a company's first item gets 1.
     */
    public EstruturaContrato save(final EstruturaContrato estrutura, final Integer idUsuario) {

        if (estrutura.getId().getIdEstrutura() == null) {

            estrutura.getId().setIdEstrutura(getNextIdEstrutura(estrutura.getId().getIdEmpresa()));
            estrutura.setDatHorCadastro(LocalDateTime.now());
            estrutura.setIdUsuarioIns(idUsuario);

            // persist keeps this same instance managed, so it is returned as is. The update path
            // instead returns merge's result, which can be a different managed instance that
            // callers should use.
            em.persist(estrutura);
            return estrutura;

        } else {

            // Updates stamp only the alteration fields and leave datHorCadastro and idUsuarioIns
            // as the caller sent them.
            estrutura.setDatHorAlteracao(LocalDateTime.now());
            estrutura.setIdUsuarioUpd(idUsuario);

        }

        return em.merge(estrutura);
    }

    /**
     * Lists a company's root items (no idEstruturaPerPai), optionally only the one with the given
     * idEstrutura, sorted by id or by nroItem. orderById is unboxed, so it must not be null.
     */
    public List<EstruturaContrato> findItensPrincipaisPer(final Integer idEmpresa,
                                                          final Integer idEstrutura,
                                                          final Boolean orderById) {
        final StringBuilder sqlPer = new StringBuilder();
        sqlPer.append(" FROM EstruturaContrato per ");
        sqlPer.append(" WHERE per.id.idEmpresa = :idEmpresa ");
        sqlPer.append("   AND per.idEstruturaPerPai IS NULL ");
        if (idEstrutura != null) {
            sqlPer.append("  AND per.id.idEstrutura = :idEstrutura ");
        }
        if (orderById) {
            sqlPer.append(" ORDER BY per.id.idEstrutura ");
        } else {
            sqlPer.append(" ORDER BY per.nroItem ");
        }

        final Query qryPer = em.createQuery(sqlPer.toString());
        qryPer.setParameter("idEmpresa", idEmpresa);
        if (idEstrutura != null) {
            qryPer.setParameter("idEstrutura", idEstrutura);
        }

        return qryPer.getResultList();

    }

    /**
     * Returns true when at least one item of the company names idEstruturaContrato as its parent,
     * that is, when the item has children.
     */
    public boolean checkReferences(final Integer idEmpresa, final Integer idEstruturaContrato) {
        final String jpql = "SELECT COUNT(e) FROM EstruturaContrato e\n" +
            "WHERE e.id.idEmpresa = :idEmpresa\n" +
            "AND e.idEstruturaPerPai = :idEstruturaContrato\n";
        final TypedQuery<Long> query = em.createQuery(jpql, Long.class);
        query.setParameter("idEmpresa", idEmpresa);
        query.setParameter("idEstruturaContrato", idEstruturaContrato);
        return query.getSingleResult() != 0;
    }

    /**
     * Unlike findAll, the optional filters live in one fixed JPQL string. Every parameter is
     * always bound, and a null value makes its IS NULL test true so that filter drops out. An
     * empty itemPer is turned into null for the same effect; otherwise "x" becomes "%X%".
     */
    public List<EstruturaContrato> findAllByEmpresa(
        final Integer idEmpresa,
        final @Nullable String itemPer,
        final @Nullable TipoEstruturaContrato tipoEstruturaContrato
    ) {
        final String jpql = "SELECT e FROM EstruturaContrato e\n" +
            "WHERE e.id.idEmpresa = :idEmpresa\n" +
            "    AND (:tipoEstruturaContrato IS NULL OR e.tipoEstruturaContrato = :tipoEstruturaContrato)\n" +
            "    AND (:itemPer IS NULL OR UPPER(e.nroItem) LIKE :itemPer OR UPPER(e.descricao) LIKE :itemPer)\n";

        final TypedQuery<EstruturaContrato> query = em.createQuery(jpql, EstruturaContrato.class);
        query.setParameter("idEmpresa", idEmpresa);
        query.setParameter("tipoEstruturaContrato", tipoEstruturaContrato);
        query.setParameter("itemPer", itemPer == null || itemPer.isEmpty() ? null : "%" + itemPer.toUpperCase() + "%");

        return query.getResultList();
    }

    /**
     * Matches items across several companies. nrosItem is compared exactly rather than by pattern,
     * and a null or empty set, like a null type, adds no clause. No ORDER BY is applied.
     */
    public List<EstruturaContrato> findAllByBusinessKeys(
        final Set<Integer> idsEmpresa,
        final @Nullable Set<String> nrosItem,
        final @Nullable TipoEstruturaContrato tipoEstruturaContrato
    ) {

        final StringBuilder sb = new StringBuilder("SELECT ec FROM EstruturaContrato ec\n" +
            "WHERE ec.id.idEmpresa IN (:idsEmpresa)\n");

        if (nrosItem != null && !nrosItem.isEmpty()) {
            sb.append(" AND ec.nroItem IN (:nrosItem) ");
        }
        if (tipoEstruturaContrato != null) {
            sb.append(" AND ec.tipoEstruturaContrato = :tipoEstruturaContrato ");
        }

        final String jpql = sb.toString();

        final TypedQuery<EstruturaContrato> query = em.createQuery(jpql, EstruturaContrato.class);
        query.setParameter("idsEmpresa", idsEmpresa);

        if (nrosItem != null && !nrosItem.isEmpty()) {
            query.setParameter("nrosItem", nrosItem);
        }
        if (tipoEstruturaContrato != null) {
            query.setParameter("tipoEstruturaContrato", tipoEstruturaContrato);
        }

        return query.getResultList();
    }

    /**
     * Returns the company's highest idEstrutura plus one. MAX yields null when the company has no
     * items; that becomes 0, which gives 1.
     */
    public Integer getNextIdEstrutura(final Integer idEmpresa) {
        final StringBuilder sqlEstr = new StringBuilder();
        sqlEstr.append(" SELECT MAX(per.id.idEstrutura) ");
        sqlEstr.append(" FROM EstruturaContrato per ");
        sqlEstr.append(" WHERE per.id.idEmpresa = :idEmpresa ");

        final Query qryEstr = em.createQuery(sqlEstr.toString());
        qryEstr.setParameter("idEmpresa", idEmpresa);

        Integer maxSeq = (Integer) qryEstr.getSingleResult();
        if (maxSeq == null) {
            maxSeq = 0;
        }

        return (maxSeq + 1);
    }

    /**
     * Returns the direct children of idItemPerPai within the company, one level of the tree. It is
     * built with the Criteria API through the nested id.idEmpresa path.
     */
    public List<EstruturaContrato> findByIdItemPai(final Integer idEmpresa, final Integer idItemPerPai) {

        final CriteriaBuilder cb = em.getCriteriaBuilder();
        final CriteriaQuery<EstruturaContrato> cq = cb.createQuery(EstruturaContrato.class);
        final Root<EstruturaContrato> root = cq.from(EstruturaContrato.class);

        cq.select(root)
            .where(cb.equal(root.get("id").get("idEmpresa"), idEmpresa),
                cb.equal(root.get("idEstruturaPerPai"), idItemPerPai));

        return em.createQuery(cq)
            .getResultList();

    }

    /**
     * Lists every item that has a parent, across all companies, with itemPrincipal fetched and
     * sorted by nroItem, then descricao.
     */
    public List<EstruturaContrato> findItensPai() {
        final StringBuilder sqlTipo = new StringBuilder();
        sqlTipo.append(" FROM EstruturaContrato tpp ");
        sqlTipo.append(" LEFT JOIN FETCH tpp.itemPrincipal AS tpd ");
        sqlTipo.append(" WHERE tpp.idEstruturaPerPai IS NOT NULL");
        sqlTipo.append(" ORDER BY tpp.nroItem, tpp.descricao ");

        final Query qryTipo = em.createQuery(sqlTipo.toString());

        return qryTipo.getResultList();
    }

    /**
     * Lista recursivamente todos os filhos (e netos, etc.) de um item do contrato, a partir dos seus identificadores.
     *
     * @param idEmpresa           Identificador da empresa
     * @param idEstruturaContrato Identificador do item da árvore do contrato
     * @return Todas os filhos do item especificado
     */
    public List<EstruturaContrato> findAllChildrenDeeply(final int idEmpresa, final int idEstruturaContrato) {
        // @formatter:off
        final String sql = """
        WITH RECURSIVE children AS (
            SELECT
                cd_empresa,
                cd_estrutura_per,
                cd_estrutura_per_pai,
                nu_item_per,
                ds_estrutura_per,
                dt_cadastro,
                cd_usuario_ins,
                dt_alteracao,
                cd_usuario_upd,
                ds_observacao,
                tp_tipo_estrutura_contrato,
                nu_item_volume,
                tp_obrigacao_contratual,
                dt_inicio_obrigacao,
                dt_final_obrigacao,
                tp_periodicidade,
                1 AS level
            FROM ctr.tb_estrutura_per
            WHERE cd_empresa = :idEmpresa
              AND cd_estrutura_per = :idEstruturaContrato

            UNION ALL

            SELECT
                e.cd_empresa,
                e.cd_estrutura_per,
                e.cd_estrutura_per_pai,
                e.nu_item_per,
                e.ds_estrutura_per,
                e.dt_cadastro,
                e.cd_usuario_ins,
                e.dt_alteracao,
                e.cd_usuario_upd,
                e.ds_observacao,
                e.tp_tipo_estrutura_contrato,
                e.nu_item_volume,
                e.tp_obrigacao_contratual,
                e.dt_inicio_obrigacao,
                e.dt_final_obrigacao,
                e.tp_periodicidade,
                c.level + 1
            FROM ctr.tb_estrutura_per e
                     INNER JOIN children c
                                ON e.cd_empresa = c.cd_empresa
                                    AND e.cd_estrutura_per_pai = c.cd_estrutura_per
        )
        SELECT *
        FROM children
        ORDER BY level, cd_estrutura_per;
        """;
        // @formatter:on
        return em.createNativeQuery(sql, EstruturaContrato.class)
                .setParameter("idEmpresa", idEmpresa)
                .setParameter("idEstruturaContrato", idEstruturaContrato)
                .getResultList();
    }
}
