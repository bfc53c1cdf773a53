/*
 * Spring Data repository for the participants of a meeting record, keyed by company id, record id
 * and a sequence.
 */
package br.gov.torletix.sgctt.services.dao.relacoes;

import br.gov.torletix.sgctt.relacoes.RegistroReuniaoParticipante;
import br.gov.torletix.sgctt.relacoes.RegistroReuniaoParticipantePK;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface RegistroReuniaoParticipanteDAO extends
	JpaRepository<RegistroReuniaoParticipante, RegistroReuniaoParticipantePK> {

    /**
     * Lists one record's participants with area, user and sector loaded in the same query. The
     * method takes the company id before the record id.
     */
    @Query("""
	    FROM RegistroReuniaoParticipante reg
	        LEFT JOIN FETCH reg.area AS area
	        LEFT JOIN FETCH reg.usuario AS user
	        LEFT JOIN FETCH reg.setor AS setor
	    WHERE reg.id.idRegistro = :idRegistro
	        AND reg.id.idEmpresa = :idEmpresa
	""")
    Page<RegistroReuniaoParticipante> findParticipantes(int idEmpresa, int idRegistro, Pageable pageable);

    /**
     * Loads one participant by its full key without fetching its area, user or sector.
     */
    @Query("""
	    FROM RegistroReuniaoParticipante reg
	    WHERE reg.id.idRegistro = :idRegistro
	        AND reg.id.idEmpresa = :idEmpresa
	        AND reg.id.sequencia = :sequencia
	""")
    Optional<RegistroReuniaoParticipante> findParticipanteById(int idEmpresa, int idRegistro, int sequencia);

}
