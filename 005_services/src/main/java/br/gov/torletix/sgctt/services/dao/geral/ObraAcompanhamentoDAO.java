/*
 * Spring Data JPA repository for ObraAcompanhamento records, with every query limited to one
 * company through idEmpresa. Three finders return whole entities, by obra, by company or by road.
 * The fourth builds dashboard rows counting records per obra type description and road. The
 * concession-year filter is optional: passing null for anoConcessao matches every year.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraAcompanhamentoTipoObraRodoviaRowDTO;
import br.gov.torletix.sgctt.geral.ObraAcompanhamento;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ObraAcompanhamentoDAO extends JpaRepository<ObraAcompanhamento, Integer> {

    @Query("SELECT oa FROM ObraAcompanhamento oa WHERE oa.idEmpresa = :idEmpresa AND oa.idObra = :idObra")
    List<ObraAcompanhamento> findByEmpresaAndObra(@Param("idEmpresa") Integer idEmpresa,
                                                  @Param("idObra") Integer idObra);

    @Query("SELECT oa FROM ObraAcompanhamento oa WHERE oa.idEmpresa = :idEmpresa")
    List<ObraAcompanhamento> findByEmpresa(@Param("idEmpresa") Integer idEmpresa);

    /**
     * The "(:anoConcessao IS NULL OR ...)" test turns the year into an optional filter, so
     * findByEmpresaAndIdRodovia(1, 5, null) returns records of road 5 for every year.
     */
    @Query("SELECT oa FROM ObraAcompanhamento oa WHERE oa.idEmpresa = :idEmpresa AND oa.idRodovia = :idRodovia AND (:anoConcessao IS NULL OR oa.anoConcessao = :anoConcessao)")
    List<ObraAcompanhamento> findByEmpresaAndIdRodovia(@Param("idEmpresa") Integer idEmpresa, @Param("idRodovia") Integer idRodovia,
            @Param("anoConcessao") Integer anoConcessao);

    @Query("""
            SELECT new br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraAcompanhamentoTipoObraRodoviaRowDTO(
                tp.descricao,
                r.id,
                r.descricao,
                r.uf,
                COUNT(oa)
            )
            FROM ObraAcompanhamento oa
            JOIN Obra o ON o.id = oa.idObra AND o.idEmpresa = oa.idEmpresa
            JOIN TipoObra tp ON tp.id = o.idTipoObra
            JOIN Rodovia r ON r.id = oa.idRodovia AND r.idEmpresa = oa.idEmpresa
            WHERE oa.idEmpresa = :idEmpresa
                AND (:anoConcessao IS NULL OR oa.anoConcessao = :anoConcessao)
            GROUP BY tp.descricao, r.id, r.descricao, r.uf
            ORDER BY tp.descricao ASC, r.descricao ASC, r.id ASC
            """)
    List<ObraAcompanhamentoTipoObraRodoviaRowDTO> countByTipoObraDescricaoAndRodovia(Integer idEmpresa, Integer anoConcessao);
}
