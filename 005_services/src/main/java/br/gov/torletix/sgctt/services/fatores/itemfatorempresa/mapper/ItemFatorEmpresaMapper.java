/*
 * Declares the MapStruct conversions between the company/factor-item entity and its create, update
 * and response DTOs, exposed as a Spring bean. Create and update mappings leave audit columns and
 * parent relations untouched, while the response mapping flattens the composite id and nests
 * summaries of the company and factor item.
 */
package br.gov.torletix.sgctt.services.fatores.itemfatorempresa.mapper;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresa;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaUpdateDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

/**
 * ReportingPolicy.ERROR makes any target property added without a mapping or ignore rule fail the
 * build, so new fields must be listed here.
 */
@Mapper(componentModel = "spring",  unmappedTargetPolicy = ReportingPolicy.ERROR)
public interface ItemFatorEmpresaMapper {

  /**
   * The create DTO's flat idEmpresa and idItemFator fill the nested composite id, while the
   * empresa and itemFator relations are left unset.
   */
  @Mapping(target = "dataCadastro", ignore = true)
  @Mapping(target = "dataAlteracao", ignore = true)
  @Mapping(target = "idUsuarioInclusao", ignore = true)
  @Mapping(target = "idUsuarioAlteracao", ignore = true)
  @Mapping(target = "empresa", ignore = true)
  @Mapping(target = "itemFator", ignore = true)
  @Mapping(target = "id.idEmpresa", source = "idEmpresa")
  @Mapping(target = "id.idItemFator", source = "idItemFator")
  @Mapping(target = "idItemAtual", source = "idItemAtual")
  ItemFatorEmpresa paraEntidade(ItemFatorEmpresaCreateDTO dto);

  // Mapeamento aninhado explícito para preencher o EmpresaResumoDTO e ItemFatorResumoDTO
  @Mappings({
          // Mapeia campos "flat" e IDs simples
          @Mapping(source = "id.idEmpresa", target = "idEmpresa"),
          @Mapping(source = "id.idItemFator", target = "idItemFator"),

          // Mapeia o objeto Empresa para o DTO aninhado
          @Mapping(source = "empresa.id", target = "empresa.id"),
          @Mapping(source = "empresa.razaoSocial", target = "empresa.nome"),

          // Mapeia o objeto ItemFator para o DTO aninhado
          @Mapping(source = "itemFator.id", target = "itemFator.id"),
          @Mapping(source = "itemFator.descricao", target = "itemFator.descricao")
  })
  ItemFatorEmpresaResponseDTO paraDto(ItemFatorEmpresa entidade);

  /**
   * The id is ignored so an update can never move a row to another company or item pair.
   */
  @Mappings({
      @Mapping(target = "id", ignore = true),
      @Mapping(target = "dataCadastro", ignore = true),
      @Mapping(target = "idUsuarioInclusao", ignore = true),
      @Mapping(target = "dataAlteracao", ignore = true),
      @Mapping(target = "idUsuarioAlteracao", ignore = true),
      @Mapping(target = "empresa", ignore = true),
      @Mapping(target = "itemFator", ignore = true)
  })
  void atualizarEntidade(ItemFatorEmpresaUpdateDTO dto, @MappingTarget ItemFatorEmpresa entidade);
}
