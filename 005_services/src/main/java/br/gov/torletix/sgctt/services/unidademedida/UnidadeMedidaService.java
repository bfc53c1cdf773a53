package br.gov.torletix.sgctt.services.unidademedida;

import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaCreateDTO;
import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaResponseDTO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Contrato do serviço de negócio para unidades de medida.
 *
 * <p>Define as operações de criação, consulta, atualização e remoção de unidades de medida.
 * Violações de regra de negócio são lançadas como {@code ErrorCodeException}.</p>
 */
public interface UnidadeMedidaService {

    /**
     * Cria e persiste uma nova unidade de medida.
     *
     * @param dto DTO de criação contendo a descrição da nova unidade
     * @return DTO de resposta com ID e descrição gerados
     * @throws ErrorCodeException com {@code UNIDADE_MEDIDA_DESCRICAO_JA_EXISTE} se a descrição já existir
     */
    UnidadeMedidaResponseDTO salvar(UnidadeMedidaCreateDTO dto);

    /**
     * Retorna a página de unidades de medida respeitando os parâmetros de paginação e ordenação.
     */
    Page<UnidadeMedidaResponseDTO> listarTodos(Pageable paginacao);

    /**
     * Busca uma unidade de medida pelo identificador primário.
     *
     * @param id identificador da unidade de medida
     * @return DTO de resposta com os dados da unidade encontrada
     * @throws ErrorCodeException {@code ENTIDADE_NOT_FOUND} se o id não existir
     */
    UnidadeMedidaResponseDTO buscarPorId(Integer id);

    /**
     * Atualiza os dados de uma unidade de medida existente.
     *
     * @param id  identificador da unidade a ser atualizada
     * @param dto DTO com os novos dados
     * @return DTO de resposta com os dados atualizados
     * @throws ErrorCodeException {@code ENTIDADE_NOT_FOUND}                    se o id não existir
     * @throws ErrorCodeException {@code UNIDADE_MEDIDA_DESCRICAO_JA_EXISTE}      se a nova descrição colidir com outro registro
     */
    UnidadeMedidaResponseDTO atualizar(Integer id, UnidadeMedidaCreateDTO dto);

    /**
     * Remove uma unidade de medida da base de dados.
     *
     * @param id identificador da unidade a ser removida
     * @throws ErrorCodeException {@code ENTIDADE_NOT_FOUND} se o id não existir
     */
    void deletar(Integer id);
}
