/*
 * Declares conversion of document types between the TipoDocumento entity and TipoDocumentoDTO,
 * with create, read and in-place update mappings over descricao and classe.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.geral.tipoDocumento.TipoDocumentoDTO;
import br.gov.torletix.sgctt.geral.TipoDocumento;

import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

@Mapper(componentModel = "spring")
public interface TipoDocumentoMapper {
    TipoDocumento dtoToTipoDocumento(TipoDocumentoDTO tipoDocumentoDTO);
    TipoDocumentoDTO tipoDocumentoToDTO(TipoDocumento tipoDocumento);
    void updateFromDTO(TipoDocumentoDTO tipoDocumentoDTO, @MappingTarget TipoDocumento tipoDocumento);
}
