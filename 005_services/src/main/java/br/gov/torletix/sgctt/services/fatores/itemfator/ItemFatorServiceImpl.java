/*
 * Implements the factor item operations over ItemFatorDAO and uses ItemFatorMapper to convert
 * between DTOs and ItemFator entities. Before writing, create and update check with
 * UnidadeMedidaDao that the referenced unit of measure exists, and throw ErrorCodeException if it
 * does not. A missing item raises ErrorCodeException with ENTIDADE_NOT_FOUND. Each write method
 * runs in a single transaction, so the check and the save commit together. The two reads run
 * read-only.
 */
package br.gov.torletix.sgctt.services.fatores.itemfator;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfator.ItemFator;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorDetalheResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorUpdateDTO;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.fatord.ItemFatorDAO;
import br.gov.torletix.sgctt.services.dao.fatord.UnidadeMedidaDao;
import br.gov.torletix.sgctt.services.fatores.itemfator.mapper.ItemFatorMapper;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ItemFatorServiceImpl implements ItemFatorService {

    private CoreService coreService;

    private final ItemFatorDAO itemFatorDao;
    private final ItemFatorMapper mapper;
    private final UnidadeMedidaDao unidadeMedidaDao;

    /**
     * Spring injects the two DAOs and the mapper through this constructor.
     */
    public ItemFatorServiceImpl(ItemFatorDAO itemFatorDao, UnidadeMedidaDao unidadeMedidaDao, ItemFatorMapper mapper) {
        this.itemFatorDao = itemFatorDao;
        this.mapper = mapper;
        this.unidadeMedidaDao = unidadeMedidaDao;
    }

    @Override
    @Transactional
    public ItemFatorResponseDTO salvar(ItemFatorCreateDTO dto, int codigoUsuarioInclusao) {
        // The unit check runs before mapping. An unknown unit id stops the create with
        // UNIDADE_MEDIDA_NOT_FOUND, passing the id under the %id% key, and nothing is saved.
        boolean idUnidadeMedidaExiste = unidadeMedidaDao.existsById(dto.idUnidadeMedida());
        if (!idUnidadeMedidaExiste) {
            throw new ErrorCodeException(ErrorCode.UNIDADE_MEDIDA_NOT_FOUND, "%id%", String.valueOf(dto.idUnidadeMedida()));
        }

        ItemFator itemFator = mapper.paraEntidade(dto);
        // paraEntidade copies only the four item fields, so the inclusion user has to be set here,
        // after mapping.
        itemFator.setIdUsuarioInclusao(codigoUsuarioInclusao);
        // The response maps the instance that save returns, not the input, so it carries values
        // set during the save, such as the id.
        return mapper.paraDto(itemFatorDao.save(itemFator));
    }

    @Override
    @Transactional(readOnly = true)
    public Page<ItemFatorResponseDTO> listarTodos(String descricao, String tipoFaseConcessao, Pageable pageable) {
        // The DAO applies both filters and the paging. Page.map converts each entity while keeping
        // the page's totals and paging data.
        Page<ItemFator> pageDeEntidades = itemFatorDao.listarComFiltros(descricao, tipoFaseConcessao, pageable);
        return pageDeEntidades.map(mapper::paraDto);
    }

    @Override
    @Transactional(readOnly = true)
    public ItemFatorDetalheResponseDTO buscarPorId(Integer id) {
        // An unknown id throws ENTIDADE_NOT_FOUND here without an id argument. The detail DTO adds
        // the raw idUnidadeMedida next to the nested unit.
        ItemFator itemFator = itemFatorDao.findById(id)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));
        return mapper.paraDetalheDto(itemFator);
    }

    @Override
    @Transactional
    public ItemFatorResponseDTO atualizar(Integer id, ItemFatorUpdateDTO dto, int codigoUsuarioAtualizacao) {
        // The item is loaded first, so a missing id fails before the unit check is reached.
        ItemFator itemFator = itemFatorDao.findById(id)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND, "%id%", String.valueOf(id)));

        // A null unit id skips the existence check. atualizarEntidade still copies that null onto
        // the entity, whereas a null numeroItem keeps the stored number.
        if (dto.idUnidadeMedida() != null) {
            boolean unidadeExiste = unidadeMedidaDao.existsById(dto.idUnidadeMedida());
            if (!unidadeExiste) {
                throw new ErrorCodeException(ErrorCode.UNIDADE_MEDIDA_NOT_FOUND,
                        "%id%", String.valueOf(dto.idUnidadeMedida()));
            }
        }

        // The mapper writes into the loaded entity in place. It leaves id, dataCadastro and
        // idUsuarioInclusao untouched, and the altering user is set next on the same entity.
        mapper.atualizarEntidade(dto, itemFator);
        itemFator.setIdUsuarioAlteracao(codigoUsuarioAtualizacao);

        return mapper.paraDto(itemFatorDao.save(itemFator));
    }

    @Override
    @Transactional
    public void deletar(Integer id) {
        // Existence is checked first, so an unknown id raises ENTIDADE_NOT_FOUND carrying the id
        // before any delete is attempted.
        if (!itemFatorDao.existsById(id)) {
            throw new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND, "%id%", String.valueOf(id));
        }
        itemFatorDao.deleteById(id);
    }
}
