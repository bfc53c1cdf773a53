/*
 * Manages units of measure. Every method persists through UnidadeMedidaDao and uses
 * UnidadeMedidaMapper to convert between the create DTO, the entity and the response DTO, so
 * callers never receive the entity. Writes check that the description is unique, ignoring case,
 * before saving. Lookups by id turn a missing row into ENTIDADE_NOT_FOUND. Each method declares
 * its own transaction, and the two queries run read-only.
 */
package br.gov.torletix.sgctt.services.unidademedida;

import br.gov.torletix.sgctt.core.beans.geral.UnidadeMedida;
import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaCreateDTO;
import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaResponseDTO;
import br.gov.torletix.sgctt.core.mappers.UnidadeMedidaMapper;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.fatord.UnidadeMedidaDao;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementação de {@link UnidadeMedidaService}.
 *
 * <p>Gerencia as unidades de medida e retorna exclusivamente
 * {@link UnidadeMedidaResponseDTO}, convertendo via {@link UnidadeMedidaMapper}.</p>
 */
@Service
public class UnidadeMedidaServiceImpl implements UnidadeMedidaService {

    private final UnidadeMedidaDao unidadeMedidaDao;
    private final UnidadeMedidaMapper mapper;

    public UnidadeMedidaServiceImpl(UnidadeMedidaDao unidadeMedidaDao, UnidadeMedidaMapper mapper) {
        this.unidadeMedidaDao = unidadeMedidaDao;
        this.mapper = mapper;
    }

    @Override
    @Transactional
    public UnidadeMedidaResponseDTO salvar(UnidadeMedidaCreateDTO dto) {
        // The check ignores case, so "Metro" is rejected when "metro" exists. The rejected
        // description fills the %descricao% placeholder in the error message.
        if (unidadeMedidaDao.existsByDescricaoIgnoreCase(dto.descricao())) {
            throw new ErrorCodeException(ErrorCode.UNIDADE_MEDIDA_DESCRICAO_JA_EXISTE, "%descricao%", dto.descricao());
        }
        UnidadeMedida unidadeMedida = mapper.paraEntidade(dto);
        return mapper.paraDto(unidadeMedidaDao.save(unidadeMedida));
    }

    @Override
    @Transactional(readOnly = true)
    public Page<UnidadeMedidaResponseDTO> listarTodos(Pageable paginacao) {
        // Page.map converts each entity and keeps the page number, size and total from the
        // original query.
        return unidadeMedidaDao.findAll(paginacao).map(mapper::paraDto);
    }

    @Override
    @Transactional(readOnly = true)
    public UnidadeMedidaResponseDTO buscarPorId(Integer id) {
        UnidadeMedida unidadeMedida = unidadeMedidaDao.findById(id)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));
        return mapper.paraDto(unidadeMedida);
    }

    @Override
    @Transactional
    public UnidadeMedidaResponseDTO atualizar(Integer id, UnidadeMedidaCreateDTO dto) {
        // The existence check runs first, so a missing id reports ENTIDADE_NOT_FOUND even when the
        // description would also collide.
        UnidadeMedida unidadeMedida = unidadeMedidaDao.findById(id)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));
        // The row being edited is excluded. Saving unit 5 with its own unchanged description
        // passes, while a description held by unit 7 is rejected.
        if (unidadeMedidaDao.existsByDescricaoIgnoreCaseAndIdNot(dto.descricao(), id)) {
            throw new ErrorCodeException(ErrorCode.UNIDADE_MEDIDA_DESCRICAO_JA_EXISTE, "%descricao%", dto.descricao());
        }
        // The DTO fields are copied onto the loaded entity, which already carries its id, so the
        // save that follows writes that existing row.
        mapper.atualizarEntidade(dto, unidadeMedida);
        return mapper.paraDto(unidadeMedidaDao.save(unidadeMedida));
    }

    @Override
    @Transactional
    public void deletar(Integer id) {
        // Checking first turns a missing id into ENTIDADE_NOT_FOUND instead of leaving the outcome
        // to how deleteById treats an absent row.
        if (!unidadeMedidaDao.existsById(id)) {
            throw new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND);
        }
        unidadeMedidaDao.deleteById(id);
    }
}
