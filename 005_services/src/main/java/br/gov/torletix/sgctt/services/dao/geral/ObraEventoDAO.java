/*
 * Spring Data JPA repository for ObraEvento records, with every query limited to one company
 * through idEmpresa. The finders return whole events by obra, by company or by road. The last
 * method builds dashboard rows counting events per status and road. A null anoConcessao disables
 * the year filter.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraEventoStatusRodoviaCountRowDTO;
import br.gov.torletix.sgctt.geral.ObraEvento;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ObraEventoDAO extends JpaRepository<ObraEvento, Integer> {

    @Query("SELECT oe FROM ObraEvento oe WHERE oe.idEmpresa = :idEmpresa AND oe.idObra = :idObra")
    List<ObraEvento> findByEmpresaAndObra(@Param("idEmpresa") Integer idEmpresa,
                                           @Param("idObra") Integer idObra);

    @Query("SELECT oe FROM ObraEvento oe WHERE oe.idEmpresa = :idEmpresa")
    List<ObraEvento> findByEmpresa(@Param("idEmpresa") Integer idEmpresa);

    /**
     * Null anoConcessao matches every year; any other value keeps only events of that year.
     */
    @Query("SELECT oe FROM ObraEvento oe WHERE oe.idEmpresa = :idEmpresa AND oe.idRodovia = :idRodovia AND (:anoConcessao IS NULL OR oe.anoConcessao = :anoConcessao)")
    List<ObraEvento> findByEmpresaAndIdRodovia(@Param("idEmpresa") Integer idEmpresa, @Param("idRodovia") Integer idRodovia,
            @Param("anoConcessao") Integer anoConcessao);

    @Query("""
            SELECT new br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraEventoStatusRodoviaCountRowDTO(
                oe.status,
                r.id,
                r.descricao,
                r.uf,
                COUNT(oe)
            )
            FROM ObraEvento oe
            JOIN Rodovia r ON r.id = oe.idRodovia AND r.idEmpresa = oe.idEmpresa
            WHERE oe.idEmpresa = :idEmpresa
                AND oe.status IS NOT NULL
                AND (:anoConcessao IS NULL OR oe.anoConcessao = :anoConcessao)
            GROUP BY oe.status, r.id, r.descricao, r.uf
            ORDER BY oe.status ASC, r.descricao ASC, r.id ASC
            """)
    List<ObraEventoStatusRodoviaCountRowDTO> countByStatusAndRodovia(Integer idEmpresa, Integer anoConcessao);
}
