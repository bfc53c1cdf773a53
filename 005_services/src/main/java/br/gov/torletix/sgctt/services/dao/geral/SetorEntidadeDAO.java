/*
 * Repository for sectors of an entity. It offers a paged text search inside one entity and a
 * lookup that loads a sector together with its responsible people.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.SetorEntidade;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SetorEntidadeDAO extends JpaRepository<SetorEntidade, Integer> {

  /**
   * The SpEL :#{#search} reads the search parameter. Null or empty returns all sectors of the
   * entity; otherwise descricao must contain it, ignoring case.
   */
  @Query("SELECT setor FROM SetorEntidade setor\n" +
          "JOIN setor.entidade ent\n" +
          "WHERE ent.id = :idEntidade\n" +
          "AND (:#{#search} IS NULL OR\n" +
          ":#{#search} = '' OR\n" +
          "UPPER(setor.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))\n")
  Page<SetorEntidade> findAllByIdEntidade(@Param("idEntidade") Integer idEntidade,
                                          @Param("search") String search,
                                          Pageable pageable);

  /**
   * Fetches responsaveis in the same query. The LEFT join keeps sectors with none; an unknown id
   * gives an empty Optional.
   */
  @Query("SELECT setor FROM SetorEntidade setor\n" +
          "LEFT JOIN FETCH setor.responsaveis\n" +
          "WHERE setor.id = :idSetor\n")
  Optional<SetorEntidade> findByIdAndFetchResponsaveis(Integer idSetor);
}
