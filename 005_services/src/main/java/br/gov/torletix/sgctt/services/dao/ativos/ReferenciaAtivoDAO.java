/*
 * Spring Data repository for ReferenciaAtivo with integer ids, where Spring generates the
 * implementation. Each lookup is written as JPQL in its annotation and returns every matching row
 * as a list.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ReferenciaAtivoDAO extends JpaRepository<ReferenciaAtivo, Integer> {

    @Query("""
    SELECT ref FROM ReferenciaAtivo ref
    WHERE ref.nome IN (:nomes)
""")
    List<ReferenciaAtivo> findAllByNomes(List<String> nomes);

    @Query("""
SELECT ref FROM ReferenciaAtivo ref
WHERE ref.tipoAtivo = :tipoAtivo
""")
    List<ReferenciaAtivo> findAllByTipoAtivo(@Param("tipoAtivo") TipoAtivo tipoAtivo);

    @Query("SELECT r FROM ReferenciaAtivo r WHERE r.id IN :ids")
    List<ReferenciaAtivo> findAllByIds(@Param("ids") Set<Integer> ids);


    /**
     * Both conditions are equalities joined by AND, so a row must match the asset type and the
     * reference field exactly.
     */
    @Query("""
 SELECT ref FROM ReferenciaAtivo ref
 WHERE ref.tipoAtivo = :tipoAtivo
 AND ref.campoReferencia = :campoReferencia
""")
    List<ReferenciaAtivo> findAllByTipoAtivoAndCampoReferencia(@Param("tipoAtivo") TipoAtivo tipoAtivo, @Param("campoReferencia") String campoReferencia);
}
