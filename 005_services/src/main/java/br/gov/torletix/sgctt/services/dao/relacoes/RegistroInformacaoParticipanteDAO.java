/*
 * Spring Data repository for the participants of an information entry, keyed by the entry id plus
 * a sequence number within that entry. Neither query fetches any association.
 */
package br.gov.torletix.sgctt.services.dao.relacoes;

import br.gov.torletix.sgctt.relacoes.RegistroInformacaoParticipante;
import br.gov.torletix.sgctt.relacoes.RegistroInformacaoParticipantePK;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface RegistroInformacaoParticipanteDAO
extends JpaRepository<RegistroInformacaoParticipante, RegistroInformacaoParticipantePK>{

    /**
     * Pages through every participant of one entry; an entry with none yields an empty page.
     */
    @Query("""
	FROM RegistroInformacaoParticipante reg
	WHERE reg.id.idInformacao = :idInformacao
""")
    Page<RegistroInformacaoParticipante> findParticipantesByInformacaoId(int idInformacao, Pageable pageable);

    /**
     * Both key parts must match; a missing pair gives an empty Optional.
     */
    @Query("""
	FROM RegistroInformacaoParticipante reg
	WHERE reg.id.idInformacao = :idInformacao
		AND reg.id.sequencia = :sequencia
""")
    Optional<RegistroInformacaoParticipante> findParticipanteById(int idInformacao, int sequencia);

}
