/*
 * Repository for monitors, with a paged name search and a bulk lookup by name.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.cadastros.Monitorador;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface MonitoradorDAO extends JpaRepository<Monitorador, Integer> {

    /**
     * A null search lists all monitors. Otherwise it does a case-insensitive substring match, and
     * results are ordered by name.
     */
    @Query("""
    FROM Monitorador m
    WHERE (:search IS NULL OR UPPER(m.nome) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
    ORDER BY m.nome
""")
    Page<Monitorador> findBySearch(String search, Pageable pageable);

    /**
     * Only the stored name is lowercased, so the names passed in must already be lowercase.
     */
    @Query("""
    SELECT m FROM Monitorador m
    WHERE LOWER(m.nome) IN (:nomes)
""")
    List<Monitorador> findByNomes(List<String> nomes);

}
