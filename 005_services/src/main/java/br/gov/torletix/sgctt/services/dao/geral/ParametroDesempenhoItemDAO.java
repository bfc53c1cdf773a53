/*
 * Repository for ParametroDesempenhoItem rows, whose composite key combines a parent idParametro
 * with a sequencia. It extends SimpleJpaRepository for CRUD and adds JPQL lookups by key, by
 * parent, by company and by contract item or asset type. In every company-scoped query, the
 * company and filters come from the joined parent ParametroDesempenho. A per-parent sequence
 * generator gives the next key position.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.geral.ParametroDesempenhoItem;
import br.gov.torletix.sgctt.geral.ParametroDesempenhoItemPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class ParametroDesempenhoItemDAO extends SimpleJpaRepository<ParametroDesempenhoItem, ParametroDesempenhoItemPK> {

    private EntityManager em;

    public ParametroDesempenhoItemDAO(final EntityManager entityManager) {
        super(ParametroDesempenhoItem.class, entityManager);
        em = entityManager;
    }

    /**
     * Looks up one item by both parts of its composite key and fetch-joins its parent.
     * NoResultException becomes an empty Optional.
     */
    public Optional<ParametroDesempenhoItem> findById(int idParametro, int sequencia) {
        try {
            ParametroDesempenhoItem item = em.createQuery("""
                    FROM ParametroDesempenhoItem i
                    LEFT JOIN FETCH i.parametro
                    WHERE i.id.idParametro = :idParametro
                    AND i.id.sequencia = :sequencia
                """,
                ParametroDesempenhoItem.class)
            .setParameter("idParametro", idParametro)
            .setParameter("sequencia", sequencia)
            .getSingleResult();

            return Optional.ofNullable(item);

        }catch (NoResultException ignored) {
            return Optional.empty();
        }
    }

    /**
     * Returns the items of one parameter in sequencia order, and an empty list when the parameter
     * has none.
     */
    public List<ParametroDesempenhoItem> findAllByParametro(final Integer idParametro) {

        StringBuilder sqlPer = new StringBuilder();
        sqlPer.append(" FROM ParametroDesempenhoItem per ");
        sqlPer.append(" WHERE per.id.idParametro = :idParam ");
        sqlPer.append(" ORDER BY per.id.sequencia ");

        TypedQuery<ParametroDesempenhoItem> qryPer = em.createQuery(sqlPer.toString(), ParametroDesempenhoItem.class);
        qryPer.setParameter("idParam", idParametro);
        return qryPer.getResultList();
    }

    /**
     * The inner JOIN FETCH both loads the parent and limits rows to items whose parent exists. The
     * contract-item filter applies to the parent's idItemContrato, not to the item.
     */
    public List<ParametroDesempenhoItem> findParametrosItensByItensContrato(final Integer idEmpresa, final List<Integer> idItens) {
        StringBuilder sqlItem = new StringBuilder();
        sqlItem.append(" FROM ParametroDesempenhoItem pitem ");
        sqlItem.append(" JOIN FETCH pitem.parametro AS param ");
        sqlItem.append(" WHERE param.idEmpresa = :empresa ");
        // A null or empty list means no item filter, as in ParametroDesempenhoDAO.
        if (idItens != null && !idItens.isEmpty()) {
            sqlItem.append(" AND param.idItemContrato IN (:idItens) ");
        }

        TypedQuery<ParametroDesempenhoItem> qryItem = em.createQuery(sqlItem.toString(), ParametroDesempenhoItem.class);
        qryItem.setParameter("empresa", idEmpresa);
        if (idItens != null && !idItens.isEmpty()) {
            qryItem.setParameter("idItens", idItens);
        }
        return qryItem.getResultList();
    }

    /**
     * Returns every item whose parent belongs to the company, with the parent already loaded, in
     * no fixed order.
     */
    public List<ParametroDesempenhoItem> findItensByEmpresa(final Integer idEmpresa) {
        StringBuilder sqlItem = new StringBuilder();
        sqlItem.append(" FROM ParametroDesempenhoItem pitem ");
        sqlItem.append(" JOIN FETCH pitem.parametro AS param ");
        sqlItem.append(" WHERE param.idEmpresa = :empresa ");

        TypedQuery<ParametroDesempenhoItem> qryItem = em.createQuery(sqlItem.toString(), ParametroDesempenhoItem.class);
        qryItem.setParameter("empresa", idEmpresa);
        return qryItem.getResultList();
    }

    /**
     * As in the parameter DAO, tipoAtivo wins over grupoAtivo, and with neither one set the method
     * returns every item of the company. Both filters test the parent's fields.
     */
    public List<ParametroDesempenhoItem> findItensByEmpresaAndTipoAtivo(final Integer idEmpresa, final TipoAtivo tipoAtivo, final GrupoAtivo grupoAtivo) {
        StringBuilder sqlItem = new StringBuilder();
        sqlItem.append(" FROM ParametroDesempenhoItem pitem ");
        sqlItem.append(" JOIN FETCH pitem.parametro AS param ");
        sqlItem.append(" WHERE param.idEmpresa = :empresa ");

        if(tipoAtivo != null) {
            sqlItem.append(" AND param.tipoAtivo = :tipoAtivo ");
        } else if(grupoAtivo != null) {
            sqlItem.append(" AND param.grupoAtivo = :grupoAtivo ");
        }

        TypedQuery<ParametroDesempenhoItem> qryItem = em.createQuery(sqlItem.toString(), ParametroDesempenhoItem.class);
        qryItem.setParameter("empresa", idEmpresa);

        // The same if/else as the text above decides the binding, so the query never gets a
        // parameter it does not declare.
        if(tipoAtivo != null) {
            qryItem.setParameter("tipoAtivo", tipoAtivo);
        } else if(grupoAtivo != null) {
            qryItem.setParameter("grupoAtivo", grupoAtivo);
        }

        return qryItem.getResultList();
    }

    /**
     * Next free sequencia within one parameter: sequences 1, 2 and 5 give 6, and a parameter with
     * no items gives 1. The value is only computed here, not stored.
     */
    public Integer getNextSequencia(Integer idParametro) {
        String jpql = """
            SELECT COALESCE(MAX(pi.id.sequencia), 0) + 1
            FROM ParametroDesempenhoItem pi
            WHERE pi.id.idParametro = :idParametro
        """;
        return em.createQuery(jpql, Integer.class)
            .setParameter("idParametro", idParametro)
            .getSingleResult();
    }
}
