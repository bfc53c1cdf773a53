/*
 * Implements those queries by assembling JPQL text at run time and running it through the injected
 * EntityManager. getDesempenhoByTiposAtivos filters the requested asset types, builds one grouped
 * SELECT per type, joins them with UNION ALL inside a subquery, and lets the outer query re-sum
 * the counts by level and year into DTOs. getDesempenhoByEmpresa feeds every TipoAtivo value into
 * that same path. Entity and field names are spliced into the text, while company and years are
 * bound as named parameters.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.dto.MonitoracaoDesempenhoDTO;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoParametroDesempenhoAtivo;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class CustomizedMonitoracaoDAOImpl implements CustomizedMonitoracaoDAO {

    /**
     * The %s slot takes the UNION ALL subquery. SUM merges branches that share a level and year:
     * two types reporting level "3" for 2022 with 4 and 6 rows yield one DTO with 10.
     */
    private static final String JPQL_DESEMPENHO_BY_TIPOS_ATIVOS_NAMED_QUERY = """
            SELECT new br.gov.torletix.sgctt.ativos.dto.MonitoracaoDesempenhoDTO(resultado.nivel, resultado.ano, SUM(resultado.quantidade)) FROM (
                %s
            ) resultado
            GROUP BY resultado.nivel, resultado.ano
            ORDER BY resultado.nivel
        """;


    @PersistenceContext
    private EntityManager em;


    @Override
    public List<MonitoracaoDesempenhoDTO> getDesempenhoByTiposAtivos(
        int idEmpresa,
        Collection<TipoAtivo> tiposAtivos,
        Integer[] anosConcessao
    ) {

        // With no years the method returns null and builds no query; with years but no usable
        // types it returns an empty list, so callers must handle both.
        if (anosConcessao == null || anosConcessao.length == 0) {
            return null;
        }

        // Types lacking an entity class or a non-empty performance field cannot form a branch and
        // are dropped; the Set also collapses a type passed twice into one branch.
        Set<TipoAtivo> tiposAtivosValidos = tiposAtivos.stream()
            .filter(tipoAtivo -> tipoAtivo.getEntityClazz() != null)
            .filter(tipoAtivo -> tipoAtivo.getDesempenhoField() != null && !tipoAtivo.getDesempenhoField().isEmpty())
            .collect(Collectors.toSet());

        if (tiposAtivosValidos.isEmpty()) {
            return List.of();
        }

        // Inicializando Subquery de Tipos de Ativos
        String subQuery = buildDesempenhoByTiposAtivosSubQuery(tiposAtivosValidos, anosConcessao);

        // Montando query dos Tipos de Ativos
        String jpql = JPQL_DESEMPENHO_BY_TIPOS_ATIVOS_NAMED_QUERY.formatted(subQuery);

        // Criando e executando Query
        return em.createQuery(jpql, MonitoracaoDesempenhoDTO.class)
            .setParameter("idEmpresa", idEmpresa)
            .setParameter("anosConcessao", Arrays.asList(anosConcessao))
            .getResultList()
            ;
    }


    /**
     * Each branch yields rows of nivel, ano and quantidade; every branch uses the same named
     * parameters, so the outer query binds them once for all.
     */
    private String buildDesempenhoByTiposAtivosSubQuery(Collection<TipoAtivo> tiposAtivos, Integer[] anosConcessao) {

        // UNION ALL keeps identical rows from different types, which the outer SUM needs; plain
        // UNION would merge two types with equal level, year and count into one row.
        StringJoiner joiner = new StringJoiner(" UNION ALL ");

        for (TipoAtivo tipoAtivo : tiposAtivos) {

            String desempenhoField = tipoAtivo.getDesempenhoField();
            // The simple class name serves as the JPQL entity name, and the alias mnt is what the
            // branch template refers to.
            String tableMonitoracao = " %s mnt ".formatted(tipoAtivo.getEntityClazz().getSimpleName());

            // CAST to string lets performance fields of different types share one union column;
            // the field is placed in both SELECT and GROUP BY, and the sigla is written in as a
            // quoted literal.
            String jpql =
                """
                \tSELECT CAST(mnt.%s AS string) as nivel, mnt.anoConcessao as ano, COUNT(*) as quantidade
                \tFROM %s
                \tWHERE mnt.id.idEmpresa = :idEmpresa
                \t  AND mnt.tipoAtivo = '%s'
                \t  AND mnt.anoConcessao IN (:anosConcessao)
                \tGROUP BY mnt.tipoAtivo, mnt.anoConcessao, mnt.%s
                """.formatted(desempenhoField, tableMonitoracao, tipoAtivo.getSigla(), desempenhoField);

            joiner.add(jpql);

        }

        return joiner.toString();
    }


    /**
     * SUPPORTS joins a caller's transaction or runs without one, and noRollbackFor keeps an
     * exception here from marking that transaction for rollback.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, noRollbackFor = Exception.class)
    public List<MonitoracaoDesempenhoDTO> getDesempenhoByEmpresa(int idEmpresa, Integer[] anosConcessao) {
        // All constants are passed; the filter in getDesempenhoByTiposAtivos discards those
        // without an entity class or performance field.
        return this.getDesempenhoByTiposAtivos(idEmpresa, Arrays.asList(TipoAtivo.values()), anosConcessao);
    }


    @Override
    @Transactional(propagation = Propagation.SUPPORTS, noRollbackFor = Exception.class)
    public long countMonitoracoesByTipoAtivo(int idEmpresa, TipoAtivo tipoAtivo, Integer[] anosConcessao) {

        // Without an entity class there is no table to query, so 0 is returned directly.
        if (tipoAtivo.getEntityClazz() == null) return 0;

        String tableMonitoracao = tipoAtivo.getEntityClazz().getSimpleName();

        String jpql = """
            SELECT COUNT(*)
            FROM %s mnt
            WHERE mnt.id.idEmpresa = :idEmpresa
              AND mnt.tipoAtivo = :tipoAtivo
              AND mnt.anoConcessao IN (:anosConcessao)
        """.formatted(tableMonitoracao);

        Long count = em.createQuery(jpql, Long.class)
            .setParameter("idEmpresa", idEmpresa)
            .setParameter("tipoAtivo", tipoAtivo.getSigla())
            .setParameter("anosConcessao", Arrays.asList(anosConcessao))
            .getSingleResult();

        // COUNT gives a single Long; a null result is reported as 0.
        return count != null ? count : 0;
    }


    /**
     * Column layout follows tipoRetorno: null gives type and count; "P" adds the performance
     * fields; "E" adds estadoConservacao; any other value adds both. For "A" with fields a and b:
     * tipoAtivo, estadoConservacao, a, b, COUNT.
     */
    @Override
    public List<Object[]> summaryBySituacaoAndParametroDesempenho(
        int idEmpresa,
        TipoAtivo tipoAtivo,
        TipoParametroDesempenhoAtivo tipoParametroDesempenho,
        String tipoRetorno
    ) {

        StringBuilder fldsDesemp = new StringBuilder();

        // Performance fields are skipped for null and "E"; each field becomes ", mnt.<field>" in
        // both SELECT and GROUP BY.
        if (tipoRetorno != null && !tipoRetorno.equals("E")) {

            for (String desempenho : tipoParametroDesempenho.getDesempenhoField()) {
                fldsDesemp.append(", mnt.").append(desempenho);
            }

        }

        // Conservation state is skipped for null and "P" only.
        String fldConservacao = (tipoRetorno == null || tipoRetorno.equals("P")) ? "" : ", mnt.estadoConservacao";

        // Every optional column is also grouped, as aggregation requires; ORDER BY 1, 2 sorts by
        // type, then the second selected column, which is the count when tipoRetorno is null.
        String jpql =
            """
            SELECT
                mnt.tipoAtivo
                %s
                %s
                , COUNT(*)
            FROM Monitoracao mnt
            WHERE mnt.id.idEmpresa = :idEmpresa
              AND mnt.tipoAtivo = :tipoAtivo
            GROUP BY mnt.tipoAtivo
                %s
                %s
            ORDER BY 1, 2
            """.formatted(fldConservacao, fldsDesemp, fldConservacao, fldsDesemp);

        // Each row is an Object[] in the column order above.
        return em.createQuery(jpql, Object[].class)
            .setParameter("idEmpresa", idEmpresa)
            .setParameter("tipoAtivo", tipoAtivo.getSigla())
            .getResultList();

    }

}
