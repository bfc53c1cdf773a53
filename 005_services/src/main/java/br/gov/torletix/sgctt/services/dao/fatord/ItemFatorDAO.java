/*
 * Spring Data repository for ItemFator, keyed by Integer. Each of its paged searches fetches
 * unidadeMedida in the same query and gets its total from a separate count query that has no join.
 */
package br.gov.torletix.sgctt.services.dao.fatord;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfator.ItemFator;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ItemFatorDAO extends JpaRepository<ItemFator, Integer> {

    /**
     * Pages every ItemFator with its unit of measure already loaded.
     */
    @Query(value = "SELECT i FROM ItemFator i JOIN FETCH i.unidadeMedida",
            countQuery = "SELECT COUNT(i) FROM ItemFator i")
    Page<ItemFator> buscarTodosComUnidadeMedida(Pageable pageable);

    /**
     * Both filters are optional, and a null descricao or tipoFaseConcessao removes that test. The
     * description match is a case-insensitive substring: the value is wrapped in % on each side
     * and both sides are lowered, so "ponte" matches "Ponte Nova".
     */
    @Query(value = "SELECT i FROM ItemFator i JOIN FETCH i.unidadeMedida " +
            "WHERE (:descricao IS NULL OR LOWER(i.descricao) LIKE LOWER(CAST(CONCAT('%', :descricao, '%') AS STRING))) " +
            "  AND (:tipoFaseConcessao IS NULL OR i.tipoFaseConcessao = :tipoFaseConcessao)",
            countQuery = "SELECT COUNT(i) FROM ItemFator i WHERE (:descricao IS NULL OR LOWER(i.descricao) LIKE LOWER(CAST(CONCAT('%', :descricao, '%') AS STRING))) AND (:tipoFaseConcessao IS NULL OR i.tipoFaseConcessao = :tipoFaseConcessao)")
    Page<ItemFator> listarComFiltros(@Param("descricao") String descricao,
                                     @Param("tipoFaseConcessao") String tipoFaseConcessao,
                                     Pageable pageable);


    /**
     * Unlike listarComFiltros, this query has no null bypass: the phase is compared only by exact
     * equality.
     */
    @Query(value = "SELECT i FROM ItemFator i JOIN FETCH i.unidadeMedida " +
            "WHERE i.tipoFaseConcessao = :tipoFaseConcessao",
            countQuery = "SELECT COUNT(i) FROM ItemFator i WHERE i.tipoFaseConcessao = :tipoFaseConcessao")
    Page<ItemFator> buscarPorTipoFase(@Param("tipoFaseConcessao") String tipoFaseConcessao, Pageable pageable);
}
