/*
 * Repository for the documents attached to a condition, keyed by the composite
 * CondicionanteDocumentoPK, with one paged query that projects each document straight into a
 * pagination DTO.
 */
package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.core.dto.licencas.CondicionanteDocumentoPaginationDTO;
import br.gov.torletix.sgctt.licencas.CondicionanteDocumento;
import br.gov.torletix.sgctt.licencas.CondicionanteDocumentoPK;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Only findDocumentos is added; the rest comes from JpaRepository.
 */
public interface CondicionanteDocumentoDAO extends JpaRepository<CondicionanteDocumento, CondicionanteDocumentoPK> {

    /**
     * Retorna os documentos da condicionante.
     *
     * @param idCondicionante                     Id da condicionante
     * @param pageable                            Configuracoes da pagina
     * @return Pagina de documentos
     */
    @Query("SELECT new br.gov.torletix.sgctt.core.dto.licencas.CondicionanteDocumentoPaginationDTO(\n" +
            "doc,\n" +
            "anx,\n" +
            "emp.sigla\n" +
            ")\n" +
            "FROM CondicionanteDocumento doc\n" +
            "LEFT JOIN doc.empresa emp\n" +
            "LEFT JOIN doc.anexo anx\n" +
            "JOIN doc.condicionante con\n" +
            "WHERE con.id = :idCondicionante\n")
    Page<CondicionanteDocumentoPaginationDTO> findDocumentos(
            @Param("idCondicionante") final Integer idCondicionante,
            final Pageable pageable);

}
