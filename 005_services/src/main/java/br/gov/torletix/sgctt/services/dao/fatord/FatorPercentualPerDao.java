/*
 * Spring Data repository for FatorPercentualPer, keyed by the composite FatorPercentualPerId. Its
 * reads load empresa, rodovia, itemFator and estruturaContrato in the same query through JOIN
 * FETCH. The inherited findById and paged findAll are replaced with fetching versions, and a paged
 * search by optional structure and highway ids is added.
 */
package br.gov.torletix.sgctt.services.dao.fatord;

import br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper.FatorPercentualPer;
import br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper.FatorPercentualPerId;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface FatorPercentualPerDao extends JpaRepository<FatorPercentualPer, FatorPercentualPerId> {

    /**
     * Overrides the inherited lookup so that a hit comes back with its four associations already
     * loaded, and no match gives an empty Optional.
     */
    @Override
    @Query("""
    SELECT fpp FROM FatorPercentualPer fpp
    JOIN FETCH fpp.empresa
    JOIN FETCH fpp.rodovia
    JOIN FETCH fpp.itemFator
    JOIN FETCH fpp.estruturaContrato
    WHERE fpp.id = :id
""")
    @NotNull
    Optional<FatorPercentualPer> findById(@Param("id") @NotNull FatorPercentualPerId fatorPercentualPerId);

    /**
     * The separate count query counts rows without the fetch joins, because paging only needs the
     * total.
     */
    @Override
    @Query(value = """
    SELECT fpp FROM FatorPercentualPer fpp
    JOIN FETCH fpp.empresa
    JOIN FETCH fpp.rodovia
    JOIN FETCH fpp.itemFator
    JOIN FETCH fpp.estruturaContrato
""",
            countQuery = """
    SELECT count(fpp) FROM FatorPercentualPer fpp
""")
    @NotNull
    Page<FatorPercentualPer> findAll(@NotNull Pageable pageable);

    /**
     * Each filter left null is ignored. Passing null for both pages every row, and passing only
     * idRodovia 3 returns the rows of highway 3 under any structure.
     */
    @Query(value = """
    SELECT fpp FROM FatorPercentualPer fpp
    JOIN FETCH fpp.empresa
    JOIN FETCH fpp.rodovia
    JOIN FETCH fpp.itemFator
    JOIN FETCH fpp.estruturaContrato
    WHERE (:idEstruturaPer IS NULL OR fpp.id.idEstruturaPer = :idEstruturaPer)
    AND (:idRodovia IS NULL OR fpp.id.idRodovia = :idRodovia)
""",
            countQuery = """
    SELECT count(fpp) FROM FatorPercentualPer fpp
    WHERE (:idEstruturaPer IS NULL OR fpp.id.idEstruturaPer = :idEstruturaPer)
    AND (:idRodovia IS NULL OR fpp.id.idRodovia = :idRodovia)
""")
    Page<FatorPercentualPer> buscarTodosComFiltros(Pageable pageable,
                                                   @Param("idEstruturaPer") Integer idEstruturaPer,
                                                   @Param("idRodovia") Integer idRodovia);
}
