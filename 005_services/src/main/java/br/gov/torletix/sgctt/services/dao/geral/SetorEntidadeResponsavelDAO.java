/*
 * Repository for the people responsible for a sector, keyed by a composite of sector id and
 * sequence number. It offers a paged name search within one sector of one entity and a lookup by
 * both key parts that also loads the sector.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.SetorEntidadeResponsavel;
import br.gov.torletix.sgctt.geral.SetorEntidadeResponsavelPK;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SetorEntidadeResponsavelDAO extends JpaRepository<SetorEntidadeResponsavel, SetorEntidadeResponsavelPK> {

  /**
   * The alias setor names a responsible row, not a sector. Although the joins are LEFT, the WHERE
   * on ent.id and set.id drops rows lacking either. A null or empty search returns everyone in the
   * sector; otherwise nome must contain it, ignoring case, so "ana" matches "Mariana".
   */
  @Query("SELECT setor FROM SetorEntidadeResponsavel setor\n" +
          "LEFT JOIN FETCH setor.setor set\n" +
          "LEFT JOIN FETCH set.entidade ent\n" +
          "WHERE ent.id = :idEntidade\n" +
          "AND set.id = :idSetor\n" +
          "AND (:#{#search} IS NULL OR\n" +
          ":#{#search} = '' OR\n" +
          "UPPER(setor.nome) LIKE CONCAT('%', UPPER(:#{#search}), '%'))\n")
  Page<SetorEntidadeResponsavel> findAllByIdEntidade(@Param("idEntidade") Integer idEntidade,
                                                     @Param("idSetor") Integer idSetor,
                                                     @Param("search") String search,
                                                     Pageable pageable);


  /**
   * Both key parts are required; the setor is fetched in the same query, and no match gives an
   * empty Optional.
   */
  @Query("SELECT responsavel FROM SetorEntidadeResponsavel responsavel\n" +
          "LEFT JOIN FETCH responsavel.setor\n" +
          "WHERE responsavel.id.idSetor = :idSetor\n" +
          "AND responsavel.id.sequencia = :sequencia\n")
  Optional<SetorEntidadeResponsavel> findByIdAndFetchSetor(@Param("idSetor") Integer idSetor, @Param("sequencia") Integer sequencia);
}
