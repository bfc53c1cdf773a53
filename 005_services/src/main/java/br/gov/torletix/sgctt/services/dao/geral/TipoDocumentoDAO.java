/*
 * Repository for document types. It offers a paged search by description text and class, and a
 * lookup by a set of descriptions restricted to class 'LIC'.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.TipoDocumento;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TipoDocumentoDAO extends JpaRepository<TipoDocumento, Integer> {

  /**
   * A null or empty search or classe disables that filter. classe must equal the whole value
   * ignoring case, so "lic" matches 'LIC'.
   */
  @Query("FROM TipoDocumento AS doc\n" +
          "WHERE (:search IS NULL OR  :search = '' OR\n" +
          "        UPPER(doc.descricao) LIKE CONCAT('%', UPPER(:search), '%'))\n" +
          "AND (:classe IS NULL OR :classe = '' OR UPPER(doc.classe) = UPPER(:classe))\n" )
  Page<TipoDocumento> findAllPaginated(String search, String classe, Pageable pageable);

  /**
   * Descriptions match exactly, with case; names not found are simply absent.
   */
  @Query("SELECT tp FROM TipoDocumento tp\n" +
          "WHERE tp.descricao IN :descricoes\n" +
          "AND tp.classe = 'LIC'\n")
  List<TipoDocumento> findAllByDescricoesAndLicenca(@Param("descricoes") Set<String> descricoes);

}
