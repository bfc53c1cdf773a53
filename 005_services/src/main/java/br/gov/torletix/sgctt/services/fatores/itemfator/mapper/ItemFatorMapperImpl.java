/*
 * Converts between factor item DTOs and ItemFator entities field by field, as the Spring component
 * behind ItemFatorMapper. The inbound methods copy type, number, description and unit id onto the
 * entity and never set the nested UnidadeMedida object. The outbound methods build response
 * records and turn the nested unit into a UnidadeMedidaResponseDTO through the shared helper at
 * the end. Null input yields null, or no change for updates.
 */
package br.gov.torletix.sgctt.services.fatores.itemfator.mapper;

import br.gov.torletix.sgctt.core.beans.geral.UnidadeMedida;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfator.ItemFator;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorDetalheResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorUpdateDTO;
import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaResponseDTO;

import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

@Component
public class ItemFatorMapperImpl implements ItemFatorMapper {

    @Override
    public ItemFator paraEntidade(ItemFatorCreateDTO dto) {
        // A null DTO gives null rather than an empty entity.
        if (dto == null) {
            return null;
        }

        ItemFator itemFator = new ItemFator();

        itemFator.setTipoFaseConcessao(dto.tipoFaseConcessao());
        // numeroItem is copied only when present. A null leaves the value a fresh ItemFator starts
        // with.
        if (dto.numeroItem() != null) {
            itemFator.setNumeroItem(dto.numeroItem());
        }
        itemFator.setDescricao(dto.descricao());
        // Only the unit id is set. The UnidadeMedida relation stays unset, matching the ignore
        // mapping on the interface.
        itemFator.setIdUnidadeMedida(dto.idUnidadeMedida());

        return itemFator;
    }

    @Override
    public ItemFatorResponseDTO paraDto(ItemFator entity) {
        if (entity == null) {
            return null;
        }

        Integer id = null;
        String tipoFaseConcessao = null;
        Integer numeroItem = null;
        String descricao = null;
        UnidadeMedidaResponseDTO unidadeMedida = null;

        id = entity.getId();
        tipoFaseConcessao = entity.getTipoFaseConcessao();
        numeroItem = entity.getNumeroItem();
        descricao = entity.getDescricao();
        // If the entity has no unit, the helper returns null and the response's nested unit is
        // null.
        unidadeMedida = unidadeMedidaToUnidadeMedidaResponseDTO(entity.getUnidadeMedida());

        // The four date and user audit values are always passed as null. The entity's own values
        // for them are not read.
        LocalDateTime datHorCadastro = null;
        LocalDateTime datHorAlteracao = null;
        Integer idUsuarioIns = null;
        Integer idUsuarioUpd = null;

        // The argument order must follow the record's component order: id, the three item fields,
        // the four audit values, then the unit.
        ItemFatorResponseDTO itemFatorResponseDTO = new ItemFatorResponseDTO( id, tipoFaseConcessao, numeroItem, descricao, datHorCadastro, datHorAlteracao, idUsuarioIns, idUsuarioUpd, unidadeMedida );

        return itemFatorResponseDTO;
    }

    @Override
    public void atualizarEntidade(ItemFatorUpdateDTO dto, ItemFator entity) {
        // A null DTO leaves the entity unchanged.
        if (dto == null) {
            return;
        }

        // tipoFaseConcessao, descricao and idUnidadeMedida are overwritten even when null, and
        // only numeroItem is guarded. For example, a DTO with numeroItem null and descricao "X"
        // keeps the old number and sets the description to "X".
        entity.setTipoFaseConcessao(dto.tipoFaseConcessao());
        if (dto.numeroItem() != null) {
            entity.setNumeroItem(dto.numeroItem());
        }
        entity.setDescricao(dto.descricao());
        entity.setIdUnidadeMedida(dto.idUnidadeMedida());
    }

    @Override
    public ItemFatorDetalheResponseDTO paraDetalheDto(ItemFator entity) {
        if (entity == null) {
            return null;
        }

        Integer id = null;
        String tipoFaseConcessao = null;
        Integer numeroItem = null;
        String descricao = null;
        UnidadeMedidaResponseDTO unidadeMedida = null;
        Integer idUnidadeMedida = null;

        id = entity.getId();
        tipoFaseConcessao = entity.getTipoFaseConcessao();
        numeroItem = entity.getNumeroItem();
        descricao = entity.getDescricao();
        unidadeMedida = unidadeMedidaToUnidadeMedidaResponseDTO(entity.getUnidadeMedida());
        // Read from the entity's own field, so it is filled even when the nested unit maps to
        // null.
        idUnidadeMedida = entity.getIdUnidadeMedida();

        LocalDateTime datHorCadastro = null;
        LocalDateTime datHorAlteracao = null;
        Integer idUsuarioIns = null;
        Integer idUsuarioUpd = null;

        // Same order as the summary DTO, with idUnidadeMedida appended as the last argument.
        ItemFatorDetalheResponseDTO itemFatorDetalheResponseDTO = new ItemFatorDetalheResponseDTO( id, tipoFaseConcessao, numeroItem, descricao, datHorCadastro, datHorAlteracao, idUsuarioIns, idUsuarioUpd, unidadeMedida, idUnidadeMedida );

        return itemFatorDetalheResponseDTO;
    }

    /**
     * Shared by both outbound methods. It copies id, descricao and sigla into a new response
     * record and returns null for a null unit.
     */
    protected UnidadeMedidaResponseDTO unidadeMedidaToUnidadeMedidaResponseDTO(UnidadeMedida unidadeMedida) {
        if (unidadeMedida == null) {
            return null;
        }

        Integer id = null;
        String descricao = null;
        String sigla = null;

        id = unidadeMedida.getId();
        descricao = unidadeMedida.getDescricao();
        sigla = unidadeMedida.getSigla();

        UnidadeMedidaResponseDTO unidadeMedidaResponseDTO = new UnidadeMedidaResponseDTO( id, descricao, sigla );

        return unidadeMedidaResponseDTO;
    }
}
