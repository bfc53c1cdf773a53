/*
 * Repository for demand statuses, with id lookup and a paged, company-scoped list sorted by
 * description.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.DemandaStatus;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DemandaStatusDAO extends JpaRepository<DemandaStatus, Integer> {
    @Query("FROM DemandaStatus dem WHERE dem.id = :idStatus")
    Optional<DemandaStatus> findById(int idStatus);

    /**
     * search and status are optional, and a null skips that filter. Otherwise the description must
     * contain the text ignoring case, and status must equal the given character. For example,
     * search "abert" with status 'A' keeps only rows that match both.
     */
    @Query(value = """
                FROM DemandaStatus status
                WHERE status.idEmpresa = :idEmpresa
                    AND (:search IS NULL OR UPPER(status.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
                    AND (:status IS NULL OR status.status = :status)
                ORDER BY status.descricao
            """)
    Page<DemandaStatus> findAll(int idEmpresa, @Nullable String search, @Nullable Character status, Pageable pageable);
}
