/*
 * Repository for demand objectives, with id lookup and a paged, company-scoped list that can be
 * filtered by description text and group and is sorted by description.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.DemandaObjetivo;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DemandaObjetivoDAO extends JpaRepository<DemandaObjetivo, Integer> {

    @Query("FROM DemandaObjetivo obj WHERE obj.id = :id")
    Optional<DemandaObjetivo> findById(int id);

    /**
     * A null search or grupo disables that filter; otherwise the term is wrapped as '%term%' and
     * compared upper-cased, so "agua" matches "Drenagem de AGUA".
     */
    @Query(value = """
                FROM DemandaObjetivo obj
                WHERE obj.idEmpresa = :idEmpresa
                    AND (:search IS NULL OR UPPER(obj.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
                    AND (:grupo IS NULL OR obj.grupo = :grupo)
                ORDER BY obj.descricao
            """)
    Page<DemandaObjetivo> findAll(Integer idEmpresa, @Nullable String search, @Nullable Integer grupo, Pageable pageable);
}
