/*
 * Repository for TrechoHomogeneo rows, with a paged search combining optional filters and a by-id
 * lookup that also loads the rodovia.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.beans.geral.TrechoHomogeneo;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface TrechoHomogeneoDAO extends JpaRepository<TrechoHomogeneo, Integer> {

    /**
     * Each filter is skipped when its parameter is null. empresas matches company siglas and
     * idRodovia a list of road ids. search is a case-insensitive contains match on
     * trechoHomogeneo. lastUpdate is converted through a string to DATE and keeps rows created or
     * altered on or after it. The empresa join only filters; it is not fetched.
     */
    @Query("FROM TrechoHomogeneo th " +
            "LEFT JOIN FETCH th.rodovia AS rdv " +
            "LEFT JOIN rdv.empresa AS emp " +
            "WHERE (:empresas IS NULL OR emp.sigla IN (:empresas)) " +
            "  AND (:idRodovia IS NULL OR th.idRodovia IN (:idRodovia)) " +
            "  AND (:search IS NULL OR UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) = '' OR UPPER(th.trechoHomogeneo) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))) " +
            "  AND (:lastUpdate IS NULL OR th.datHorCadastro >= CAST(CAST(:lastUpdate AS STRING) AS DATE) OR th.datHorAlteracao >= CAST(CAST(:lastUpdate AS STRING) AS DATE))"
    )
    public Page<TrechoHomogeneo> findAll(String search, List<Integer> idRodovia, List<String> empresas, LocalDateTime lastUpdate, Pageable pageable);

    /**
     * Overload taking a primitive int that fetches rodovia in the same query; a missing id gives
     * an empty Optional.
     */
    @Query("FROM TrechoHomogeneo th LEFT JOIN FETCH th.rodovia WHERE th.id = :idTrechoHomogeneo")
    public Optional<TrechoHomogeneo> findById(int idTrechoHomogeneo);
}
