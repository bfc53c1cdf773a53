/*
 * Declares one Entidade-to-EntidadeResponseDTO conversion for MapStruct, using the Spring
 * component model.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.licencas.EntidadeResponseDTO;
import br.gov.torletix.sgctt.geral.Entidade;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface EntidadeMapper {

    EntidadeResponseDTO entidadeToDTO(Entidade entidade);
}
