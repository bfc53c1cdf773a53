/*
 * Contract for managing the link between a company and a factor item: create, paged listing,
 * lookup, update and delete, each keyed by the composite company/item id.
 */
package br.gov.torletix.sgctt.services.fatores.itemfatorempresa;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresaId;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaUpdateDTO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ItemFatorEmpresaService {
  /**
   * usuarioLogado is the acting user's id, recorded as the includer on create and as the last
   * alterer on update.
   */
  ItemFatorEmpresaResponseDTO salvar(ItemFatorEmpresaCreateDTO dto, Integer usuarioLogado);
  Page<ItemFatorEmpresaResponseDTO> listarTodos(String empresa, Pageable paginacao);
  ItemFatorEmpresaResponseDTO buscarPorId(ItemFatorEmpresaId id);
  ItemFatorEmpresaResponseDTO atualizar(
      ItemFatorEmpresaId id, ItemFatorEmpresaUpdateDTO dto, Integer usuarioLogado);
  void deletar(ItemFatorEmpresaId id);
}
