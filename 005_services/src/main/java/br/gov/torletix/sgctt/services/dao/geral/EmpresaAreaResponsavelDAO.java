/*
 * Spring Data repository for area responsibility links, keyed by EmpresaAreaResponsavelPK, adding
 * JPQL queries beside the inherited CRUD methods. The added lookups cover an area and user pair,
 * an exact user name plus area description within a company, and a paged, filtered listing.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel;
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavelPK;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface EmpresaAreaResponsavelDAO extends JpaRepository<EmpresaAreaResponsavel,  EmpresaAreaResponsavelPK> {

    /**
     * Overload of findById taking the two key parts separately, area first and user second,
     * instead of an EmpresaAreaResponsavelPK.
     */
    @Query("""
            FROM EmpresaAreaResponsavel resp
            WHERE resp.id.idUsuario = :idUsuario
            AND resp.id.idArea = :idArea
            """)
    Optional<EmpresaAreaResponsavel> findById(Integer idArea, Integer idUsuario);
    

    /**
     * Exact, case-sensitive match on user name and area description within a company. DISTINCT
     * keeps each link once despite the fetch joins. The conditions on r and a drop links with no
     * user or area, even though the joins are LEFT.
     */
    @Query("""
    	    SELECT DISTINCT ear FROM EmpresaAreaResponsavel ear
    	    LEFT JOIN FETCH ear.responsavel r
    	    LEFT JOIN FETCH ear.area a
    	    WHERE ear.idEmpresa = :idEmpresa
    	    AND r.nome = :nomeResponsavel
    	    AND a.descricao = :descricaoArea
    	    """)
    List<EmpresaAreaResponsavel> findByResponsavelAndArea(@Param("nomeResponsavel") String nomeResponsavel,
    	                                                  @Param("descricaoArea") String descricaoArea,
    	                                                  @Param("idEmpresa") Integer idEmpresa);


    /**
     * Paged listing for one company. When search is neither null nor empty, it matches
     * case-insensitively anywhere in the user's name or email, so "sil" matches "SILVA". A null or
     * empty idArea leaves areas unfiltered; otherwise only those ids are kept. The safe-navigation
     * ?.size() stops a null list from failing inside the SpEL expression.
     */
    @Query("""
              FROM EmpresaAreaResponsavel resp
              LEFT JOIN FETCH resp.responsavel usr
              LEFT JOIN FETCH resp.area
              WHERE (
                  :#{#search} IS NULL
                  OR :#{#search}   = ''
                  OR UPPER(usr.nome)  LIKE CONCAT('%', UPPER(:#{#search}), '%')
                  OR UPPER(usr.email) LIKE CONCAT('%', UPPER(:#{#search}), '%')
              )
              AND resp.idEmpresa = :idAgencia
              AND (:#{#idArea} IS NULL OR
                  :#{#idArea?.size()} = 0 OR
                  resp.id.idArea IN :idArea
                  )
            """)
    Page<EmpresaAreaResponsavel> findAll(@Param("idAgencia") Integer idAgencia,
                                         @Param("idArea") List<Integer> idArea,
                                         @Param("search") String search,
                                         Pageable pageable);
}
