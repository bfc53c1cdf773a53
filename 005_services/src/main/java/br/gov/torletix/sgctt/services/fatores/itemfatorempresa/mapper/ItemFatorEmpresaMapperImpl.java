/*
 * Implements the mapper as a Spring component: it builds entities from create DTOs and response
 * DTOs from entities, and applies update DTOs in place. Each public method returns null or does
 * nothing when its source is null. Nested values are read through null-checking helpers. TipoFator
 * sets are copied into LinkedHashSet instances, keeping their order, so entity and DTO never share
 * one set.
 */
package br.gov.torletix.sgctt.services.fatores.itemfatorempresa.mapper;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfator.ItemFator;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresa;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresaId;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorResumoDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaUpdateDTO;
import br.gov.torletix.sgctt.core.dto.geral.empresa.EmpresaResumoDTO;

import java.time.LocalDateTime;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class ItemFatorEmpresaMapperImpl implements ItemFatorEmpresaMapper {

    @Override
    public ItemFatorEmpresa paraEntidade(ItemFatorEmpresaCreateDTO dto) {
        if ( dto == null ) {
            return null;
        }

        ItemFatorEmpresa itemFatorEmpresa = new ItemFatorEmpresa();

        itemFatorEmpresa.setId( itemFatorEmpresaCreateDTOToItemFatorEmpresaId( dto ) );
        itemFatorEmpresa.setIdItemAtual( dto.idItemAtual() );
        // A null tipoFator in the DTO leaves the entity's set as the constructor left it;
        // otherwise the entity gets its own copy.
        Set<TipoFator> set = dto.tipoFator();
        if ( set != null ) {
            itemFatorEmpresa.setTipoFator( new LinkedHashSet<TipoFator>( set ) );
        }

        return itemFatorEmpresa;
    }

    @Override
    public ItemFatorEmpresaResponseDTO paraDto(ItemFatorEmpresa entidade) {
        if ( entidade == null ) {
            return null;
        }

        EmpresaResumoDTO empresa = null;
        ItemFatorResumoDTO itemFator = null;
        Integer idEmpresa = null;
        Integer idItemFator = null;
        Integer idItemAtual = null;
        Set<TipoFator> tipoFator = null;
        LocalDateTime dataCadastro = null;
        Integer idUsuarioInclusao = null;
        LocalDateTime dataAlteracao = null;
        Integer idUsuarioAlteracao = null;

        // Each summary is null when the matching relation on the entity is null.
        empresa = empresaToEmpresaResumoDTO( entidade.getEmpresa() );
        itemFator = itemFatorToItemFatorResumoDTO( entidade.getItemFator() );
        // These helpers give null ids when the composite id itself is null instead of throwing.
        idEmpresa = entidadeIdIdEmpresa( entidade );
        idItemFator = entidadeIdIdItemFator( entidade );
        idItemAtual = entidade.getIdItemAtual();
        Set<TipoFator> set = entidade.getTipoFator();
        if ( set != null ) {
            tipoFator = new LinkedHashSet<TipoFator>( set );
        }
        dataCadastro = entidade.getDataCadastro();
        idUsuarioInclusao = entidade.getIdUsuarioInclusao();
        dataAlteracao = entidade.getDataAlteracao();
        idUsuarioAlteracao = entidade.getIdUsuarioAlteracao();

        // Arguments are positional, so this order must follow the response DTO's constructor;
        // swapping idEmpresa and idItemFator, both Integer, would still compile.
        ItemFatorEmpresaResponseDTO itemFatorEmpresaResponseDTO = new ItemFatorEmpresaResponseDTO( idEmpresa, idItemFator, idItemAtual, empresa, itemFator, tipoFator, dataCadastro, idUsuarioInclusao, dataAlteracao, idUsuarioAlteracao );

        return itemFatorEmpresaResponseDTO;
    }

    @Override
    public void atualizarEntidade(ItemFatorEmpresaUpdateDTO dto, ItemFatorEmpresa entidade) {
        // A null DTO leaves the entity entirely unchanged, whereas a DTO with a null idItemAtual
        // clears that field on the entity.
        if ( dto == null ) {
            return;
        }

        entidade.setIdItemAtual( dto.idItemAtual() );
        // An existing set is cleared and refilled rather than replaced, so the entity keeps the
        // same collection instance; e.g. {A, B} updated with {C} becomes that same set holding
        // only C.
        if ( entidade.getTipoFator() != null ) {
            Set<TipoFator> set = dto.tipoFator();
            if ( set != null ) {
                entidade.getTipoFator().clear();
                entidade.getTipoFator().addAll( set );
            }
            else {
                // A null set in the DTO nulls the entity's set rather than leaving it as it was.
                entidade.setTipoFator( null );
            }
        }
        else {
            // With no existing set, a non-null DTO set is copied into a new one and a null one
            // changes nothing.
            Set<TipoFator> set = dto.tipoFator();
            if ( set != null ) {
                entidade.setTipoFator( new LinkedHashSet<TipoFator>( set ) );
            }
        }
    }

    /**
     * Builds the composite key from the DTO's two flat ids; null ids are carried over as null.
     */
    protected ItemFatorEmpresaId itemFatorEmpresaCreateDTOToItemFatorEmpresaId(ItemFatorEmpresaCreateDTO itemFatorEmpresaCreateDTO) {
        if ( itemFatorEmpresaCreateDTO == null ) {
            return null;
        }

        ItemFatorEmpresaId itemFatorEmpresaId = new ItemFatorEmpresaId();

        itemFatorEmpresaId.setIdEmpresa( itemFatorEmpresaCreateDTO.idEmpresa() );
        itemFatorEmpresaId.setIdItemFator( itemFatorEmpresaCreateDTO.idItemFator() );

        return itemFatorEmpresaId;
    }

    /**
     * Only id and razaoSocial reach the summary, the latter exposed as nome.
     */
    protected EmpresaResumoDTO empresaToEmpresaResumoDTO(Empresa empresa) {
        if ( empresa == null ) {
            return null;
        }

        Integer id = null;
        String nome = null;

        id = empresa.getId();
        nome = empresa.getRazaoSocial();

        EmpresaResumoDTO empresaResumoDTO = new EmpresaResumoDTO( id, nome );

        return empresaResumoDTO;
    }

    /**
     * numeroItem is copied too, although the interface names only id and descricao, because the
     * summary's property name matches the entity's.
     */
    protected ItemFatorResumoDTO itemFatorToItemFatorResumoDTO(ItemFator itemFator) {
        if ( itemFator == null ) {
            return null;
        }

        Integer id = null;
        String descricao = null;
        Integer numeroItem = null;

        id = itemFator.getId();
        descricao = itemFator.getDescricao();
        numeroItem = itemFator.getNumeroItem();

        ItemFatorResumoDTO itemFatorResumoDTO = new ItemFatorResumoDTO( id, descricao, numeroItem );

        return itemFatorResumoDTO;
    }

    /**
     * Reads idEmpresa through the composite id, returning null when no id is set.
     */
    private Integer entidadeIdIdEmpresa(ItemFatorEmpresa itemFatorEmpresa) {
        ItemFatorEmpresaId id = itemFatorEmpresa.getId();
        if ( id == null ) {
            return null;
        }
        return id.getIdEmpresa();
    }

    /**
     * Same null-tolerant read for idItemFator.
     */
    private Integer entidadeIdIdItemFator(ItemFatorEmpresa itemFatorEmpresa) {
        ItemFatorEmpresaId id = itemFatorEmpresa.getId();
        if ( id == null ) {
            return null;
        }
        return id.getIdItemFator();
    }
}
