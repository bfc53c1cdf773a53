/*
 * Pairs a condition document with its attachment view for paged listings. @JsonUnwrapped flattens
 * the document's fields into the top-level JSON, and the attachment stays nested under anexo.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.dto.ged.AnexoResponseDTO;
import br.gov.torletix.sgctt.licencas.CondicionanteDocumento;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

public record CondicionanteDocumentoPaginationDTO(
    @JsonUnwrapped CondicionanteDocumento documento,
    AnexoResponseDTO anexo
) {
  /**
   * Builds the attachment view from the Anexo entity and the company abbreviation, so callers can
   * pass entity values directly.
   */
  public CondicionanteDocumentoPaginationDTO(CondicionanteDocumento documento, Anexo anexo, String siglaEmpresa) {
    this(documento, new AnexoResponseDTO(anexo, siglaEmpresa));
  }
}
