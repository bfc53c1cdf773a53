/*
 * Spring Data repository for spreadsheet import records, with the related user, company and
 * attached file loaded eagerly. getById loads one import by id. findAll pages through imports
 * under a set of optional filters.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacaoStatus;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ImportacaoMonitoracaoDAO extends JpaRepository<ImportacaoMonitoracao, Integer> {

    /**
     * The fetch joins load responsavel, empresa and anexoPlanilha in the same query. An unknown id
     * yields an empty Optional.
     */
    @Query("FROM ImportacaoMonitoracao imp\n" +
            "    LEFT JOIN FETCH imp.responsavel\n" +
            "    LEFT JOIN FETCH imp.empresa\n" +
            "    LEFT JOIN FETCH imp.anexoPlanilha\n" +
            "WHERE imp.id = :idImportacao\n" )
    Optional<ImportacaoMonitoracao> getById(int idImportacao);

    /**
     * Each filter is optional: a null parameter turns its condition off. Example: passing only
     * idEmpresa=5 returns every import of company 5. The date bounds are inclusive and use the
     * same double CAST in the null test and in the comparison. The SpEL expression is true when
     * tipoAtivos is null or empty, which skips the IN test. No countQuery is declared, so the
     * count for paging is derived by Spring Data.
     */
    @Query("    FROM ImportacaoMonitoracao imp\n" +
            "        LEFT JOIN FETCH imp.responsavel AS rsim\n" +
            "        LEFT JOIN FETCH imp.empresa\n" +
            "        LEFT JOIN FETCH imp.anexoPlanilha\n" +
            "    WHERE (:idEmpresa IS NULL OR imp.idEmpresa = :idEmpresa)\n" +
            "        AND (CAST(CAST(:dataInicio AS STRING) AS TIMESTAMP) IS NULL OR imp.datHorImportacao >= CAST(CAST(:dataInicio AS STRING) AS TIMESTAMP))\n" +
            "        AND (CAST(CAST(:dataFinal AS STRING) AS TIMESTAMP) IS NULL OR imp.datHorImportacao <= CAST(CAST(:dataFinal AS STRING) AS TIMESTAMP))\n" +
            "        AND (:#{#tipoAtivos == null || #tipoAtivos.isEmpty()} IS TRUE OR imp.tipoAtivo IN (:tipoAtivos))\n" +
            "        AND (:status IS NULL OR imp.status = :status)\n" +
            "        AND (:idResponsavel IS NULL OR imp.idResponsavel = :idResponsavel)\n")
    Page<ImportacaoMonitoracao> findAll(Integer idEmpresa, LocalDateTime dataInicio, LocalDateTime dataFinal, List<TipoAtivo> tipoAtivos, TipoImportacaoStatus status, Integer idResponsavel, Pageable pageable);

}
