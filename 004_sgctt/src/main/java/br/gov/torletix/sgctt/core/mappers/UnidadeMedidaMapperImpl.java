/*
 * Converts between the UnidadeMedida entity and its DTOs. paraDto copies id, description and
 * abbreviation into a response record. paraEntidade builds a fresh entity from a create DTO.
 * atualizarEntidade merges a create DTO into an existing entity one field at a time. A null source
 * yields null, or no change for the merge.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.beans.geral.UnidadeMedida;
import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaCreateDTO;
import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaResponseDTO;

import org.springframework.stereotype.Component;

/**
 * Implementação concreta do Mapper de UnidadeMedida.
 */
@Component
public class UnidadeMedidaMapperImpl implements UnidadeMedidaMapper {

    @Override
    public UnidadeMedidaResponseDTO paraDto(UnidadeMedida unidadeMedida) {
        if (unidadeMedida == null) {
            return null;
        }

        Integer id = null;
        String descricao = null;
        String sigla = null;

        // Apenas código, descrição e sigla são expostos
        id = unidadeMedida.getId();
        descricao = unidadeMedida.getDescricao();
        sigla = unidadeMedida.getSigla();

        // The record takes its values by position, so they must stay in the order id, descricao,
        // sigla.
        UnidadeMedidaResponseDTO unidadeMedidaResponseDTO = new UnidadeMedidaResponseDTO(
                id,
                descricao,
                sigla);

        return unidadeMedidaResponseDTO;
    }

    @Override
    public UnidadeMedida paraEntidade(UnidadeMedidaCreateDTO dto) {
        if (dto == null) {
            return null;
        }

        // The id is never set here, so the new entity carries no id taken from the DTO.
        UnidadeMedida unidadeMedida = new UnidadeMedida();
        unidadeMedida.setDescricao(dto.descricao());
        unidadeMedida.setSigla(dto.sigla());

        return unidadeMedida;
    }

    @Override
    public void atualizarEntidade(UnidadeMedidaCreateDTO dto, UnidadeMedida entidade) {
        // A null DTO leaves the entity exactly as it was.
        if (dto == null) {
            return;
        }

        // Atualiza apenas os campos do DTO que não são nulos
        if (dto.descricao() != null) {
            // A null field keeps the stored value, but an empty string is not null and does
            // overwrite it. For example, descricao "" with sigla null sets descricao to "" and
            // keeps the current sigla.
            entidade.setDescricao(dto.descricao());
        }
        if (dto.sigla() != null) {
            entidade.setSigla(dto.sigla());
        }
    }
}
