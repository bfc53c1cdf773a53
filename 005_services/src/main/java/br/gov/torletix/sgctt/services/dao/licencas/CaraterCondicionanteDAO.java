/*
 * Spring Data repository for CaraterCondicionante that adds a paged text search over the
 * description, a check of whether any Condicionante points at a given carater, and a lookup by a
 * set of exact descriptions.
 */
package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.CaraterCondicionante;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CaraterCondicionanteDAO extends JpaRepository<CaraterCondicionante, Integer> {

    /**
     * A null or empty search matches every row; otherwise the description must contain the text,
     * compared in upper case, so "agua" matches "ÁGUA POTÁVEL" only where the database upper-cases
     * accents.
     */
    @Query("""
            FROM CaraterCondicionante AS c
            WHERE (:#{#search} IS NULL OR
                   :#{#search} = '' OR
                   UPPER(c.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))
            """)
    Page<CaraterCondicionante> findAll(final String search,
                                       final Pageable pageable);

    /**
     * The WHERE on carater.id drops conditions that have no carater, so the result is true only
     * when at least one condition references this id.
     */
    @Query("""
            SELECT CASE WHEN COUNT(cond) > 0 THEN TRUE ELSE FALSE END
            FROM Condicionante cond
            LEFT JOIN cond.carater carater
            WHERE carater.id = :idCarater
            """)
    boolean existsCondicionanteByIdCarater(final int idCarater);

    /**
     * Descriptions must match exactly as stored; no trimming or case folding is applied.
     */
    @Query("""
            SELECT cc FROM CaraterCondicionante cc
            WHERE cc.descricao IN :descricoes
            """)
    List<CaraterCondicionante> findAllByDescricoes(@Param("descricoes") final Set<String> descricoes);

}
