/*
 * Implements the company/factor-item service on a composite-key DAO, checking that both parent
 * records exist before a link is created and turning absent rows into ErrorCodeException codes.
 * Writes run in read-write transactions and reads in read-only ones. Incoming DTOs pass through
 * the mapper into entities, the acting user id is stamped before saving, and every result returns
 * through the mapper as a response DTO.
 */
package br.gov.torletix.sgctt.services.fatores.itemfatorempresa;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresa;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresaId;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaUpdateDTO;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.fatord.ItemFatorDAO;
import br.gov.torletix.sgctt.services.dao.fatord.ItemFatorEmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.fatores.itemfatorempresa.mapper.ItemFatorEmpresaMapper;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class ItemFatorEmpresaServiceImpl implements ItemFatorEmpresaService {
  /**
   * Used only to resolve a company sigla to its entity when listing.
   */
  private final CoreService coreService;
  private final ItemFatorEmpresaMapper mapper;
  /**
   * Repository of the link rows themselves; the other two DAOs are consulted only for existence
   * checks in salvar.
   */
  private final ItemFatorEmpresaDAO dao;
  private final EmpresaDAO empresaDao;
  private final ItemFatorDAO itemFatorDao;

  @Override
  @Transactional
  public ItemFatorEmpresaResponseDTO salvar(ItemFatorEmpresaCreateDTO dto, Integer usuarioLogado) {
    // Parents are checked first, company then factor item, so a missing parent reports its own
    // code before the duplicate check can run.
    if (!empresaDao.existsById(dto.idEmpresa())) {
      throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
    }
    if (!itemFatorDao.existsById(dto.idItemFator())) {
      throw new ErrorCodeException(ErrorCode.ITEM_FATOR_NOT_FOUND);
    }

    ItemFatorEmpresaId idPK = new ItemFatorEmpresaId(dto.idEmpresa(), dto.idItemFator());

    // A link with the same company and item pair is rejected instead of being overwritten by save;
    // the message placeholders receive both ids, e.g. company 7 and item 3.
    if (dao.existsById(idPK)) {
      throw new ErrorCodeException(ErrorCode.ITEM_FATOR_EMPRESA_JA_EXISTE,
                  "%empresa%",
                  dto.idEmpresa().toString(),
                  "%Itemfator%",
                  dto.idItemFator().toString()
                  );
    }

    ItemFatorEmpresa novo = mapper.paraEntidade(dto);
    // The mapper ignores the audit user fields, so the includer must be set here before saving.
    novo.setIdUsuarioInclusao(usuarioLogado);
    // The instance returned by save is kept because the response is built from the persisted
    // entity.
    novo = dao.save(novo);
    return mapper.paraDto(novo);
  }

  @Override
  @Transactional(readOnly = true)
  public Page<ItemFatorEmpresaResponseDTO> listarTodos(String empresa, Pageable paginacao) {
    Integer idEmpresa = null;
    // empresa is a sigla, not an id. An unknown sigla gives EMPRESA_NOT_FOUND; null lists all.
    if (empresa != null) {
    Empresa emp = coreService.getEmpresaBySigla(empresa);
    if(emp == null){
      throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
    }
    idEmpresa = emp.getId();
    }

    // Page.map converts the content while keeping the page number, size and total count of the
    // query result.
    Page<ItemFatorEmpresa> itemEmpDB = dao.findAllByEmpresa(idEmpresa, paginacao);

    return itemEmpDB.map(mapper::paraDto);
  }

  @Override
  @Transactional(readOnly = true)
  public ItemFatorEmpresaResponseDTO buscarPorId(ItemFatorEmpresaId id) {
    // A missing key becomes ITEM_FATOR_EMPRESA_NOT_FOUND with both id parts substituted into the
    // message.
    ItemFatorEmpresa entidade =
        dao.findById(id)
            .orElseThrow(
                () ->
                    new ErrorCodeException(ErrorCode.ITEM_FATOR_EMPRESA_NOT_FOUND,
                            "%empresa%",
                            id.getIdEmpresa().toString(),
                            "%ItemFator%",
                            id.getIdItemFator().toString()
                            ));
    return mapper.paraDto(entidade);
  }

  @Override
  @Transactional
  public ItemFatorEmpresaResponseDTO atualizar(
      ItemFatorEmpresaId id, ItemFatorEmpresaUpdateDTO dto, Integer usuarioLogado) {
    ItemFatorEmpresa entidade =
        dao.findById(id)
            .orElseThrow(
                () -> new
                        ErrorCodeException(ErrorCode.ITEM_FATOR_EMPRESA_NOT_FOUND,
                                "%empresa%",
                                id.getIdEmpresa().toString(),
                                "%Itemfator%",
                                id.getIdItemFator().toString()
                                )
            );

    // Only the fields the update mapping leaves open are copied; the composite id, parent
    // relations and audit columns stay as loaded.
    mapper.atualizarEntidade(dto, entidade);
    entidade.setIdUsuarioAlteracao(usuarioLogado); // Registrando quem alterou
    entidade = dao.save(entidade);
    return mapper.paraDto(entidade);
  }

  @Override
  @Transactional
  public void deletar(ItemFatorEmpresaId id) {
    // Loading first means an absent key is reported as ITEM_FATOR_EMPRESA_NOT_FOUND before any
    // delete is attempted.
    ItemFatorEmpresa entidade =
        dao.findById(id)
            .orElseThrow(
                () -> new ErrorCodeException(ErrorCode.ITEM_FATOR_EMPRESA_NOT_FOUND,
                        "%empresa%",
                        id.getIdEmpresa().toString(),
                        "%Itemfator%",
                        id.getIdItemFator().toString()
                        )
            );
    dao.delete(entidade);
  }
}
