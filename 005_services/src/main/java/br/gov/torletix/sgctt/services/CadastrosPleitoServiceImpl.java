/*
 * Implements the service operations for the lookup tables behind pleitos: types, statuses,
 * priorities, subjects, classifications linked to company areas, and work types. Each method
 * checks its arguments, delegates to the matching DAO, and reports missing input or records as
 * BusinessException or ErrorCodeException. Finders run in the class-wide read-only transaction,
 * while every save, edit and delete opens a writable one, so multi-step writes such as a
 * classification plus its area links commit or roll back together. Statuses are tied to a company
 * resolved by sigla through CoreService, and every save passes the calling user id along for
 * auditing.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.dto.pleitos.assunto.CreateAssuntoPleitoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.enquadramento.CreateEnquadramentoPleitoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.status.SavePleitoStatusDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.tipoObra.CreateTipoObraPleitoDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.pleitos.AssuntoPleito;
import br.gov.torletix.sgctt.pleitos.EnquadramentoPleito;
import br.gov.torletix.sgctt.pleitos.EnquadramentoPleitoArea;
import br.gov.torletix.sgctt.pleitos.PleitoStatus;
import br.gov.torletix.sgctt.pleitos.PrioridadePleito;
import br.gov.torletix.sgctt.pleitos.TipoObraPleito;
import br.gov.torletix.sgctt.pleitos.TipoPleito;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAreaDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.AssuntoPleitoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.EnquadramentoPleitoAreaDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.EnquadramentoPleitoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoStatusDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PrioridadePleitoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.TipoObraPleitoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.TipoPleitoDAO;
import br.gov.torletix.sgctt.services.empresa.EmpresaService;

import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Service
@Validated
@Transactional(readOnly = true)
public class CadastrosPleitoServiceImpl implements CadastrosPleitoService {

    @Autowired
    private TipoPleitoDAO tipoPleitoDAO;

    @Autowired
    private PleitoStatusDAO statusPleitoDAO;

    @Autowired
    private PrioridadePleitoDAO prioridadePleitoDAO;

    @Autowired
    private AssuntoPleitoDAO assuntoPleitoDAO;

    @Autowired
    private EnquadramentoPleitoDAO enquadramentoPleitoDAO;

    @Autowired
    private TipoObraPleitoDAO tipoObraPleitoDAO;

    @Autowired
    private EmpresaAreaDAO empresaAreaDAO;

    @Autowired
    private EnquadramentoPleitoAreaDAO enquadramentoPleitoAreaDAO;

    @Autowired
    private EmpresaService empresaService;

    /**
     * In the shown methods this is used only to resolve a company from its sigla when saving a
     * status.
     */
    @Autowired
    private CoreService coreService;

    @Override
    public List<TipoPleito> findTiposPleitos(String searchTxt, Boolean orderNumero) {

        return tipoPleitoDAO.findAll(searchTxt, orderNumero);
    }

    @Override
    public TipoPleito getTipoPleitoById(Integer idTipoPleito) {

        // Null and 0 both count as "not informed", so id 0 throws BusinessException without
        // querying the DAO.
        if (idTipoPleito != null && !idTipoPleito.equals(0))
            return tipoPleitoDAO.getById(idTipoPleito);
        else
            throw new BusinessException("Identificador do tipo de processo não informado.");
    }

    @Override
    @Transactional
    public TipoPleito saveTipoPleito(TipoPleito tipoPleito, Integer idUsuario) throws BusinessException {

        // The user id is checked before the entity, so a call with both null reports the missing
        // user.
        if (idUsuario == null)
            throw new BusinessException("Usuário não informado");

        if (tipoPleito == null)
            throw new BusinessException("Tipo de processo não informado.");

        // The caller receives the instance returned by the DAO, not the argument that was passed
        // in.
        tipoPleito = tipoPleitoDAO.save(tipoPleito, idUsuario);

        return tipoPleito;
    }

    @Override
    @Transactional
    public void deleteTipoPleito(Integer idTipoPleito) throws BusinessException {

        // The id goes to the DAO unchecked here; only a null lookup result raises
        // BusinessException.
        TipoPleito tipoPleito = tipoPleitoDAO.getById(idTipoPleito);

        if (tipoPleito == null)
            throw new BusinessException("Rodovia para exclusão não informada.");

        // Any Spring DataAccessException from the delete is rethrown as BusinessException with the
        // same message, so callers handle a single exception type.
        try {
            tipoPleitoDAO.delete(tipoPleito);
        } catch (DataAccessException daoExc) {
            throw new BusinessException(daoExc.getMessage());
        }
    }

    @Override
    public List<PleitoStatus> findStatusPleito(Integer idEmpresa, String search) {

        return statusPleitoDAO.findAll(idEmpresa, search);
    }

    @Override
    public PleitoStatus getStatusPleitoById(Integer idStatus) {
        // The two failures use different types: a null id gives BusinessException, while an
        // unknown id gives ErrorCodeException with PLEITO_STATUS_NOT_FOUND.
        if (idStatus == null) {
            throw new BusinessException("Identificador do status não informado.");
        }
        return statusPleitoDAO.findById(idStatus)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_STATUS_NOT_FOUND));
    }

    @Override
    @Transactional
    public PleitoStatus saveStatusPleito(String empresaSigla, @Valid SavePleitoStatusDTO dto, int idUsuario) {
        // getEmpresaBySigla may return null, so it is wrapped in Optional to turn that into
        // EMPRESA_NOT_FOUND. The company is resolved first, so an unknown sigla fails both the
        // insert and the update path.
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // A non-null dto id means update: the stored status is loaded, the DTO is applied and it
        // is saved. This method does not set idEmpresa on that path.
        if (dto.id() != null) {
            PleitoStatus status = statusPleitoDAO.findById(dto.id())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_STATUS_NOT_FOUND));
            dto.apply(status);
            return statusPleitoDAO.save(status, idUsuario);
        } else {
            // On insert the company id comes from the resolved sigla and is set before the DTO
            // fields are applied.
            PleitoStatus status = new PleitoStatus();
            status.setIdEmpresa(empresa.getId());
            dto.apply(status); // mapeia os campos do DTO

            return statusPleitoDAO.save(status, idUsuario);
        }
    }

    @Override
    @Transactional
    public void deleteStatusPleito(Integer idStatus) throws BusinessException {

        // getStatusPleitoById throws for a null or unknown id, so the delete only proceeds with a
        // status that was found.
        PleitoStatus status = this.getStatusPleitoById(idStatus);

        if (status == null)
            throw new BusinessException("Não foi encontrado o status da agência para exclusão.");

        try {
            statusPleitoDAO.delete(status);
        } catch (DataAccessException daoExc) {
            throw new BusinessException(daoExc.getMessage());
        }
    }

    @Override
    public List<PrioridadePleito> findPrioridadesPleitos(Integer idEmpresa, String searchTxt) {

        // A company is required; 0 is rejected the same way as null.
        if (idEmpresa == null || idEmpresa.equals(0))
            throw new BusinessException("Identificador da empresa não informado.");

        return prioridadePleitoDAO.findAll(idEmpresa, searchTxt);
    }

    @Override
    public PrioridadePleito getPrioridadePleitoById(Integer idPrioridade) {

        if (idPrioridade == null || idPrioridade.equals(0))
            throw new BusinessException("Identificador da prioridade do processo não informado.");

        return prioridadePleitoDAO.getById(idPrioridade);
    }

    @Override
    @Transactional
    public PrioridadePleito savePrioridadePleito(PrioridadePleito prioridade, Integer idUsuario)
            throws BusinessException {

        // Unlike saveTipoPleito, the priority and user id are passed to the DAO without checks
        // here.
        return prioridadePleitoDAO.save(prioridade, idUsuario);
    }

    @Override
    @Transactional
    public void deletePrioridadePleito(Integer idPrioridade) throws BusinessException {

        // The id goes to the DAO unchecked; a null result raises BusinessException, and DAO errors
        // are wrapped below.
        PrioridadePleito prioridade = prioridadePleitoDAO.getById(idPrioridade);

        if (prioridade == null)
            throw new BusinessException("Prioridade para exclusão não encontrada.");

        try {
            prioridadePleitoDAO.delete(prioridade);
        } catch (DataAccessException daoExc) {
            throw new BusinessException(daoExc.getMessage());
        }
    }

    @Override
    @Transactional
    public AssuntoPleito saveAssuntoPleito(CreateAssuntoPleitoDTO dto, Integer idUsuario) {

        // Always builds a new row: the DTO supplies only the description, and the user is recorded
        // as the inserter.
        AssuntoPleito assunto = new AssuntoPleito();
        assunto.setDescricao(dto.descricao());
        assunto.setIdUsuarioIns(idUsuario);
        return assuntoPleitoDAO.save(assunto);

    }

    @Override
    public List<AssuntoPleito> findAssuntosPleito(String search) {

        return assuntoPleitoDAO.findAll(search);

    }

    @Override
    public AssuntoPleito findAssuntoPleitoById(Integer idAssunto) {

        // An absent id is reported as ASSUNTO_PLEITO_NOT_FOUND instead of returning null.
        return assuntoPleitoDAO.findById(idAssunto)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ASSUNTO_PLEITO_NOT_FOUND));

    }

    @Override
    @Transactional
    public AssuntoPleito editAssuntoPleito(Integer idAssunto, CreateAssuntoPleitoDTO dto, Integer idUsuario) {

        AssuntoPleito assunto = assuntoPleitoDAO.findById(idAssunto)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ASSUNTO_PLEITO_NOT_FOUND));
        // Only the update-audit user and the description change; the stored inserting user is
        // kept.
        assunto.setIdUsuarioUpd(idUsuario);
        assunto.setDescricao(dto.descricao());
        return assuntoPleitoDAO.save(assunto);
    }

    @Override
    @Transactional
    public void deleteAssuntoPleito(Integer idAssunto) {
        // No existence check here, so the outcome for an unknown id is whatever the DAO's
        // deleteById does.
        assuntoPleitoDAO.deleteById(idAssunto);
    }

    @Override
    @Transactional
    public EnquadramentoPleito saveEnquadramentoPleito(CreateEnquadramentoPleitoDTO dto, Integer idUsuario) {

        EnquadramentoPleito enquadramento = new EnquadramentoPleito();
        enquadramento.setDescricao(dto.descricao());
        enquadramento.setIdUsuarioIns(idUsuario);
        // The classification is saved first and the reference reassigned, so the area links below
        // point at the persisted instance the DAO returned.
        enquadramento = enquadramentoPleitoDAO.save(enquadramento);

        // Processar as áreas
        if (dto.idCoordenacoes() != null && !dto.idCoordenacoes().isEmpty()) {
            // Buscar as áreas pelos IDs
            List<EmpresaArea> areas = empresaAreaDAO.findAreasByIds(dto.idCoordenacoes());

            // Criar os relacionamentos EnquadramentoPleitoArea
            List<EnquadramentoPleitoArea> enquadramentoAreas = new ArrayList<>();

            // Links are made only for the areas the DAO actually returns. For ids [3, 7] where
            // only area 3 exists, one link is created and 7 is dropped without an error.
            for (EmpresaArea area : areas) {
                EnquadramentoPleitoArea enquadramentoArea = new EnquadramentoPleitoArea();
                enquadramentoArea.setArea(area);
                enquadramentoArea.setEnquadramento(enquadramento);
                enquadramentoArea.setIdUsuarioIns(idUsuario);
                enquadramentoAreas.add(enquadramentoArea);
            }

            // Salvar todos os relacionamentos de uma vez
            List<EnquadramentoPleitoArea> enquadramentoAreasDB = enquadramentoPleitoAreaDAO
                    .saveAll(enquadramentoAreas);
            // When no coordination ids are sent, this step is skipped and the entity is returned
            // without setting its areas.
            enquadramento.setAreas(enquadramentoAreasDB);
        }

        return enquadramento;

    }

    @Override
    @Transactional
    public EnquadramentoPleito editEnquadramentoPleito(CreateEnquadramentoPleitoDTO dto, Integer idEnquadramento,
                                                       Integer idUsuario) {

        // The description and update user are saved before the links are synced; an unknown id
        // stops here with ENQUADRAMENTO_PLEITO_NOT_FOUND.
        EnquadramentoPleito enquadramento = enquadramentoPleitoDAO.findById(idEnquadramento)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ENQUADRAMENTO_PLEITO_NOT_FOUND));
        enquadramento.setDescricao(dto.descricao());
        enquadramento.setIdUsuarioUpd(idUsuario);
        enquadramento = enquadramentoPleitoDAO.save(enquadramento);

        // Processar as áreas - sincronização com o payload
        if (dto.idCoordenacoes() != null && !dto.idCoordenacoes().isEmpty()) {
            // 1. Buscar áreas existentes no banco
            List<EnquadramentoPleitoArea> areasAtuais = enquadramentoPleitoAreaDAO
                    .findByEnquadramentoId(idEnquadramento);
            // The current links are reduced to their area ids so they can be compared with the
            // payload as sets.
            Set<Integer> idsAtuais = areasAtuais.stream()
                    .map(ea -> ea.getArea().getId())
                    .collect(Collectors.toSet());

            // 2. Converter a lista para Set
            Set<Integer> idsPayload = new HashSet<>(dto.idCoordenacoes());

            // 3. Calcular diferenças
            Set<Integer> idsParaRemover = new HashSet<>(idsAtuais);
            // Example: stored areas {1, 2, 3} and payload [2, 3, 4, 4]. The payload set is {2, 3,
            // 4}, so the ids to remove are {1}. Duplicate ids in the payload collapse in the
            // HashSet.
            idsParaRemover.removeAll(idsPayload); // Apenas os que não estão no payload

            Set<Integer> idsParaInserir = new HashSet<>(idsPayload);
            // Continuing the example, the ids to insert are {4}; ids 2 and 3 are present in both
            // sets and are left untouched.
            idsParaInserir.removeAll(idsAtuais); // Apenas os que não estão no banco

            // 4. Remover relacionamentos desnecessários
            if (!idsParaRemover.isEmpty()) {
                // Deletion works on the loaded link entities, so the ids are mapped back to the
                // matching links from areasAtuais.
                List<EnquadramentoPleitoArea> areasParaRemover = areasAtuais.stream()
                        .filter(ea -> idsParaRemover.contains(ea.getArea().getId()))
                        .collect(Collectors.toList());
                enquadramentoPleitoAreaDAO.deleteAll(areasParaRemover);
            }

            // 5. Inserir apenas os novos relacionamentos
            if (!idsParaInserir.isEmpty()) {
                // Only the new ids are looked up; as on create, ids with no matching area produce
                // no link.
                List<EmpresaArea> novasAreas = empresaAreaDAO.findAreasByIds(new ArrayList<>(idsParaInserir));

                List<EnquadramentoPleitoArea> novasEnquadramentoAreas = new ArrayList<>();
                for (EmpresaArea area : novasAreas) {
                    EnquadramentoPleitoArea enquadramentoArea = new EnquadramentoPleitoArea();
                    enquadramentoArea.setArea(area);
                    enquadramentoArea.setEnquadramento(enquadramento);
                    enquadramentoArea.setIdUsuarioIns(idUsuario);
                    novasEnquadramentoAreas.add(enquadramentoArea);
                }

                // New links get the current user as inserter; kept links are not rewritten.
                enquadramentoPleitoAreaDAO.saveAll(novasEnquadramentoAreas);
            }

            // 6. Atualizar o objeto de retorno com as áreas atuais
            List<EnquadramentoPleitoArea> areasAtualizadas = enquadramentoPleitoAreaDAO
                    .findByEnquadramentoId(idEnquadramento);
            // The links are queried again so the returned entity reflects both the removals and
            // the inserts, not the list loaded in step 1.
            enquadramento.setAreas(areasAtualizadas);

        } else {
            // Se o payload está vazio ou ausente, remover todas as áreas
            enquadramentoPleitoAreaDAO.deleteByEnquadramentoId(idEnquadramento);
            // A null or empty list clears every link, so sending [] removes all areas rather than
            // leaving them unchanged.
            enquadramento.setAreas(new ArrayList<>());
        }

        return enquadramento;

    }

    @Override
    public Page<EnquadramentoPleito> findEnquadramentosPleito(String search, List<Integer> idCoordenacao,
                                                              Pageable pageable) {
        // Paged search filtered by text and by coordination ids; paging and sorting come from the
        // Pageable.
        return enquadramentoPleitoDAO.findAll(search, idCoordenacao, pageable);
    }

    @Override
    public List<EnquadramentoPleito> findAllEnquadramentosPleito(String search) {
        return enquadramentoPleitoDAO.findAll(search);
    }

    @Override
    public EnquadramentoPleito findEnquadramentoPleitoById(Integer idEnquadramento) {

        // This uses the DAO's dedicated lookup rather than findById; either way, a missing record
        // raises ENQUADRAMENTO_PLEITO_NOT_FOUND.
        return enquadramentoPleitoDAO.findEnquadramentoPleitoById(idEnquadramento)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ENQUADRAMENTO_PLEITO_NOT_FOUND));

    }

    @Override
    @Transactional
    public void deleteEnquadramentoPleito(Integer idEnquadramento) {

        // The entity is loaded first so an unknown id raises not-found before delete is called.
        EnquadramentoPleito enquadramento = enquadramentoPleitoDAO.findById(idEnquadramento)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ENQUADRAMENTO_PLEITO_NOT_FOUND));
        enquadramentoPleitoDAO.delete(enquadramento);

    }

    @Override
    @Transactional
    public TipoObraPleito saveTipoObraPleito(CreateTipoObraPleitoDTO dto, Integer idUsuario) {

        // Same pattern as subjects: a fresh row with only the DTO description and the inserting
        // user set.
        TipoObraPleito tipoObra = new TipoObraPleito();
        tipoObra.setDescricao(dto.descricao());
        tipoObra.setIdUsuarioIns(idUsuario);
        return tipoObraPleitoDAO.save(tipoObra);

    }

    @Override
    public List<TipoObraPleito> findTiposObraPleito(String search) {

        return tipoObraPleitoDAO.findAll(search);

    }

    @Override
    public TipoObraPleito findTipoObraPleitoById(Integer idTipoObra) {

        return tipoObraPleitoDAO.findById(idTipoObra)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.TIPO_OBRA_PLEITO_NOT_FOUND));

    }

    @Override
    @Transactional
    public TipoObraPleito editTipoObraPleito(CreateTipoObraPleitoDTO dto, Integer idTipoObra, Integer idUsuario) {

        // Update keeps the row identity and changes only the description and the update-audit
        // user.
        TipoObraPleito tipoObra = tipoObraPleitoDAO.findById(idTipoObra)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.TIPO_OBRA_PLEITO_NOT_FOUND));
        tipoObra.setIdUsuarioUpd(idUsuario);
        tipoObra.setDescricao(dto.descricao());
        return tipoObraPleitoDAO.save(tipoObra);

    }

    @Override
    @Transactional
    public void deleteTipoObraPleito(Integer idTipoObra) {

        // Loading before deleting turns an unknown id into TIPO_OBRA_PLEITO_NOT_FOUND; DAO errors
        // from the delete are not wrapped here.
        TipoObraPleito tipoObra = tipoObraPleitoDAO.findById(idTipoObra)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.TIPO_OBRA_PLEITO_NOT_FOUND));
        tipoObraPleitoDAO.delete(tipoObra);

    }
}
