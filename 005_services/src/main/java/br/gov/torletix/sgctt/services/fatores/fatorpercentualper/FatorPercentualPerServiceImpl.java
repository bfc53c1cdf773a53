/*
 * Validates, stores and reads FatorPercentualPer entities, converting between DTOs and entities
 * through FatorPercentualPerMapper and delegating storage to FatorPercentualPerDao. Creation
 * checks that the road, the factor item and the caller's contract structure exist, builds the
 * composite key from the DTO plus the caller's company id, and rejects duplicates before saving.
 * Listing rewrites sort properties that name key parts into paths under the embedded id. Lookup,
 * update and delete load by the full composite key and raise a not-found error carrying all four
 * key parts when nothing matches.
 */
package br.gov.torletix.sgctt.services.fatores.fatorpercentualper;

import br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper.FatorPercentualPer;
import br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper.FatorPercentualPerId;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerUpdateDTO;
import br.gov.torletix.sgctt.geral.EstruturaContratoPK;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.fatord.FatorPercentualPerDao;
import br.gov.torletix.sgctt.services.dao.fatord.ItemFatorDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.fatores.fatorpercentualper.mapper.FatorPercentualPerMapper;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class FatorPercentualPerServiceImpl implements FatorPercentualPerService {

    private final FatorPercentualPerDao fatorPercentualPerDao;
    private final FatorPercentualPerMapper mapper;
    private final EmpresaDAO empresaDao;
    private final RodoviaDAO rodoviaDao;
    private final ItemFatorDAO itemFatorDao;
    private final EstruturaContratoDAO estruturaContratoDao;

    @Override
    @Transactional
    public FatorPercentualPerResponseDTO salvar(FatorPercentualPerCreateDTO createDTO, Integer usuarioId, Integer idEmpresa) {
        // The three existence checks run before any mapping, so each missing reference fails with
        // its own error code and nothing is built or saved.
        if (!rodoviaDao.existsById(createDTO.idRodovia())) {
            throw new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND);
        }
        if (!itemFatorDao.existsById(createDTO.idItemFator())) {
            throw new ErrorCodeException(ErrorCode.ITEM_FATOR_NOT_FOUND);
        }

        // The contract structure is keyed by company plus structure id, so idEstruturaPer is only
        // accepted if it exists within the caller's company.
        EstruturaContratoPK estruturaPk = new EstruturaContratoPK(idEmpresa, createDTO.idEstruturaPer());

        if (!estruturaContratoDao.existsById(estruturaPk)) {
            throw new ErrorCodeException(ErrorCode.ESTRUTURA_CONTRATO_NOT_FOUND);
        }

        FatorPercentualPer novoFatorPercentualPer = mapper.paraEntidade(createDTO);
        // Makes sure a key object exists so the company part can be set on it below.
        if (novoFatorPercentualPer.getId() == null) {
            novoFatorPercentualPer.setId(new FatorPercentualPerId());
        }
        // The mapper fills only road, item and structure in the key, so the company must be set
        // here before the duplicate check, which compares all four key parts.
        novoFatorPercentualPer.getId().setIdEmpresa(idEmpresa);

        // If company 3, road 10, item 7 and structure 2 already exist together,
        // FATOR_PERCENTUAL_JA_EXISTE is raised with those values instead of letting save overwrite
        // the existing row.
        if (fatorPercentualPerDao.existsById(novoFatorPercentualPer.getId())) {
            throw new ErrorCodeException(ErrorCode.FATOR_PERCENTUAL_JA_EXISTE,
                    "%empresa%", idEmpresa.toString(),
                    "%rodovia%", createDTO.idRodovia().toString(),
                    "%item%", createDTO.idItemFator().toString(),
                    "%estrutura%", createDTO.idEstruturaPer().toString()
            );
        }

        novoFatorPercentualPer.setCodigoUsuarioInclusao(usuarioId);

        novoFatorPercentualPer = fatorPercentualPerDao.save(novoFatorPercentualPer);

        return mapper.paraDTO(novoFatorPercentualPer);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<FatorPercentualPerResponseDTO> listarTodos(Pageable paginacao, Integer idEstruturaPer, Integer idRodovia) {

        Sort ordenacaoOriginal = paginacao.getSort();

        List<Sort.Order> ordensAjustadas = new ArrayList<>();

        // Campos da chave composta precisam ser ordenados pelo caminho "id."
        for (Sort.Order ordem : ordenacaoOriginal) {
            String nomeCampo = ordem.getProperty();

            // For example, a request sorted by idRodovia DESC then valorPercentualPer ASC becomes
            // id.idRodovia DESC then valorPercentualPer ASC; order and directions are kept.
            if (nomeCampo.equals("idEstruturaPer") ||
                    nomeCampo.equals("idEmpresa") ||
                    nomeCampo.equals("idRodovia") ||
                    nomeCampo.equals("idItemFator")) {

                ordensAjustadas.add(new Sort.Order(ordem.getDirection(), "id." + nomeCampo));
            } else {
                ordensAjustadas.add(ordem);
            }
        }

        // Page number and size are kept but the rewritten sort is used; an unsorted request leaves
        // the order list empty and so yields an unsorted page.
        Pageable paginacaoTraduzida = PageRequest.of(
                paginacao.getPageNumber(),
                paginacao.getPageSize(),
                Sort.by(ordensAjustadas)
        );

        // Each entity on the page is converted with paraDTO while the page metadata is kept.
        return fatorPercentualPerDao.buscarTodosComFiltros(paginacaoTraduzida, idEstruturaPer, idRodovia)
                .map(mapper::paraDTO);
    }

    @Override
    @Transactional(readOnly = true)
    public FatorPercentualPerResponseDTO buscarPorId(FatorPercentualPerId id) {
        // A missing record raises FATOR_PERCENTUAL_PER_NOT_FOUND with all four key parts, the same
        // error that update and delete raise.
        FatorPercentualPer fatorPercentualPer = fatorPercentualPerDao.findById(id)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.FATOR_PERCENTUAL_PER_NOT_FOUND, "%empresa%", id.getIdEmpresa().toString(), "%rodovia%", id.getIdRodovia().toString(), "%item%", id.getIdItemFator().toString(), "%estrutura%", id.getIdEstruturaPer().toString()));
        return mapper.paraDTO(fatorPercentualPer);
    }

    @Override
    @Transactional
    public FatorPercentualPerResponseDTO atualizar(FatorPercentualPerId id, FatorPercentualPerUpdateDTO updateDTO, Integer usuarioId) {
        FatorPercentualPer fatorPercentualPer = fatorPercentualPerDao.findById(id)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.FATOR_PERCENTUAL_PER_NOT_FOUND, "%empresa%", id.getIdEmpresa().toString(), "%rodovia%", id.getIdRodovia().toString(), "%item%", id.getIdItemFator().toString(), "%estrutura%", id.getIdEstruturaPer().toString()));

        // Only what the mapper copies from the update DTO changes; the key stays as loaded, so
        // this call cannot move a record to another key.
        mapper.atualizarEntidadeDoDto(updateDTO, fatorPercentualPer);
        fatorPercentualPer.setCodigoUsuarioAlteracao(usuarioId);

        FatorPercentualPer salvo = fatorPercentualPerDao.save(fatorPercentualPer);
        return mapper.paraDTO(salvo);
    }

    @Override
    @Transactional
    public void deletar(FatorPercentualPerId id) {
        // Loading first makes a missing key raise the not-found error rather than deleting
        // nothing.
        FatorPercentualPer fatorPercentualPer = fatorPercentualPerDao.findById(id)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.FATOR_PERCENTUAL_PER_NOT_FOUND, "%empresa%", id.getIdEmpresa().toString(), "%rodovia%", id.getIdRodovia().toString(), "%item%", id.getIdItemFator().toString(), "%estrutura%", id.getIdEstruturaPer().toString()));

        fatorPercentualPerDao.delete(fatorPercentualPer);
    }
}
