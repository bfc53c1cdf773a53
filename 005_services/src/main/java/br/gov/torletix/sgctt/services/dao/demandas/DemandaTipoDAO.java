/*
 * Repository for demand types whose two queries fetch each type's objective and file list together
 * with it, for both the single lookup and the paged company listing.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.DemandaTipo;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DemandaTipoDAO extends JpaRepository<DemandaTipo, Integer> {

    /**
     * Overrides the inherited findById so the standard lookup also fetch-joins objetivo and
     * arquivos, sparing callers separate lazy loads.
     */
    @Override
    @Query(value = """
                SELECT dem FROM DemandaTipo dem
                LEFT JOIN FETCH dem.objetivo
                LEFT JOIN FETCH dem.arquivos
                WHERE dem.id = :id
            """)
    @NotNull
    Optional<DemandaTipo> findById(@NotNull Integer id);

    /**
     * A null idObjetivo skips the objective filter. A search that is null or an empty string lists
     * every type of the company; otherwise only descriptions containing the text, in any letter
     * case, are kept.
     */
    @Query(value = """
                FROM DemandaTipo dem
                LEFT JOIN FETCH dem.objetivo
                LEFT JOIN FETCH dem.arquivos
                WHERE dem.idEmpresa = :idEmpresa
                    AND (:idObjetivo IS NULL OR dem.idObjetivo = :idObjetivo)
                    AND (:search IS NULL OR CAST(:search AS STRING) = '' OR UPPER(dem.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
                ORDER BY dem.descricao
            """)
    Page<DemandaTipo> findAll(int      idEmpresa  ,
                              Integer  idObjetivo ,
                              String   search     ,
                              Pageable pageable   );

}
