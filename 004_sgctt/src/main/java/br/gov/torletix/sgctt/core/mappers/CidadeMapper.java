/*
 * Declares the Cidade conversions to and from its request and response DTOs, injectable as a
 * Spring bean through MapStruct.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.dto.cidade.CidadeRequestDTO;
import br.gov.torletix.sgctt.core.dto.cidade.CidadeResponseDTO;

import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

@Mapper(componentModel = "spring")
public interface CidadeMapper {

	CidadeResponseDTO paraDTO(Cidade cidade);

	Cidade paraEntidade(CidadeRequestDTO cidade);

	/**
	 * Copies the DTO's values onto the given existing entity rather than creating a new one.
	 */
	void atualizarEntidade(CidadeRequestDTO dto, @MappingTarget Cidade entity);
}
