/*
 * Spring Data repository for the rows that link an information entry to its attachments. Each row
 * is keyed by the entry id plus a sequence number. Both queries load the linked attachment in the
 * same statement.
 */
package br.gov.torletix.sgctt.services.dao.relacoes;

import br.gov.torletix.sgctt.relacoes.RegistroInformacaoAnexo;
import br.gov.torletix.sgctt.relacoes.RegistroInformacaoAnexoPK;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface RegistroInformacaoAnexoDAO extends JpaRepository<RegistroInformacaoAnexo, RegistroInformacaoAnexoPK> {

    /**
     * Returns one page of the entry's attachment links; an entry with none gives an empty page.
     */
    @Query("FROM RegistroInformacaoAnexo reg LEFT JOIN FETCH reg.anexo WHERE reg.id.idInformacao = :idInformacao")
    Page<RegistroInformacaoAnexo> findAnexosByRegistroId(int idInformacao, Pageable pageable);

    /**
     * Both key parts must match; no match gives an empty Optional.
     */
    @Query("""
	FROM RegistroInformacaoAnexo reg
	LEFT JOIN FETCH reg.anexo
	WHERE reg.id.idInformacao = :idInformacao
	AND reg.id.sequencia = :sequencia
""")
    Optional<RegistroInformacaoAnexo> findAnexoById(Integer idInformacao, Integer sequencia);

}
