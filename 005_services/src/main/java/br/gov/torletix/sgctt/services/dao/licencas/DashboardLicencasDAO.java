/*
 * Aggregate queries for a license dashboard that count licenses and their conditions, in total or
 * grouped by status description. Every query takes an optional list of company ids, where null
 * counts all companies. The grouped queries return description and count pairs, either as
 * CategoriaQuantidadeDTO objects or as Object[] rows with the description at index 0 and the count
 * at index 1. Groups appear only for statuses that have at least one row, in alphabetical order.
 */
package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.core.dto.licencas.CategoriaQuantidadeDTO;
import br.gov.torletix.sgctt.licencas.Licenca;
import br.gov.torletix.sgctt.licencas.TipoStatusLicenca;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Licenca is the nominal entity, but several queries here count Condicionante rows reached through
 * their license.
 */
@Repository
public interface DashboardLicencasDAO extends JpaRepository<Licenca, Integer> {

    // Counts licenses filtered by companies, expiration date range and status; a null parameter disables its filter.
    @Query("""
    SELECT COUNT(l) FROM Licenca l
    WHERE (:idsEmpresa IS NULL OR l.idEmpresa IN :idsEmpresa)
    AND (CAST(CAST(:dataVencimentoInicio AS STRING) AS DATE) IS NULL OR l.dataVencimento >= CAST(CAST(:dataVencimentoInicio AS STRING) AS DATE))
    AND (CAST(CAST(:dataVencimentoFim AS STRING) AS DATE) IS NULL OR l.dataVencimento <= CAST(CAST(:dataVencimentoFim AS STRING) AS DATE))
    AND (:status IS NULL OR l.status.status = :status)
""")
    Long contarLicencas(final List<Integer> idsEmpresa,
                        final LocalDate dataVencimentoInicio,
                        final LocalDate dataVencimentoFim,
                        final TipoStatusLicenca status);

    // new ...CategoriaQuantidadeDTO(...) → converts result to DTO
    @Query("""
    SELECT new br.gov.torletix.sgctt.core.dto.licencas.CategoriaQuantidadeDTO(s.descricao, COUNT(l))
    FROM Licenca l
    JOIN l.status s
    WHERE (:idsEmpresa IS NULL OR l.idEmpresa IN :idsEmpresa)
    GROUP BY s.descricao
    ORDER BY s.descricao
""")
    List<CategoriaQuantidadeDTO> contarLicencasPorStatusDashboard(@Param("idsEmpresa") final List<Integer> idsEmpresa);

    /**
     * Conditions are tied to a company through their license; the inner join leaves out any
     * condition without a license.
     */
    @Query("""
    SELECT COUNT(c) FROM Condicionante c
    JOIN c.licenca l
    WHERE (:idsEmpresa IS NULL OR l.idEmpresa IN :idsEmpresa)
""")
    Long contarCondicionantesPorEmpresa(@Param("idsEmpresa") final List<Integer> idsEmpresa);

    /**
     * The inner joins leave out conditions lacking a license or a status, and a status with no
     * conditions produces no group rather than a zero count.
     */
    @Query("""
    SELECT new br.gov.torletix.sgctt.core.dto.licencas.CategoriaQuantidadeDTO(sc.descricao, COUNT(c))
    FROM Condicionante c
    JOIN c.licenca l
    JOIN c.statusCondicionante sc
    WHERE (:idsEmpresa IS NULL OR l.idEmpresa IN :idsEmpresa)
    GROUP BY sc.descricao
    ORDER BY sc.descricao
""")
    List<CategoriaQuantidadeDTO> contarCondicionantesPorStatus(@Param("idsEmpresa") final List<Integer> idsEmpresa);

    // Returns only the listed statuses
    @Query("""
    SELECT s.descricao, COUNT(l) FROM Licenca l
    JOIN l.status s
    WHERE (:idsEmpresa IS NULL OR l.idEmpresa IN :idsEmpresa)
    AND UPPER(TRIM(s.descricao)) IN ('VIGENTE', 'RENOVADA', 'REVOGADA', 'EM PRORROGAÇÃO', 'EM ANDAMENTO')
    GROUP BY s.descricao
    ORDER BY s.descricao
""")
    List<Object[]> contarLicencasPorStatusEspecificos(@Param("idsEmpresa") final List<Integer> idsEmpresa);

    // Returns only the listed statuses
    @Query("""
    SELECT sc.descricao, COUNT(c) FROM Condicionante c
    JOIN c.licenca l
    JOIN c.statusCondicionante sc
    WHERE (:idsEmpresa IS NULL OR l.idEmpresa IN :idsEmpresa)
    AND UPPER(TRIM(sc.descricao)) IN ('EM ATENDIMENTO', 'NÃO ATENDIDA', 'CANCELADA')
    GROUP BY sc.descricao
    ORDER BY sc.descricao
""")
    List<Object[]> contarCondicionantesPorStatusEspecificos(@Param("idsEmpresa") final List<Integer> idsEmpresa);

}
