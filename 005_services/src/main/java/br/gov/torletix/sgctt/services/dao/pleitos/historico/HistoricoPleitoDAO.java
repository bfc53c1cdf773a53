/*
 * Spring Data repository for HistoricoPleito rows, keyed by pleito id and sequence and always
 * scoped to a company. It joins the declared JPQL queries with the hand-written fragment in
 * CustomizedHistoricoPleitoDAO. The default methods turn query results into the next sequence
 * number or a nullable last entry.
 */
package br.gov.torletix.sgctt.services.dao.pleitos.historico;

import br.gov.torletix.sgctt.pleitos.HistoricoPleito;
import br.gov.torletix.sgctt.pleitos.HistoricoPleitoPK;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface HistoricoPleitoDAO extends JpaRepository<HistoricoPleito, HistoricoPleitoPK>, CustomizedHistoricoPleitoDAO {

    /**
     * Looks up one entry by the composite key parts plus company, with the attachment and pleito
     * fetched in the same query.
     */
    @Query("""
SELECT hst
FROM HistoricoPleito hst
LEFT JOIN FETCH hst.anexo anx
LEFT JOIN FETCH hst.pleito plt
WHERE hst.id.idPleito = :idPleito
  AND hst.idEmpresa = :idEmpresa
  AND hst.id.sequencia = :seqHistorico
""")
    Optional<HistoricoPleito> findById(@Param("idPleito") Integer idPleito, @Param("idEmpresa") Integer idEmpresa,
            @Param("seqHistorico") Integer sequencia);

    /**
     * A null idPleito lists every pleito of the company. Only acessoExterno true restricts the
     * list to rows with externo 'S'. Results are paged in sequence order.
     */
    @Query("""
SELECT hpl
FROM HistoricoPleito hpl
LEFT JOIN FETCH hpl.anexo anx
LEFT JOIN FETCH hpl.responsavel rsp
WHERE hpl.idEmpresa = :idEmpresa
  AND (:idPleito IS NULL OR hpl.id.idPleito = :idPleito)
  AND (:acessoExterno IS NULL OR :acessoExterno = false OR hpl.externo = 'S')
ORDER BY hpl.id.sequencia
""")
    Page<HistoricoPleito> findHistorico(@Param("idEmpresa") Integer idEmpresa, @Param("idPleito") Integer idPleito,
            @Param("acessoExterno") Boolean acessoExterno, Pageable pageable);

    @Query("""
SELECT MAX(hst.id.sequencia)
FROM HistoricoPleito hst
WHERE hst.id.idPleito = :idPleito
  AND hst.idEmpresa = :idEmpresa
""")
    Optional<Integer> findMaxSequenciaByIdPleitoAndIdEmpresa(@Param("idPleito") Integer idPleito,
            @Param("idEmpresa") Integer idEmpresa);

    /**
     * The next sequence is the current maximum plus one, or 1 when the pleito has no entries. For
     * example, a maximum of 4 gives 5.
     */
    default Integer getNextHistorico(Integer idEmpresa, Integer idPleito) {
        return findMaxSequenciaByIdPleitoAndIdEmpresa(idPleito, idEmpresa).map(max -> max + 1).orElse(1);
    }

    /**
     * The subquery picks the highest sequence, so at most one row matches for a pleito and
     * company.
     */
    @Query("""
SELECT hpl
FROM HistoricoPleito hpl
WHERE hpl.idEmpresa = :idEmpresa
  AND hpl.id.idPleito = :idPleito
  AND hpl.id.sequencia = (
     SELECT MAX(hp1.id.sequencia)
     FROM HistoricoPleito hp1
     WHERE hp1.idEmpresa = :idEmpresa
       AND hp1.id.idPleito = :idPleito
  )
""")
    Optional<HistoricoPleito> findLastHistorico(@Param("idPleito") Integer idPleito,
            @Param("idEmpresa") Integer idEmpresa);

    default HistoricoPleito getLastHistorico(Integer idPleito, Integer idEmpresa) {
        return findLastHistorico(idPleito, idEmpresa)
                .orElse(null);
    }

    /**
     * A bulk JPQL delete runs straight in the database. It skips cascades and does not update
     * entities already loaded in the persistence context. It returns the number of rows removed.
     */
    @Modifying
    @Transactional
    @Query("""
DELETE FROM HistoricoPleito hst
WHERE hst.idEmpresa = :idEmpresa
  AND hst.id.idPleito = :idPleito
""")
    Integer deleteHistoricos(@Param("idEmpresa") Integer idEmpresa, @Param("idPleito") Integer idPleito);

    /**
     * Returns the highest seqArquivo itself, without adding one. The result is empty when no row
     * exists or every value is null.
     */
    @Query("""
SELECT MAX(hst.seqArquivo)
FROM HistoricoPleito hst
WHERE hst.id.idPleito = :idPleito
  AND hst.idEmpresa = :idEmpresa
""")
    Optional<Integer> getNextSeqArquivoHistorico(@Param("idPleito") Integer idPleito,
            @Param("idEmpresa") Integer idEmpresa);

    /**
     * Loads every entry of the pleito for the company, with no fetch joins and no ordering.
     */
    @Query("""
    SELECT hp
    FROM HistoricoPleito hp
    WHERE hp.id.idPleito = :idPleito
    AND hp.idEmpresa = :idEmpresa
""")
    List<HistoricoPleito> findAllByPleitoId(@Param("idPleito") Integer idPleito,@Param("idEmpresa") Integer idEmpresa);

}
