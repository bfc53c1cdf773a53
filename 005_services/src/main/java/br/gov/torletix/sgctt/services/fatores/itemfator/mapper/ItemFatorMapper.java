/*
 * Declares the conversions between factor item DTOs and the ItemFator entity, registered as a
 * Spring bean through MapStruct's spring component model. The ignore mappings keep the nested unit
 * object from being written. On update they also protect the identity and inclusion audit fields.
 */
package br.gov.torletix.sgctt.services.fatores.itemfator.mapper;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfator.ItemFator;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorDetalheResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorUpdateDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface ItemFatorMapper {

    @Mapping(target = "unidadeMedida", ignore = true)
    ItemFator paraEntidade(ItemFatorCreateDTO dto);

    ItemFatorResponseDTO paraDto(ItemFator entity);

    /**
     * Update writes into an existing entity. Excluding id, dataCadastro and idUsuarioInclusao
     * means an edit can never replace them.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "dataCadastro", ignore = true),
            @Mapping(target = "idUsuarioInclusao", ignore = true),
            @Mapping(target = "unidadeMedida", ignore = true)
    })
    void atualizarEntidade(ItemFatorUpdateDTO dto, @MappingTarget ItemFator entity);

    ItemFatorDetalheResponseDTO paraDetalheDto(ItemFator entity);
}
