/*
 * Repository for SeqTable rows keyed by a string code, with a bulk update that sets one sequence
 * counter back to zero.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.SeqTable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SeqTableDAO extends JpaRepository<SeqTable, String> {

    /**
     * Bulk update that bypasses loaded entities and must run in a transaction; returns rows
     * updated, 0 for an unknown code.
     */
    @Modifying
    @Query("UPDATE SeqTable s SET s.nuSequencia = 0 WHERE s.cdSequencia = :cdSequencia")
    int resetSequencia(@Param("cdSequencia") String cdSequencia);

}
