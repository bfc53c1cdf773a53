/*
 * Spring Data repository for the attachments of a meeting record. Each row has a composite key of
 * company id, record id and sequence. Both queries fetch the attachment itself along with the link
 * row.
 */
package br.gov.torletix.sgctt.services.dao.relacoes;

import br.gov.torletix.sgctt.relacoes.RegistroReuniaoAnexo;
import br.gov.torletix.sgctt.relacoes.RegistroReuniaoAnexoPK;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface RegistroReuniaoAnexoDAO extends
	JpaRepository<RegistroReuniaoAnexo, RegistroReuniaoAnexoPK> {

    /**
     * Filters on company and record id together, which are the first two key parts. The method
     * takes the company id first, then the record id.
     */
    @Query("""
	    FROM RegistroReuniaoAnexo reg
	    LEFT JOIN FETCH reg.anexo
	    WHERE reg.id.idRegistro = :idRegistro
	        AND reg.id.idEmpresa = :idEmpresa
	""")
    Page<RegistroReuniaoAnexo> findAnexos(int idEmpresa, int idRegistro, Pageable pageable);

    /**
     * Adds the sequence to address a single attachment; no match gives an empty Optional.
     */
    @Query("""
	    FROM RegistroReuniaoAnexo reg
	        LEFT JOIN FETCH reg.anexo
	        WHERE reg.id.idRegistro = :idRegistro
	        AND reg.id.idEmpresa = :idEmpresa
	        AND reg.id.sequencia = :sequencia
	""")
    Optional<RegistroReuniaoAnexo> findAnexoById(int idEmpresa, int idRegistro, int sequencia);

}
