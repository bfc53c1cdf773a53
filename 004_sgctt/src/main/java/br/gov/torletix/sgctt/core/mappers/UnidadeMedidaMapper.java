/*
 * Declares mappings between UnidadeMedida and its create and response DTOs, covering read, create
 * and in-place update.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.beans.geral.UnidadeMedida;
import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaCreateDTO;
import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaResponseDTO;

import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;
import org.mapstruct.NullValuePropertyMappingStrategy;

/**
 * With IGNORE, atualizarEntidade skips null DTO properties, so a partial update keeps the stored
 * values instead of clearing them.
 */
@Mapper(
        componentModel = "spring",
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE
)
public interface UnidadeMedidaMapper {
    UnidadeMedidaResponseDTO paraDto(UnidadeMedida unidadeMedida);
    UnidadeMedida paraEntidade(UnidadeMedidaCreateDTO dto);
    void atualizarEntidade(UnidadeMedidaCreateDTO dto, @MappingTarget UnidadeMedida entidade);
}
