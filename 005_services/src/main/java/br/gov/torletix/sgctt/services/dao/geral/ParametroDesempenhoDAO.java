/*
 * Repository for ParametroDesempenho built on SimpleJpaRepository, so it inherits the standard
 * CRUD methods and adds hand-written JPQL through the same EntityManager. The listing queries are
 * scoped by company and can narrow by asset type or group, or by contract item ids. Some lookups
 * fetch-join the related item so that it is loaded in the same query. Dashboard counts and next-id
 * generation are also built here.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.core.dto.ativos.dashboard.CountByTipoAtivoDTO;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class ParametroDesempenhoDAO extends SimpleJpaRepository<ParametroDesempenho, Integer> {

    /**
     * The EntityManager given to the base class, kept so the custom queries run in the same
     * persistence context.
     */
    private EntityManager em;

    public ParametroDesempenhoDAO(final EntityManager entityManager) {
        super(ParametroDesempenho.class, entityManager);
        em = entityManager;
    }

    /**
     * Overloads the inherited findById(Integer); an int argument selects this version, which also
     * loads item. getSingleResult either returns a row or throws NoResultException, which becomes
     * an empty Optional.
     */
    public Optional<ParametroDesempenho> findById(final int id) {
        try {
            final ParametroDesempenho parametro = em.createQuery("FROM ParametroDesempenho p LEFT JOIN FETCH p.item WHERE p.id = :id", ParametroDesempenho.class)
                .setParameter("id", id)
                .getSingleResult();
            return Optional.ofNullable(parametro);
        } catch (NoResultException ignored) {
            return Optional.empty();
        }
    }

    /**
     * The LEFT JOIN keeps parameters that have no item, and results are sorted by ordem, then
     * descricao.
     */
    public List<ParametroDesempenho> findAllByEmpresa(final Integer idEmpresa) {

        StringBuilder sqlPer = new StringBuilder();
        sqlPer.append(" FROM ParametroDesempenho per ");
        sqlPer.append("   LEFT JOIN per.item AS itec ");
        sqlPer.append(" WHERE per.idEmpresa = :idEmpresa ");
        sqlPer.append(" ORDER BY per.ordem, per.descricao");

        TypedQuery<ParametroDesempenho> qryPer = em.createQuery(sqlPer.toString(), ParametroDesempenho.class);
        qryPer.setParameter("idEmpresa", idEmpresa);
        return qryPer.getResultList();
    }

    /**
     * tipoAtivo takes precedence: when both are given only tipoAtivo filters, and when both are
     * null every parameter of the company is returned.
     */
    public List<ParametroDesempenho> findAllByEmpresaAndTipoAtivo(final Integer idEmpresa, final TipoAtivo tipoAtivo, final GrupoAtivo grupoAtivo) {

        StringBuilder sqlPer = new StringBuilder();
        sqlPer.append(" FROM ParametroDesempenho per ");
        sqlPer.append("   LEFT JOIN per.item AS itec ");
        sqlPer.append(" WHERE per.idEmpresa = :idEmpresa ");

        if(tipoAtivo != null) {
            sqlPer.append(" AND per.tipoAtivo = :tipoAtivo ");
        } else if(grupoAtivo != null) {
            sqlPer.append(" AND per.grupoAtivo = :grupoAtivo ");
        }

        sqlPer.append(" ORDER BY per.ordem, per.descricao");

        TypedQuery<ParametroDesempenho> qryPer = em.createQuery(sqlPer.toString(), ParametroDesempenho.class);
        qryPer.setParameter("idEmpresa", idEmpresa);

        // Binding repeats the exact conditions used to build the text, because setting a parameter
        // absent from the query throws IllegalArgumentException.
        if(tipoAtivo != null) {
            qryPer.setParameter("tipoAtivo", tipoAtivo);
        } else if(grupoAtivo != null) {
            qryPer.setParameter("grupoAtivo", grupoAtivo);
        }

        return qryPer.getResultList();
    }

    /**
     * Overrides the inherited getById so that it runs a real query and returns null when no row
     * exists, instead of returning a lazy reference. item is not fetched here.
     */
    @Override
    public ParametroDesempenho getById(final Integer idParametro) {

        StringBuilder sqlPer = new StringBuilder();
        sqlPer.append(" FROM ParametroDesempenho per ");
        sqlPer.append(" WHERE per.id = :idParametro ");

        TypedQuery<ParametroDesempenho> qryPer = em.createQuery(sqlPer.toString(), ParametroDesempenho.class);
        qryPer.setParameter("idParametro", idParametro);

        try {
            return qryPer.getSingleResult();
        } catch(NoResultException nreExc) {
            return null;
        }
    }

    /**
     * A null or empty itensContrato means no item filter, so every parameter of the company is
     * returned, not none. The IN clause and its binding share the same guard so the query text and
     * its parameters always agree.
     */
    public List<ParametroDesempenho> findParametrosByItensContrato(final Integer idEmpresa, final List<Integer> itensContrato) {
        StringBuilder sqlItem = new StringBuilder();
        sqlItem.append(" FROM ParametroDesempenho parm ");
        sqlItem.append("   LEFT JOIN FETCH parm.item itc ");
        sqlItem.append(" WHERE parm.idEmpresa = :empresa ");

        if ( itensContrato != null && !itensContrato.isEmpty()){
            sqlItem.append("   AND parm.idItemContrato IN (:idItens) ");//lista de itens contrato
        }

        TypedQuery<ParametroDesempenho> qryItem = em.createQuery(sqlItem.toString(), ParametroDesempenho.class);
        qryItem.setParameter("empresa", idEmpresa);

        if ( itensContrato != null && !itensContrato.isEmpty()){
            qryItem.setParameter("idItens", itensContrato);
        }

        return qryItem.getResultList();
    }

    /**
     * Counts across all companies, because there is no idEmpresa filter. Parameters with both
     * tipoAtivo and grupoAtivo null are left out, and each distinct pair gives one DTO with its
     * count.
     */
    public List<CountByTipoAtivoDTO> countParametroDesempenhoByTipoAtivo() {

        TypedQuery<CountByTipoAtivoDTO> query = em.createQuery("""
                    SELECT new br.gov.torletix.sgctt.core.dto.ativos.dashboard.CountByTipoAtivoDTO(p.tipoAtivo, p.grupoAtivo, COUNT(p)) FROM ParametroDesempenho p
                    WHERE p.tipoAtivo IS NOT NULL OR p.grupoAtivo IS NOT NULL
                    GROUP BY p.tipoAtivo, p.grupoAtivo
                """, CountByTipoAtivoDTO.class);

        return query.getResultList();
    }

    /**
     * Highest id plus one, or 1 when the table is empty; for example, ids 3 and 7 give 8.
     */
    public Integer getNextId() {
        String jpql = """
            SELECT COALESCE(MAX(p.id), 0) + 1
            FROM ParametroDesempenho p
        """;
        return em.createQuery(jpql, Integer.class).getSingleResult();
    }

    /**
     * A null or empty list returns an empty immutable list without running a query. Ids with no
     * row are simply absent, and the result order is not fixed.
     */
    public List<ParametroDesempenho> findAllByIds(List<Integer> ids) {
        if(ids == null || ids.isEmpty()) {
            return List.of();
        }

        StringBuilder sql = new StringBuilder();
        sql.append(" FROM ParametroDesempenho p ");
        sql.append(" WHERE p.id IN (:ids) ");

        TypedQuery<ParametroDesempenho> query = em.createQuery(sql.toString(), ParametroDesempenho.class);
        query.setParameter("ids", ids);
        return query.getResultList();
    }
}
