/*
 * Declares creation and in-place update of EstruturaContrato from ItemObrigacaoDTO; MapStruct with
 * the Spring component model implements both.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.itensObrigacao.ItemObrigacaoDTO;
import br.gov.torletix.sgctt.geral.EstruturaContrato;

import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

@Mapper(componentModel = "spring")
public interface EstruturaContratoMapper {

    EstruturaContrato dtoToEstruturaContrato(ItemObrigacaoDTO dto);

    void updateFromDTO(ItemObrigacaoDTO dto, @MappingTarget EstruturaContrato estruturaContrato);
}
