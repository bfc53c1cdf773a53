/*
 * Declares two mappings for action plans tied to a condition: building a new
 * PlanoAcaoCondicionante from a create DTO, and overwriting an existing one in place from an edit
 * DTO.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.licencas.CreatePlanoAcaoCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.EditPlanoAcaoCondicionanteDTO;
import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionante;

import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

@Mapper(componentModel = "spring")
public interface PlanoAcaoCondicionanteMapper {
    PlanoAcaoCondicionante dtoToPlanoAcaoCondicionante(CreatePlanoAcaoCondicionanteDTO createPlanoAcaoCondicionanteDTO);
    void editEntityFromDTO(EditPlanoAcaoCondicionanteDTO editPlanoAcaoCondicionanteDTO, @MappingTarget PlanoAcaoCondicionante planoAcaoCondicionante);
}
