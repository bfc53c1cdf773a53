/*
 * Declares two-way conversion between FatorCalculoItem and FatorCalculadoItemDTO; MapStruct
 * generates the implementation as a Spring bean.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.fatores.FatorCalculoItem;
import br.gov.torletix.sgctt.fatores.dto.FatorCalculadoItemDTO;

import org.mapstruct.Mapper;

@Mapper( componentModel = "spring" )
public interface FatorCalculoItemMapper {

    FatorCalculoItem toEntity(FatorCalculadoItemDTO dto);

    FatorCalculadoItemDTO toDto(FatorCalculoItem fator);
}
