/*
 * Declares the MapStruct mapping between FatorCalculo and FatorCalculadoDTO, renaming the entity's
 * id to the DTO's idFator in each direction.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.fatores.FatorCalculo;
import br.gov.torletix.sgctt.fatores.dto.FatorCalculadoDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface FatorCalculoMapper {
    @Mapping(source = "idFator", target = "id")
    FatorCalculo toEntity(FatorCalculadoDTO dto);

    @Mapping(source = "id", target = "idFator")
    FatorCalculadoDTO toDto(FatorCalculo fator);
}
