/*
 * Declares the conversions between the Condicionante entity and CreateCondicionanteDTO, in both
 * directions plus an in-place update, as a Spring-injectable MapStruct mapper.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.licencas.CreateCondicionanteDTO;
import br.gov.torletix.sgctt.licencas.Condicionante;

import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

@Mapper(componentModel = "spring")
public interface CondicionanteMapper {

	Condicionante dtoToCondicionante(CreateCondicionanteDTO dto);

	CreateCondicionanteDTO condicionanteToDto(Condicionante condicionante);

	/**
	 * Updates the given entity in place instead of returning a new one.
	 */
	void updateFromDTO(CreateCondicionanteDTO dto, @MappingTarget Condicionante condicionante);
}
