/*
 * Repository for prioritization indices, with id lookup and a company-scoped paged list sorted by
 * description.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.IndicePriorizacao;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface IndicePriorizacaoDAO extends JpaRepository<IndicePriorizacao, Integer> {

    @Query("FROM IndicePriorizacao ind WHERE ind.id = :idIndice")
    Optional<IndicePriorizacao> findById(int idIndice);

    /**
     * A null search lists every index of the company; otherwise descriptions containing the term
     * ignoring case are kept, e.g. "risco" matches "Indice de Risco".
     */
    @Query(value = """
                FROM IndicePriorizacao ind
                WHERE ind.idEmpresa = :idEmpresa
                AND (:search IS NULL OR UPPER(ind.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
                ORDER BY ind.descricao
            """)
    Page<IndicePriorizacao> findAll(int idEmpresa, String search, Pageable pageable);
}
