/*
 * Declares the operations on factor items: create, fetch one, list with filters and paging, update
 * and delete. Create and update take the code of the acting user, which the implementation records
 * on the item.
 */
package br.gov.torletix.sgctt.services.fatores.itemfator;

import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorDetalheResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorUpdateDTO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ItemFatorService {

    /**
     * Returns the summary view of the saved item, not the detail view that buscarPorId returns.
     */
    ItemFatorResponseDTO salvar(ItemFatorCreateDTO dto, int codigoUsuarioInclusao);

    ItemFatorDetalheResponseDTO buscarPorId(Integer id);

    Page<ItemFatorResponseDTO> listarTodos(String descricao, String tipoFaseConcessao, Pageable pageable);
    ItemFatorResponseDTO atualizar(Integer id, ItemFatorUpdateDTO dto, int codigoUsuarioAtualizacao);

    void deletar(Integer id);
}
