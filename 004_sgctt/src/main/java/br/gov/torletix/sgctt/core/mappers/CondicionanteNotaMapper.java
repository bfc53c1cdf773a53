/*
 * Declares the conversions between CondicionanteNota and CondicionanteNotaDTO, including an
 * in-place update of an existing note, exposed as a Spring bean through MapStruct.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.licencas.CondicionanteNotaDTO;
import br.gov.torletix.sgctt.licencas.CondicionanteNota;

import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

@Mapper(componentModel = "spring")
public interface CondicionanteNotaMapper {

	CondicionanteNota dtoToCondicionanteNota(CondicionanteNotaDTO dto);

	CondicionanteNotaDTO condicionanteNotaToDto(CondicionanteNota nota);

	void updateFromDTO(CondicionanteNotaDTO dto, @MappingTarget CondicionanteNota condicionanteNota);
}
