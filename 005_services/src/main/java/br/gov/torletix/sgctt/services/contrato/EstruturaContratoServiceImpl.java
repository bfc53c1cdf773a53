/*
 * Spring service that reads and maintains contract-structure records for each company, along with
 * their scope entries and their links to works. Scope operations first resolve the company from
 * its acronym through coreService and load the scope by id. They then refuse with a not-found
 * error when the scope belongs to a different company, and only after that do they read, change or
 * delete it. Creating or editing a structure record checks the optional parent, the company and
 * item-number uniqueness before saving with audit fields. Deletion checks references and then a
 * separate validator before removing the record.
 */
package br.gov.torletix.sgctt.services.contrato;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.dto.geral.estruturaContratoEscopo.CreateEstruturaContratoEscopoDTO;
import br.gov.torletix.sgctt.core.dto.geral.estruturaContratoEscopo.UpdateEstruturaContratoEscopoDTO;
import br.gov.torletix.sgctt.core.dto.itensObrigacao.ItemObrigacaoDTO;
import br.gov.torletix.sgctt.core.mappers.EstruturaContratoMapper;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.EstruturaContratoEscopo;
import br.gov.torletix.sgctt.geral.EstruturaContratoObra;
import br.gov.torletix.sgctt.geral.EstruturaContratoPK;
import br.gov.torletix.sgctt.geral.TipoEstruturaContrato;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoEscopoDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoObraDAO;

import jakarta.validation.Valid;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

import static br.gov.torletix.sgctt.services.Exceptions.ErrorCode.*;

@Service
@Validated
public class EstruturaContratoServiceImpl implements EstruturaContratoService {

    /**
     * All collaborators are injected through the constructor and never reassigned.
     */
    private final EstruturaContratoDAO estruturaContratoDAO;
    private final EstruturaContratoEscopoDAO estruturaContratoEscopoDAO;
    private final EstruturaContratoObraDAO estruturaContratoObraDAO;
    private final CoreService coreService;
    private final EstruturaContratoMapper estruturaContratoMapper;
    private final EmpresaDAO empresaDAO;
    /**
     * Consulted on every structure deletion after the reference check.
     */
    private final EstruturaContratoDeletionValidator estruturaContratoDeletionValidator;

    public EstruturaContratoServiceImpl(
            EstruturaContratoDAO estruturaContratoDAO,
            EstruturaContratoEscopoDAO estruturaContratoEscopoDAO,
            EstruturaContratoObraDAO estruturaContratoObraDAO,
            CoreService coreService,
            EstruturaContratoMapper estruturaContratoMapper,
            EmpresaDAO empresaDAO,
            EstruturaContratoDeletionValidator estruturaContratoDeletionValidator) {
        this.estruturaContratoDAO = estruturaContratoDAO;
        this.estruturaContratoEscopoDAO = estruturaContratoEscopoDAO;
        this.estruturaContratoObraDAO = estruturaContratoObraDAO;
        this.coreService = coreService;
        this.estruturaContratoMapper = estruturaContratoMapper;
        this.empresaDAO = empresaDAO;
        this.estruturaContratoDeletionValidator = estruturaContratoDeletionValidator;
    }

    @Override
    public List<EstruturaContrato> getAllEstruturaContrato(String empresa, @Nullable String itemPer, @Nullable TipoEstruturaContrato tipoEstruturaContrato) {
        // An unknown acronym raises EMPRESA_SIGLA_NOT_FOUND, with the acronym filling the %sigla%
        // placeholder. Only the company's numeric id is used after this.
        var idEmpresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresa))
                .orElseThrow(() -> new ErrorCodeException(EMPRESA_SIGLA_NOT_FOUND, "%sigla%", empresa)).getId();
        // The filters may be null and are passed to the DAO unchanged.
        return estruturaContratoDAO.findAllByEmpresa(idEmpresa, itemPer, tipoEstruturaContrato);
    }

    @Override
    public EstruturaContrato getEstruturaContratoById(Integer idEmpresa, Integer idEstruturaContrato) {
        // The key is the pair (company id, structure id), so a structure id that exists only under
        // another company is reported as not found.
        return estruturaContratoDAO.findById(new EstruturaContratoPK(idEmpresa, idEstruturaContrato))
                .orElseThrow(() -> new ErrorCodeException(ESTRUTURA_CONTRATO_NOT_FOUND));
    }

    @Override
    public List<EstruturaContratoEscopo> getEscopoByIdItemPer(Integer idEmpresa, Integer idEstruturaContrato) {
        // No company lookup or ownership check happens here. Both ids go to the DAO exactly as
        // received.
        return this.estruturaContratoEscopoDAO.findAllByItemPer(idEmpresa, idEstruturaContrato);
    }

    @Override
    public EstruturaContratoEscopo findEstruturaContratoEscopoById(String empresaSigla, int idEscopo) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(EMPRESA_SIGLA_NOT_FOUND, "%sigla%", empresaSigla));

        // getById may return null, so it is wrapped in Optional.ofNullable to turn a missing scope
        // into ESTRUTURA_CONTRATO_ESCOPO_NOT_FOUND.
        var escopo = Optional.ofNullable(estruturaContratoEscopoDAO.getById(idEscopo))
                .orElseThrow(() -> new ErrorCodeException(ESTRUTURA_CONTRATO_ESCOPO_NOT_FOUND));

        // A scope owned by another company raises the same error as a missing one, so callers
        // cannot tell the two cases apart.
        if (!escopo.getIdEmpresa().equals(empresa.getId())) {
            throw new ErrorCodeException(ESTRUTURA_CONTRATO_ESCOPO_NOT_FOUND);
        }

        return escopo;
    }

    @Override
    @Transactional
    public EstruturaContratoEscopo createEstruturaContratoEscopo(String empresaSigla, @Valid CreateEstruturaContratoEscopoDTO dto, int idUsuario) {

        // Step 1: verifica se a empresa informada existe
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_SIGLA_NOT_FOUND, "%sigla%", empresaSigla));

        // Step 2: verifica se o estrutura contrato informada no payload existe
        var estruturaContrato = estruturaContratoDAO.findById(new EstruturaContratoPK(empresa.getId(), dto.idEstruturaContrato()))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ESTRUTURA_CONTRATO_NOT_FOUND));

        // Key, parent link and insert audit fields are filled before dto.apply runs. If the DTO
        // writes any of the same fields, its values are the ones saved.
        var escopo = new EstruturaContratoEscopo();
        escopo.setIdEmpresa(empresa.getId());
        // The structure id is taken from the loaded record's key rather than from the DTO,
        // although both hold the same value after the lookup above.
        escopo.setIdEstrutura(estruturaContrato.getId().getIdEstrutura());
        escopo.setItem(estruturaContrato);
        escopo.setDatHorCadastro(LocalDateTime.now());
        escopo.setIdUsuarioIns(idUsuario);

        dto.apply(escopo);

        // This save call passes no user id, while update uses the overload that also receives
        // idUsuario.
        return estruturaContratoEscopoDAO.save(escopo);
    }


    @Override
    @Transactional
    public EstruturaContratoEscopo updateEstruturaContratoEscopo(String empresaSigla, int idEscopo, @Valid UpdateEstruturaContratoEscopoDTO dto, int idUsuario) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(EMPRESA_SIGLA_NOT_FOUND, "%sigla%", empresaSigla));

        var escopo = Optional.ofNullable(estruturaContratoEscopoDAO.getById(idEscopo))
                .orElseThrow(() -> new ErrorCodeException(ESTRUTURA_CONTRATO_ESCOPO_NOT_FOUND));

        if (!escopo.getIdEmpresa().equals(empresa.getId())) {
            throw new ErrorCodeException(ESTRUTURA_CONTRATO_ESCOPO_NOT_FOUND);
        }

        // The DTO is applied only after ownership is confirmed, so a rejected request leaves the
        // loaded scope untouched.
        dto.apply(escopo);

        return estruturaContratoEscopoDAO.save(escopo, idUsuario);
    }

    @Override
    @Transactional
    public void deleteEstruturaContratoEscopo(String empresaSigla, int idEscopo) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(EMPRESA_SIGLA_NOT_FOUND, "%sigla%", empresaSigla));

        var escopo = Optional.ofNullable(estruturaContratoEscopoDAO.getById(idEscopo))
                .orElseThrow(() -> new ErrorCodeException(ESTRUTURA_CONTRATO_ESCOPO_NOT_FOUND));

        if (!escopo.getIdEmpresa().equals(empresa.getId())) {
            throw new ErrorCodeException(ESTRUTURA_CONTRATO_ESCOPO_NOT_FOUND);
        }

        // Deletion happens only after the same existence and ownership checks used for reads and
        // updates.
        estruturaContratoEscopoDAO.delete(escopo);
    }

    @Override
    @Transactional
    public EstruturaContrato createEstruturaContrato(ItemObrigacaoDTO dto, Integer idEmpresa, Integer idUsuario) {
        // A parent is optional. When one is given, it must exist under the same company or
        // ESTRUTURA_CONTRATO_NOT_FOUND is raised. The loaded parent is discarded, since only its
        // existence matters.
        if (dto.idEstruturaPerPai() != null) {
            estruturaContratoDAO.findById(new EstruturaContratoPK(idEmpresa, dto.idEstruturaPerPai()))
                    .orElseThrow(() -> new ErrorCodeException(ESTRUTURA_CONTRATO_NOT_FOUND));
        }
        // The company is loaded by id here rather than by acronym, and its acronym is needed only
        // for the duplicate error message.
        var empresa = empresaDAO.findById(idEmpresa)
                .orElseThrow(() -> new ErrorCodeException(EMPRESA_NOT_FOUND));

        // Any record the DAO returns for this company, item number and type counts as a duplicate.
        // Set.of throws NullPointerException if nroItem is null.
        boolean nroItemAlreadyExists = !estruturaContratoDAO.findAllByBusinessKeys(
                Set.of(idEmpresa),
                Set.of(dto.nroItem()),
                dto.tipoEstruturaContrato()
        ).isEmpty();
        if (nroItemAlreadyExists) {
            throw new ErrorCodeException(
                    ESTRUTURA_CONTRATO_ALREADY_EXISTS,
                    "%nroItem%", dto.nroItem(),
                    "%empresa%", empresa.getSigla()
            );
        }
        var estruturaContrato = estruturaContratoMapper.dtoToEstruturaContrato(dto);
        // The new id comes from a per-company sequence in the DAO and is combined with the company
        // id into the composite key. An id present in the DTO would be overwritten here.
        var seq = estruturaContratoDAO.getNextIdEstrutura(idEmpresa);
        estruturaContrato.setId(new EstruturaContratoPK(idEmpresa, seq));
        estruturaContrato.setIdUsuarioIns(idUsuario);
        // Only the insert audit fields are set. The update fields are left as the mapper produced
        // them.
        estruturaContrato.setDatHorCadastro(LocalDateTime.now());
        return estruturaContratoDAO.save(estruturaContrato);
    }

    @Override
    @Transactional
    public EstruturaContrato editEstruturaContrato(ItemObrigacaoDTO dto, Integer idEmpresa, Integer idEstruturaContrato, Integer idUsuario) {
        // This is the same optional parent check as on creation. It does not stop a record from
        // naming itself as its own parent.
        if (dto.idEstruturaPerPai() != null) {
            estruturaContratoDAO.findById(new EstruturaContratoPK(idEmpresa, dto.idEstruturaPerPai()))
                    .orElseThrow(() -> new ErrorCodeException(ESTRUTURA_CONTRATO_NOT_FOUND));
        }
        var empresa = empresaDAO.findById(idEmpresa)
                .orElseThrow(() -> new ErrorCodeException(EMPRESA_NOT_FOUND));
        // The record being edited must exist under this company before the duplicate check,
        // because its key is used to exclude it.
        var estruturaContrato = estruturaContratoDAO.findById(new EstruturaContratoPK(idEmpresa, idEstruturaContrato))
                .orElseThrow(() -> new ErrorCodeException(ESTRUTURA_CONTRATO_NOT_FOUND));

        // another item (not this one) already uses the same business keys
        boolean nroItemAlreadyExists = estruturaContratoDAO.findAllByBusinessKeys(
                Set.of(idEmpresa),
                Set.of(dto.nroItem()),
                dto.tipoEstruturaContrato()
        ).stream().anyMatch(ctr -> !ctr.getId().equals(estruturaContrato.getId()));
        if (nroItemAlreadyExists) {
            throw new ErrorCodeException(
                    ESTRUTURA_CONTRATO_ALREADY_EXISTS,
                    "%nroItem%", dto.nroItem(),
                    "%empresa%", empresa.getSigla()
            );
        }
        // The mapper copies DTO fields onto the loaded entity in place, keeping its key and insert
        // audit fields. Then the update user and time are stamped.
        estruturaContratoMapper.updateFromDTO(dto, estruturaContrato);
        estruturaContrato.setIdUsuarioUpd(idUsuario);
        estruturaContrato.setDatHorAlteracao(LocalDateTime.now());
        return estruturaContratoDAO.save(estruturaContrato);
    }

    @Override
    @Transactional
    public void deleteEstruturaContrato(int idEmpresa, int idEstruturaContrato, boolean deleteChildren) {
        // The record is loaded first, so a missing id raises not-found before any reference query
        // runs.
        var estruturaContrato = estruturaContratoDAO
                .findById(new EstruturaContratoPK(idEmpresa, idEstruturaContrato))
                .orElseThrow(() -> new ErrorCodeException(ESTRUTURA_CONTRATO_NOT_FOUND));
        var isReferenced = estruturaContratoDAO.checkReferences(idEmpresa, idEstruturaContrato);
        // A referenced record is refused unless deleteChildren is true. This method itself deletes
        // only the record and no children; the flag merely skips this refusal.
        if (!deleteChildren && isReferenced) {
            throw new ErrorCodeException(ESTRUTURA_CONTRATO_UNABLE_TO_DELETE_CHILDREN);
        }
        // The validator runs whatever the value of deleteChildren is, and it runs after the
        // reference check.
        estruturaContratoDeletionValidator.validateDeletion(estruturaContrato);
        estruturaContratoDAO.delete(estruturaContrato);
    }

    @Override
    public List<EstruturaContratoObra> listEstruturaContratoObraPorItemPer(Integer idEmpresa, Integer idEstruturaContrato) {
        // This lookup is a plain delegation by company and structure ids, with no existence or
        // ownership checks.
        return estruturaContratoObraDAO.findByEmpresaAndEstruturaContrato(idEmpresa, idEstruturaContrato);
    }

    @Override
    public List<EstruturaContratoObra> listEstruturaContratoObraPorObra(Integer idEmpresa, Integer idObra) {
        // This is the reverse lookup, listing the structure links of one works id within the
        // company.
        return estruturaContratoObraDAO.findByEmpresaAndObra(idEmpresa, idObra);
    }
}
