/*
 * Spring Data repository for EnquadramentoPleitoArea links that reads or deletes all links of one
 * enquadramento by its id.
 */
package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.EnquadramentoPleitoArea;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface EnquadramentoPleitoAreaDAO extends JpaRepository<EnquadramentoPleitoArea, Integer> {
    
    /**
     * Fetches each link's area in the same query, so reading it later needs no extra lookup; links
     * without an area are still returned.
     */
    @Query("SELECT ea\n" +
           "FROM EnquadramentoPleitoArea ea\n" +
           "LEFT JOIN FETCH ea.area\n" +
           "WHERE ea.enquadramento.id = :enquadramentoId\n")
    List<EnquadramentoPleitoArea> findByEnquadramentoId(@Param("enquadramentoId") Integer enquadramentoId);
    
    /**
     * Runs as a bulk delete in the database and returns nothing, so the number of removed links is
     * not reported.
     */
    @Modifying
    @Query("DELETE FROM EnquadramentoPleitoArea ea\n" +
           "WHERE ea.enquadramento.id = :enquadramentoId\n")
    void deleteByEnquadramentoId(@Param("enquadramentoId") Integer enquadramentoId);
}
