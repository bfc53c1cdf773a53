/*
 * Spring Data repository for AssuntoPleito entities, adding one case-insensitive description
 * search to the inherited CRUD methods.
 */
package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.AssuntoPleito;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface AssuntoPleitoDAO extends JpaRepository<AssuntoPleito, Integer> {

    /**
     * A null or empty search returns every AssuntoPleito; otherwise descricao must contain it
     * anywhere, ignoring case.
     */
    @Query(""
        + "FROM AssuntoPleito AS ast\n"
        + "WHERE (:#{#search} IS NULL OR\n"
        + "        :#{#search} = '' OR\n"
        + "        UPPER(ast.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))\n")
    public List<AssuntoPleito> findAll(String search);
    
}
