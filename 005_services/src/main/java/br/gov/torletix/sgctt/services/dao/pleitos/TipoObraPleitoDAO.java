/*
 * Spring Data interface for TipoObraPleito lookups by id and by optional description search.
 */
package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.TipoObraPleito;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface TipoObraPleitoDAO extends JpaRepository<TipoObraPleito, Integer> {

    @Query("FROM TipoObraPleito tp WHERE tp.id = :id")
    Optional<TipoObraPleito> findById(int id);

    /**
     * A null or empty search returns every row. Otherwise the match is a case-insensitive
     * substring, so "ponte" finds "PONTE NOVA".
     */
    @Query("""
    FROM TipoObraPleito AS tp
    WHERE (:#{#search} IS NULL OR
            :#{#search} = '' OR
            UPPER(tp.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))
    """)
    List<TipoObraPleito> findAll(String search);
    
}
