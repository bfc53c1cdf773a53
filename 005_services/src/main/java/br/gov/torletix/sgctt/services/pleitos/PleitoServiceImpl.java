/*
 * Spring service for a company's "pleito" records. It covers lookup and paged search, a two-phase
 * create and edit flow, and removal. It also manages their attachments, history entries,
 * contract-structure links, highway links, restricted users, demandantes, logs, audit values,
 * dashboard figures and notification emails. Most public methods resolve the company by sigla
 * through coreService, load the pleito with pleitoDAO.findPleitoById scoped to company and
 * requesting user, change it, save it, and call createLog so the change leaves a PleitoLog row
 * with a templated description. Attachment files are uploaded or removed through gedService, and
 * removal happens only after the owning row has been detached and flushed. Audit values are
 * written as JSON text by registrarAuditoria and resolved back to entities in batches when read.
 */
package br.gov.torletix.sgctt.services.pleitos;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.IndiceReajuste;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.RodoviaCoordenada;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.mail.EmailTemplate;
import br.gov.torletix.sgctt.core.beans.mail.TipoDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.UsuarioEmailEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioArea;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDestinatarioDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.FindPleitosDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.PleitoPrimeiraFaseDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.PleitoSegundaFaseDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.UpdatePleitoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.anexo.FindPleitoAnexosDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.auditoria.FindPleitoAuditoriaDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.auditoria.PleitoAuditoriaDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.GetPleitoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoAtrasoPorCoordenacaoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoLocalizacaoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoPorRegiaoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoRodoviasDemandadasDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoTempoMedioDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.demandante.SaveDemandanteDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.historico.CreateHistoricoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.historico.UpdateHistoricoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.itemContratual.CreatePleitoItemContratualDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.logs.CreatePleitoLogDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.logs.PleitoLogDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.rodovia.CreatePleitoRodoviaDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.rodovia.UpdatePleitoRodoviaDTO;
import br.gov.torletix.sgctt.dao.AnexoDAO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.TipoDocumento;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.pleitos.AssuntoPleito;
import br.gov.torletix.sgctt.pleitos.EnquadramentoPleito;
import br.gov.torletix.sgctt.pleitos.HistoricoPleito;
import br.gov.torletix.sgctt.pleitos.Pleito;
import br.gov.torletix.sgctt.pleitos.PleitoAnexo;
import br.gov.torletix.sgctt.pleitos.PleitoDemandante;
import br.gov.torletix.sgctt.pleitos.PleitoEstruturaContrato;
import br.gov.torletix.sgctt.pleitos.PleitoFase;
import br.gov.torletix.sgctt.pleitos.PleitoLog;
import br.gov.torletix.sgctt.pleitos.PleitoLogTipo;
import br.gov.torletix.sgctt.pleitos.PleitoRodovia;
import br.gov.torletix.sgctt.pleitos.PleitoStatus;
import br.gov.torletix.sgctt.pleitos.PleitoUsuarioRestrito;
import br.gov.torletix.sgctt.pleitos.PrioridadePleito;
import br.gov.torletix.sgctt.pleitos.TipoObraPleito;
import br.gov.torletix.sgctt.pleitos.TipoPleito;
import br.gov.torletix.sgctt.pleitos.TipoStatusAprovacao;
import br.gov.torletix.sgctt.pleitos.auditoria.PleitoAuditoria;
import br.gov.torletix.sgctt.pleitos.auditoria.TipoPleitoAuditoria;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;
import br.gov.torletix.sgctt.services.CadastroService;
import br.gov.torletix.sgctt.services.CadastrosPleitoService;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.GedService;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAreaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.dao.geral.TipoDocumentoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.AssuntoPleitoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.CustomPleitoDAOImpl;
import br.gov.torletix.sgctt.services.dao.pleitos.EnquadramentoPleitoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoAnexoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoAuditoriaDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoDemandanteDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoEstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoLogDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoRodoviaDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoStatusDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoUsuarioRestritoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PrioridadePleitoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.TipoObraPleitoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.TipoPleitoDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.historico.HistoricoPleitoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.services.email.EmailService;
import br.gov.torletix.sgctt.services.empresa.EmpresaService;
import br.gov.torletix.sgctt.utils.NumberUtils;
import br.gov.torletix.sgctt.utils.StringUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.validation.Valid;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

@Service
@Transactional(readOnly = true)
@Validated
public class PleitoServiceImpl implements PleitoService {
    private static final Logger LOG = LoggerFactory.getLogger(PleitoServiceImpl.class);

    @Autowired
    private CoreService coreService;

    @Autowired
    private CadastroService cadastroService;

    /**
     * Same bean type as cadastrosPleitoService further down. savePleitos reads pleito types
     * through this field, while updatePleito reads status and type through the other one.
     */
    @Autowired
    private CadastrosPleitoService cadastroPleitoService;

    @Autowired
    private SegurancaService segurancaService;

    @Autowired
    private PleitoDAO pleitoDAO;

    @Autowired
    private HistoricoPleitoDAO historicoPleitoDAO;

    @Autowired
    private PleitoStatusDAO statusPleitoDAO;

    @Autowired
    private PrioridadePleitoDAO prioridadePleitoDAO;

    @Autowired
    private PleitoRodoviaDAO pleitoRodoviaDAO;

    @Autowired
    private CadastrosPleitoService cadastrosPleitoService;

    @Autowired
    private GedService gedService;

    @Autowired
    private PleitoAnexoDAO pleitoAnexoDAO;

    @Autowired
    private AssuntoPleitoDAO assuntoPleitoDAO;

    @Autowired
    private EnquadramentoPleitoDAO enquadramentoPleitoDAO;

    @Autowired
    private EmpresaAreaDAO empresaAreaDAO;

    @Autowired
    private TipoPleitoDAO tipoPleitoDAO;

    @Autowired
    private EstruturaContratoDAO estruturaContratoDAO;

    @Autowired
    private TipoObraPleitoDAO tipoObraPleitoDAO;

    @Autowired
    private PleitoEstruturaContratoDAO pleitoEstruturaContratoDAO;

    @Autowired
    private RodoviaDAO rodoviaDAO;

    @Autowired
    private PleitoLogDAO pleitoLogDAO;

    @Autowired
    private AnexoDAO anexoDAO;

    @Autowired
    private PleitoUsuarioRestritoDAO pleitoUsuarioRestritoDAO;

    @Autowired
    private UsuarioDAO usuarioDAO;

    @Autowired
    private PleitoDemandanteDAO pleitoDemandanteDAO;

    @Autowired
    private EmailService emailService;

    @Autowired
    private EmpresaService empresaService;

    @Autowired
    private TipoDocumentoDAO tipoDocumentoDAO;

    /**
     * Injected as the concrete class. findPleitos uses it for searches with the docs or highway
     * filters, and getDashboardData uses it for the grouped counts.
     */
    @Autowired
    private CustomPleitoDAOImpl customPleitoDAO;

    @Autowired
    private PleitoAuditoriaDAO pleitoAuditoriaDAO;

    /**
     * Turns the old and new audit values into JSON text in registrarAuditoria.
     */
    @Autowired
    private ObjectMapper objectMapper;

    @Override
    @Transactional
    public Pleito getPleitoById(String empresa, Integer idPleito, int idUsuario) {
        // The checks run in order: missing sigla, unknown company, missing id. Each throws a
        // BusinessException with its own message, and only the final lookup uses the coded
        // ErrorCodeException.
        if (empresa == null || empresa.isEmpty()) {
            throw new BusinessException("Empresa não foi informada.");
        }

        var emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException("Empresa não foi encontrada.");
        }

        if (idPleito == null) {
            throw new BusinessException("Identificador do processo não informado.");
        }

        // The requesting user's id is part of the DAO query, so a pleito that exists but is not
        // returned for this user is reported the same way as one that does not exist.
        return Optional.ofNullable(pleitoDAO.findPleitoById(emp.getId(), idPleito, idUsuario))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND));
    }

    @Override
    public Page<Pleito> findPleitos(FindPleitosDTO dto, int idUsuario, Pageable pageable) {
        // A filter counts as set only when it is non-null and non-empty, so an empty value behaves
        // like no filter. If any filter in this group or the next one is set, the id page comes
        // from the custom query. For example, a DTO carrying only uf goes there instead of to
        // findIdsByFilters.
        boolean hasFiltrosDocsElaborados = (dto.getAnalista() != null && !dto.getAnalista().isEmpty())
                || (dto.getCoordenacao() != null && !dto.getCoordenacao().isEmpty())
                || (dto.getConcessionaria() != null && !dto.getConcessionaria().isEmpty())
                || (dto.getTipoDocumento() != null && !dto.getTipoDocumento().isEmpty())
                || (dto.getStatusDocumento() != null && !dto.getStatusDocumento().isEmpty())
                || (dto.getDestino() != null && !dto.getDestino().isEmpty());

        boolean hasFiltrosRodoviaUfAptidao = (dto.getUf() != null && !dto.getUf().isEmpty())
                || (dto.getRodovia() != null && !dto.getRodovia().isEmpty())
                || (dto.getAptidao() != null && !dto.getAptidao().isEmpty());

        // The id page is requested with the caller's page number and size but without the sort.
        // The sort is applied when the full entities are loaded, using page 0 because the id list
        // already restricts the rows to this page.
        Page<Integer> ids;
        if (!hasFiltrosDocsElaborados && !hasFiltrosRodoviaUfAptidao) {
            // Caso 1: Sem filtros especiais → query LEVE (findIdsByFilters)
            ids = pleitoDAO.findIdsByFilters(dto, idUsuario, PageRequest.of(pageable.getPageNumber(), pageable.getPageSize()));
        } else {
            // Caso 2: Com filtros de docs elaborados e/ou rodovia+aptidão → query CUSTOM
            ids = customPleitoDAO.findIdsByFiltersCustom(dto, idUsuario, PageRequest.of(pageable.getPageNumber(), pageable.getPageSize()));
        }

        // 2 - Carregar entidades completas
        List<Pleito> pleitos = pleitoDAO.findFullByIds(ids.getContent(), PageRequest.of(0, pageable.getPageSize(), pageable.getSort()));

        // An empty id page returns an empty page that carries the caller's pageable.
        if (ids.isEmpty()) {
            return Page.empty(pageable);
        }

        // Content comes from the entity query, while the total comes from the id query. For
        // example, 45 matching ids with size 20 on page 1 load the ids in positions 21 to 40, and
        // the result reports 45 elements over 3 pages.
        return new PageImpl<>(pleitos, pageable, ids.getTotalElements());
    }

    /**
     * Loads the pleito returned for this user, copies the DTO onto it, and checks that the user,
     * status and type ids resolve. It then logs PLEITO_MODIFICAR and saves.
     */
    @Override
    @Transactional
    public Pleito updatePleito(Integer idPleito,
                               String empresa,
                               UpdatePleitoDTO dto,
                               Integer idUsuario,
                               String ipExterno) {

        Empresa emp = this.coreService.getEmpresaBySigla(empresa);
        if (emp == null)
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);

        Pleito pleito = this.pleitoDAO.findPleitoById(emp.getId(), idPleito, idUsuario);
        if (pleito == null)
            throw new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND);

        // BeanUtils copies every readable DTO property whose name matches a writable pleito
        // property onto the managed entity. The checks below throw unchecked exceptions inside
        // this transaction, so a failing check rolls the copied values back.
        BeanUtils.copyProperties(dto, pleito);

        Usuario user = this.segurancaService.getUsuarioById(idUsuario);
        if (user == null)
            throw new ErrorCodeException(ErrorCode.USER_NOT_FOUND);

        // The status and type read here serve to reject unknown ids with their own error codes.
        PleitoStatus statusPleito = this.cadastrosPleitoService.getStatusPleitoById(dto.idStatusPleito());
        if (statusPleito == null)
            throw new ErrorCodeException(ErrorCode.PLEITO_STATUS_NOT_FOUND);

        TipoPleito tipoPleito = this.cadastrosPleitoService.getTipoPleitoById(dto.idTipoPleito());
        if (tipoPleito == null)
            throw new ErrorCodeException(ErrorCode.TIPO_PLEITO_NOT_FOUND);

        // The log is written before the save. createLog also adds it to the pleito's logs
        // collection.
        this.createLog(pleito, PleitoLogTipo.PLEITO_MODIFICAR, idUsuario);
        return this.pleitoDAO.save(pleito);
    }

    @Override
    @Transactional
    public void deletePleitoById(Integer idPleito, String empresa, int idUsuario) {
        // Unlike removePleito, this path deletes the pleito entity directly, without first
        // clearing or deleting its child rows. The removal log is created before the delete.
        Empresa emp = Optional.ofNullable(this.coreService.getEmpresaBySigla(empresa))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        Pleito pleito = Optional.ofNullable(this.pleitoDAO.findPleitoById(emp.getId(), idPleito, idUsuario))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND));

        this.createLog(pleito, PleitoLogTipo.PLEITO_REMOVER, idUsuario);
        this.pleitoDAO.delete(pleito);
    }

    /**
     * Salva/atualiza lista de pleitos.
     *
     * @param pleitos   lista de pleitos a salvar.
     * @param idUsuario id do usuário logado.
     * @throws BusinessException caso haja algum erro na importação.
     */
    @Override
    @Transactional
    public void savePleitos(List<Pleito> pleitos, Integer idUsuario) throws BusinessException {
        // A null list returns silently. An empty list reaches the loop, saves nothing, and still
        // calls saveAll on the empty list.
        if (pleitos == null) {
            return;
        }

        // All pleito types are fetched once, with no filters, so a pleito without a type can
        // default to the first one returned. If no type exists, such a pleito keeps a null type.
        List<TipoPleito> tiposPleito = cadastroPleitoService.findTiposPleitos(null, null);

        LocalDateTime sysDate = LocalDateTime.now();
        for (Pleito pleito : pleitos) {
            // A pleito with neither an id nor a company aborts the whole batch. The exception is
            // unchecked, so pleitos saved earlier in the loop are rolled back with it.
            if (pleito.getId() == null && pleito.getIdEmpresa() == null) {
                LOG.error("Não foi possível importar/salvar os processos.");
                throw new BusinessException("Não foi possível importar/salvar os processos.");
            }

            // Only pleitos without a creation time are stamped, and all of them in one call share
            // the same timestamp and creating user. Creation data that is already present is kept
            // on re-save.
            if (pleito.getDatHorCadastro() == null) {
                pleito.setDatHorCadastro(sysDate);
                pleito.setIdUsuarioIns(idUsuario);
            }

            if (pleito.getIdTipoPleito() == null && !tiposPleito.isEmpty()) {
                pleito.setIdTipoPleito(tiposPleito.get(0).getId());
            }

            // A null or empty description gets a fixed placeholder text, and a null status becomes
            // 0.
            if (pleito.getDescricao() == null || pleito.getDescricao().isEmpty()) {
                pleito.setDescricao("Descrição: não informada");
            }

            if (pleito.getStatus() == null) {
                pleito.setStatus(0);
            }

            // Each new claim takes its id from the generator (Hibernate 6 merges, rather than
            // inserts, an entity whose id was set by hand).
            pleitoDAO.save(pleito);
        }

        pleitoDAO.saveAll(pleitos);
    }

    /**
     * Removes a pleito with its children in stages. It empties the in-memory collections and
     * last-history pointers and saves. It then deletes each child table's rows found by pleito and
     * company, removes the attachment files, and finally deletes the pleito.
     */
    @Override
    @Transactional
    public Boolean removePleito(Integer idPleito, String empresa, Integer idUsuario) throws BusinessException {
        Empresa emp = Optional.ofNullable(this.coreService.getEmpresaBySigla(empresa))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        Integer idEmpresa = emp.getId();

        Pleito pleito = Optional.ofNullable(this.pleitoDAO.findPleitoById(emp.getId(), idPleito, idUsuario))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND));

        // Each collection is emptied only when present. usuariosRestritos and itemContratos are
        // cleared here but, unlike the others, are not set to null below.
        if (pleito.getUsuariosRestritos() != null) {
            pleito.getUsuariosRestritos().clear();
        }
        if (pleito.getItemContratos() != null) {
            pleito.getItemContratos().clear();
        }
        if (pleito.getHistoricos() != null) {
            pleito.getHistoricos().clear();
        }
        if (pleito.getAnexos() != null) {
            pleito.getAnexos().clear();
        }
        if (pleito.getLogs() != null) {
            pleito.getLogs().clear();
        }
        if (pleito.getItensContratuais() != null) {
            pleito.getItensContratuais().clear();
        }
        if (pleito.getRodovias() != null) {
            pleito.getRodovias().clear();
        }

        // The last-history sequence fields are cleared and saved before the history rows are
        // deleted, so the pleito no longer holds the sequence of a row that is about to go.
        // deleteHistorico follows the same order.
        pleito.setSeqUltimoHistorico(null);
        pleito.setSeqUltimoHistoricoExterno(null);

        pleito.setHistoricos(null);
        pleito.setAnexos(null);
        pleito.setLogs(null);
        pleito.setItensContratuais(null);
        pleito.setRodovias(null);

        // The children are then loaded again by pleito and company id and deleted through their
        // own DAOs, not through the collections on the entity.
        Pleito pleitoDB = pleitoDAO.save(pleito);

        List<HistoricoPleito> historicos = historicoPleitoDAO.findAllByPleitoId(idPleito, idEmpresa);
        if (historicos != null && !historicos.isEmpty()) {
            historicoPleitoDAO.deleteAll(historicos);
        }

        List<PleitoAnexo> pleitoAnexos = pleitoAnexoDAO.findAllByPleitoId(idPleito, idEmpresa);
        if (pleitoAnexos != null && !pleitoAnexos.isEmpty()) {
            // The Anexo objects are collected, and the link rows are detached from them and saved
            // before being deleted. The files are therefore removed through gedService only after
            // no link row of this pleito points at them.
            ArrayList<Anexo> rawAnexos = new ArrayList<>();
            for (PleitoAnexo pleitoAnexo : pleitoAnexos) {
                rawAnexos.add(pleitoAnexo.getAnexo());
                pleitoAnexo.setAnexo(null);
                pleitoAnexo.setIdAnexo(null);
            }

            List<PleitoAnexo> pleitoAnexoDB = pleitoAnexoDAO.saveAll(pleitoAnexos);
            pleitoAnexoDAO.saveAll(pleitoAnexoDB);
            pleitoAnexoDAO.deleteAll(pleitoAnexoDB);

            rawAnexos.forEach(anx -> {
                gedService.removeAnexo(anx, null);
            });
        }

        List<PleitoLog> logs = pleitoLogDAO.findAllByPleitoId(idPleito, idEmpresa);
        if (logs != null && !logs.isEmpty()) {
            pleitoLogDAO.deleteAll(logs);
        }

        List<PleitoEstruturaContrato> itensContratuais = pleitoEstruturaContratoDAO.findAllByPleitoId(idPleito, idEmpresa);
        if (itensContratuais != null && !itensContratuais.isEmpty()) {
            pleitoEstruturaContratoDAO.deleteAll(itensContratuais);
        }

        List<PleitoRodovia> rodovias = pleitoRodoviaDAO.findAllByPleitoId(idPleito, idEmpresa);
        if (rodovias != null && !rodovias.isEmpty()) {
            pleitoRodoviaDAO.deleteAll(rodovias);
        }

        List<PleitoUsuarioRestrito> usuariosRestritos = pleitoUsuarioRestritoDAO.findAllByPleitoId(idPleito, idEmpresa);
        if (usuariosRestritos != null && !usuariosRestritos.isEmpty()) {
            pleitoUsuarioRestritoDAO.deleteAll(usuariosRestritos);
        }

        // Returns true whenever it finishes; every failure surfaces as an exception rather than as
        // false.
        pleitoDAO.delete(pleitoDB);
        return true;
    }

    /**
     * Computes base × (1 + tir)^(contract year) × index. Example: base 1000, tir 10 (read as a
     * percentage, so 0.10), contract year 2 and IRT 1.05 give 1000 × 1.21 × 1.05 = 1270.5. A null
     * base or a null IRT makes the result 0, and a null TIR leaves the growth factor at 1.
     */
    @Override
    public Double calculaVPLAtual(String empresa, BigDecimal valorBase, BigDecimal valorTir, BigDecimal valorIrt,
                                  Integer idIndiceReajuste) {
        double vplCtr = 0;
        if (valorBase != null) {
            vplCtr = valorBase.doubleValue();
        }

        double tir = 0;
        if (valorTir != null) {
            tir = valorTir.doubleValue() / 100;
        }

        IndiceReajuste indiceDb = null;
        if (idIndiceReajuste != null) {
            indiceDb = this.coreService.getIndiceReajusteById(idIndiceReajuste);
        }

        // Without an index the reference date is today. With one, its current base text is split
        // on "/": the second part is the year and the first is the month, giving the first day of
        // that month. The text must therefore hold a month and a year separated by "/".
        LocalDate dataBaseCalc = LocalDate.now();
        if (indiceDb != null) {
            String[] rawBase = indiceDb.getDatabaseAtual().split("/");
            dataBaseCalc = LocalDate.of(Integer.valueOf(rawBase[1]), Integer.valueOf(rawBase[0]), 1);
        }

        // A company with no contract start date leaves the contract year at 0, so the growth
        // factor becomes 1 whatever the TIR.
        Empresa empresaFicha = this.coreService.getEmpresaBySigla(empresa);
        long anoContratual = 0;
        if (empresaFicha.getDatInicioContrato() != null) {
            LocalDate dataCtr = empresaFicha.getDatInicioContrato();
            anoContratual = this.calculaAnoContratual(dataBaseCalc, dataCtr);
        }

        double indice = 0;
        if (valorIrt != null) {
            indice = valorIrt.doubleValue();
        }

        LOG.debug("cálculo VPL: vplCtr:{}, tir:{}, anoCtr:{}, indice:{}",
                vplCtr, tir, anoContratual, indice);
        return vplCtr * Math.pow(1 + tir, anoContratual) * indice;
    }

    /**
     * Counts contract years by stepping month by month from the contract's start month. It adds
     * one year each time the start month comes round again and stops once the reference month and
     * year are reached. Trace: start in month 3 of year Y, reference month 3 of Y+2. The count
     * becomes 2 at month 3 of Y+1 and 3 at month 3 of Y+2, where the loop ends, so 3 is returned.
     * With reference month 2 it stops a month earlier and returns 2. The count starts at 1, and
     * the guard ends the loop once the count passes 100.
     */
    public Integer calculaAnoContratual(LocalDate baseAtual, LocalDate inicioContrato) {
        int mesAtual = baseAtual.getMonthValue();
        int anoAtual = baseAtual.getYear();
        int mesIni = inicioContrato.getMonthValue();
        int anoIni = inicioContrato.getYear();
        int mesAux = mesIni, anoAux = anoIni;
        int anoCtr = 1;
        do {
            mesAux += 1;
            if (mesAux > 12) {
                mesAux = 1;
                anoAux += 1;
            }
            if (mesAux == mesIni) {
                anoCtr += 1;
            }
        } while ((anoAux < anoAtual || mesAux < mesAtual) && (anoCtr <= 100));

        return anoCtr;
    }

    /**
     * Uses the numeric company id directly. The link's composite id object is filled in right
     * after construction, so the no-arg constructor must create it. The file is uploaded under the
     * pleitos module in the "Anexos" folder, tied to the pleito's interested area, and its
     * generated id is copied onto the link before saving.
     */
    @Override
    @Transactional
    public PleitoAnexo createAnexo(int empresaId, int pleitoId, int usuarioId, MultipartFile file) {
        final Pleito pleito = Optional.ofNullable(pleitoDAO.findPleitoById(empresaId, pleitoId, usuarioId))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND));

        PleitoAnexo pleitoAnexo = new PleitoAnexo();
        pleitoAnexo.setIdEmpresa(empresaId);
        pleitoAnexo.getId().setIdPleito(pleitoId);
        pleitoAnexo.setPleito(pleito);
        pleitoAnexo.setDatHorCadastro(LocalDateTime.now());
        pleitoAnexo.setIdUsuarioIns(usuarioId);

        // Fazendo upload
        Anexo anexo = this.gedService.createAnexo(empresaId, TipoModulo.PLEITOS.getSigla(), "Anexos", "Anexos do Pleito", "Pleitos\\Anexos", pleito.getIdAreaInteressada(), file, usuarioId, LocalDateTime.now());

        // Salvando nova versão
        pleitoAnexo.setIdAnexo(anexo.getId().getIdAnexo());
        pleitoAnexo.setAnexo(anexo);
        pleitoAnexoDAO.save(pleitoAnexo);

        // Two records follow the save: a security audit entry through segurancaService, and a
        // pleito log whose %anexo% placeholder takes the uploaded file's name.
        segurancaService.registraAuditoria(empresaId, "Incluir Arquivo, Processo - " + pleitoId, usuarioId, TipoEventoAuditoria.ARQUIVO_INCLUIR, null);
        this.createLog(pleito, PleitoLogTipo.ARQUIVO_INCLUIR, usuarioId, "%anexo%", anexo.getNome());
        return pleitoAnexo;
    }

    @Override
    public Page<PleitoAnexo> findAnexos(Integer idEmpresa, Integer idPleito, Pageable pageable) {
        // Delegates to the DAO with null in the argument position between the pleito id and the
        // pageable.
        return this.pleitoAnexoDAO.findAnexos(idEmpresa, idPleito, null, pageable);
    }

    @Override
    public Page<PleitoAnexo> findAnexos(@Valid FindPleitoAnexosDTO dto, Pageable pageable) {
        // When file types are given, the DAO is asked for every match in one page (size
        // Integer.MAX_VALUE, with the caller's sort). The list is then filtered in memory and
        // paged by hand.
        boolean filtraTipos = dto.tiposArquivo() != null && !dto.tiposArquivo().isEmpty();
        var pleitoAnexos = this.pleitoAnexoDAO.findAnexos(
                dto.idEmpresa(),
                dto.dataInicial(),
                dto.dataFinal(),
                dto.empresas(),
                dto.descricaoPleito(),
                filtraTipos ? PageRequest.of(0, Integer.MAX_VALUE, pageable.getSort()) : pageable
        );

        if (filtraTipos) {
            // A file matches when its lower-cased name ends with any requested type, also
            // lower-cased. So "PDF" matches "laudo.pdf", and because no dot is required, "pdf"
            // also matches a name ending in "xpdf".
            var filteredAnexos = pleitoAnexos.stream()
                    .filter(anx -> dto.tiposArquivo().stream()
                            .anyMatch(tipo -> anx.getAnexo().getNome().toLowerCase().endsWith(tipo.toLowerCase())))
                    .toList();

            // An unpaged request gets the whole filtered list.
            if (pageable.isUnpaged()) {
                return new PageImpl<>(filteredAnexos, pageable, filteredAnexos.size());
            }
            // Manual paging clamps both ends to the list size. With 50 matches, page 2 of size 20
            // gives offset 40 and the slice 40 to 50, which holds 10 items. Page 5 gives offset
            // 100, clamped to 50, and an empty slice. Both report 50 elements.
            int inicio = (int) Math.min(pageable.getOffset(), filteredAnexos.size());
            int fim = Math.min(inicio + pageable.getPageSize(), filteredAnexos.size());
            return new PageImpl<>(filteredAnexos.subList(inicio, fim), pageable, filteredAnexos.size());
        }

        return pleitoAnexos;
    }

    @Override
    @Transactional
    public void deleteAnexo(Integer idEmpresa, Integer idPleito, Integer idAnexo, int idUsuario) {
        // The link is looked up with pleito, company and attachment id together.
        PleitoAnexo pleitoAnexo = pleitoAnexoDAO.getAnexoById(idPleito, idEmpresa, idAnexo)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_ANEXO_NOT_FOUND));

        // Guarda o nome antes de desvincular o anexo
        String nomeAnexo = pleitoAnexo.getAnexo() != null ? pleitoAnexo.getAnexo().getNome() : null;

        // The file is removed only when the link still holds one. The link row itself is deleted
        // either way, and the log records the name captured above, which is null when there was no
        // file.
        if (pleitoAnexo.getAnexo() != null) {
            deletPleitoAnexoAnexoSafely(pleitoAnexo);
        }

        pleitoAnexoDAO.delete(pleitoAnexo);
        this.createLog(pleitoAnexo.getPleito(), PleitoLogTipo.ARQUIVO_REMOVER, idUsuario,
                "%anexo%", nomeAnexo);
    }

    /**
     * Delete the anexo without lock conflicts.
     *
     * @param pleitoAnexo to remove the anexo
     */
    private void deletPleitoAnexoAnexoSafely(PleitoAnexo pleitoAnexo) {
        var anexo = pleitoAnexo.getAnexo();
        pleitoAnexo.setIdAnexo(null);
        pleitoAnexo.setAnexo(null);
        pleitoAnexoDAO.saveAndFlush(pleitoAnexo); // Atualiza o relacionamento para evitar conflitos
        this.gedService.removeAnexo(anexo, null);
    }

    // Histórico Pleito
    @Override
    @Transactional
    public HistoricoPleito createHistorico(String empresaSigla,
                                           int pleitoId,
                                           @Valid CreateHistoricoDTO dto,
                                           int usuarioId,
                                           MultipartFile file) {
        // Requires the company, the pleito returned for this user and the responsible user to
        // exist before anything is built. dto.apply then fills the history fields.
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        var pleito = pleitoDAO.findPleitoById(empresa.getId(), pleitoId, usuarioId);
        if (pleito == null) {
            throw new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND);
        }

        var responsavel = Optional.ofNullable(segurancaService.getUsuarioById(dto.idResponsavel()))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.USER_NOT_FOUND));

        var historico = new HistoricoPleito();
        historico.setIdEmpresa(empresa.getId());
        historico.getId().setIdPleito(pleitoId);

        dto.apply(historico);
        historico.setResponsavel(responsavel);

        // The upload runs only for a non-null, non-empty file. Its sequence number is the DAO's
        // next value for the pleito, or 1 when the DAO returns none, as for a pleito's first
        // history with a file.
        if (file != null && !file.isEmpty()) {
            // Fazendo upload
            var anexo = this.gedService.createAnexo(empresa.getId(),
                    TipoModulo.PLEITOS.getSigla(),
                    "Histórico",
                    "Anexos do Histórico de Pleitos",
                    "Pleitos\\Históricos",
                    pleito.getIdAreaInteressada(),
                    file,
                    usuarioId,
                    LocalDateTime.now());

            historico.setIdAnexo(anexo.getId().getIdAnexo());
            historico.setAnexo(anexo);
            historico.setSeqArquivo(
                    historicoPleitoDAO.getNextSeqArquivoHistorico(pleitoId, empresa.getId()).orElse(1)
            );
        }

        // Salvar histórico e atualizar sequencia no pleito
        this.historicoPleitoDAO.saveHistorico(historico, usuarioId, true);
        // The log text uses the history description after dto.apply has set it.
        this.createLog(pleito, PleitoLogTipo.HISTORICO_INCLUIR, usuarioId, "%historico%", historico.getDescricao());

        return historico;
    }

    @Override
    public Page<HistoricoPleito> findHistoricosByPleitoId(String empresaSigla,
                                                          int pleitoId,
                                                          int idUsuario,
                                                          Pageable pageable) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // Requires findPleitoById to return the pleito for this user before the histories are
        // listed. The false argument is passed unchanged to the DAO.
        var pleito = pleitoDAO.findPleitoById(empresa.getId(), pleitoId, idUsuario);
        if (pleito == null)
            throw new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND);

        return historicoPleitoDAO.findHistorico(empresa.getId(), pleitoId, false, pageable);
    }

    @Override
    @Transactional
    public HistoricoPleito updateHistorico(String empresaSigla,
                                           int pleitoId,
                                           int historicoId,
                                           @Valid UpdateHistoricoDTO dto,
                                           int usuarioId,
                                           MultipartFile file) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // Loaded by pleito, company and history id without the user-scoped pleito lookup; the
        // pleito comes from the history's own reference.
        var historico = historicoPleitoDAO.findById(pleitoId, empresa.getId(), historicoId)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.HISTORICO_NOT_FOUND));
        var pleito = historico.getPleito();

        // The DTO fields are applied before the attachment check, so a rejected upload fails the
        // whole transaction and leaves the edit unsaved.
        dto.apply(historico);

        // This path refuses a second attachment: adding a file when one exists throws
        // PLEITO_HISTORICO_ANEXO_EXISTS. The existing file must first go through
        // deleteHistoricoAnexo.
        if (file != null) {
            if (historico.getAnexo() != null) {
                throw new ErrorCodeException(ErrorCode.PLEITO_HISTORICO_ANEXO_EXISTS);
            }

            // Fazendo upload
            var anexo = this.gedService.createAnexo(empresa.getId(),
                    TipoModulo.PLEITOS.getSigla(),
                    "Histórico",
                    "Anexos do Histórico de Pleitos",
                    "Pleitos\\Históricos",
                    pleito.getIdAreaInteressada(),
                    file,
                    usuarioId,
                    LocalDateTime.now());

            historico.setIdAnexo(anexo.getId().getIdAnexo());
            historico.setAnexo(anexo);
            historico.setSeqArquivo(
                    historicoPleitoDAO.getNextSeqArquivoHistorico(pleitoId, empresa.getId()).orElse(1)
            );
        }

        // The log is written before the final save, using the description as updated by the DTO.
        this.createLog(historico.getPleito(), PleitoLogTipo.HISTORICO_MODIFICAR, usuarioId, "%historico%", historico.getDescricao());
        return historicoPleitoDAO.saveHistorico(historico, usuarioId);
    }

    /**
     * Deletes a history entry. When it is the pleito's last internal or last external entry, both
     * pointers on the pleito are reset and then rebuilt from the remaining rows.
     */
    @Override
    @Transactional
    public void deleteHistorico(String empresaSigla, int pleitoId, int historicoId, int idUsuario) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        HistoricoPleito historico = historicoPleitoDAO.findById(pleitoId, empresa.getId(), historicoId)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.HISTORICO_NOT_FOUND));

        // Se o histórico é o último (interno ou externo), atualiza as sequencias do pleito
        if (historico.getId().getSequencia().equals(historico.getPleito().getSeqUltimoHistorico())
                || historico.getId().getSequencia().equals(historico.getPleito().getSeqUltimoHistoricoExterno())) {

            //ao remover o último histórico disparar em brancos os campos de referências
            var pleito = historico.getPleito();
            // The pointers are cleared and saved before the row and its attachment are deleted, so
            // the pleito does not hold the removed sequence when the delete runs.
            pleito.setSeqUltimoHistorico(null);
            pleito.setSeqUltimoHistoricoExterno(null);
            pleitoDAO.save(pleito);

            // remover anexo antes
            if (historico.getAnexo() != null) {
                deleteHistoricoAnexoSafely(historico);
            }
            historicoPleitoDAO.deleteHistorico(historico);

            // Ao remover cria um novo último histórico (interno e externo)
            var seqRemovida = historico.getId().getSequencia();
            // The removed sequence is excluded again, so a reload that still lists it in this
            // transaction cannot restore it. Example: with internal sequences 1, 3, 5 and external
            // 2, 4, removing 5 rebuilds seqUltimoHistorico as 3 and seqUltimoHistoricoExterno as
            // 4. If no row of a kind remains, that pointer stays null.
            var restantes = historicoPleitoDAO.findAllByPleitoId(pleitoId, empresa.getId());
            // atualiza os campos das sequencias interna/externa do pleito
            restantes.stream()
                    .filter(h -> !h.isExternoFlag() && !h.getId().getSequencia().equals(seqRemovida))
                    .map(h -> h.getId().getSequencia())
                    .max(Comparator.naturalOrder())
                    .ifPresent(pleito::setSeqUltimoHistorico);
            restantes.stream()
                    .filter(h -> h.isExternoFlag() && !h.getId().getSequencia().equals(seqRemovida))
                    .map(h -> h.getId().getSequencia())
                    .max(Comparator.naturalOrder())
                    .ifPresent(pleito::setSeqUltimoHistoricoExterno);
            pleitoDAO.save(pleito);

            this.createLog(pleito, PleitoLogTipo.HISTORICO_REMOVER, idUsuario, "%historico%", historico.getDescricao());

        } else {
            // remover anexo antes
            if (historico.getAnexo() != null) {
                // This branch handles an entry that is not the last one: only the attachment and
                // the row are removed, and the pleito's pointers stay as they are.
                deleteHistoricoAnexoSafely(historico);
            }

            // Remove histórico
            historicoPleitoDAO.deleteHistorico(historico);

            this.createLog(historico.getPleito(), PleitoLogTipo.HISTORICO_REMOVER, idUsuario, "%historico%", historico.getDescricao());
        }
    }

    @Override
    @Transactional
    public void deleteHistoricoAnexo(String empresaSigla, int pleitoId, int historicoId, int idUsuario) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // Removes only the attachment of a history and keeps the row itself, using the
        // detach-then-remove helper below.
        var historico = historicoPleitoDAO.findById(pleitoId, empresa.getId(), historicoId)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.HISTORICO_NOT_FOUND));

        deleteHistoricoAnexoSafely(historico);

        this.createLog(historico.getPleito(), PleitoLogTipo.HISTORICO_ANEXO_REMOVER, idUsuario, "%historico%", historico.getDescricao());
    }

    /**
     * Remove anexo do histórico de maneira segura, evitando problemas de integridade.
     *
     * @param historico que contém o anexo a ser removido.
     */
    private void deleteHistoricoAnexoSafely(HistoricoPleito historico) {
        var anexo = historico.getAnexo();
        historico.setIdAnexo(null);
        historico.setAnexo(null);
        historicoPleitoDAO.saveAndFlush(historico);
        gedService.removeAnexo(anexo, null);
    }

    /**
     * Processo
     *
     * @param dto em si.
     */
    @Override
    @Transactional
    public Pleito savePleitoPrimeiraFase(@Valid PleitoPrimeiraFaseDTO dto, int idUsuario) {
        // Test for required users
        if (dto.restrito() && dto.idsUsuariosRestritos().isEmpty()) {
            // A restricted pleito must list at least one user. Because of the short-circuit,
            // idsUsuariosRestritos is read only when restrito is true.
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "É necessário ter pelo menos um usuário restrito.");
        }

        // Get id empresa
        var empresa = coreService.getEmpresaById(dto.idEmpresa());
        // The company is found by id rather than by sigla. The initial status id is read from the
        // reference value TipoRefCode.PLEITO_SEGUNDA_FASE_STATUS. A missing reference throws
        // PLEITO_STATUS_REF_CODE_NOT_FOUND, while an id absent from the status table throws
        // PLEITO_STATUS_NOT_FOUND.
        if (empresa == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }
        // Default status
        var status = coreService.getRefValueByName(null, TipoRefCode.PLEITO_SEGUNDA_FASE_STATUS, Integer.class)
                .map(idStatusPleito -> statusPleitoDAO.findById(idStatusPleito)
                        .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_STATUS_NOT_FOUND)))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_STATUS_REF_CODE_NOT_FOUND));

        // Demais relacionamentos
        var areaCoordenacao = empresaAreaDAO.findById(dto.idAreaCoordenacao())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND));

        // Only areas flagged as visible in pleitos may coordinate one; the same rule holds in the
        // second phase.
        if (!areaCoordenacao.isVisivelEmPleito()) {
            throw new ErrorCodeException(ErrorCode.AREA_COORDENACAO_NOT_VISIBLE_IN_PLEITO);
        }

        var pleitoDemandante = this.pleitoDemandanteDAO
                .findById(dto.idDemandante())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_DEMANDANTE_NOT_FOUND));

        // Pleito
        var pleito = new Pleito(dto.nroProcesso(), dto.descricao(), dto.dataProtocolo(), dto.dataPrazo(), dto.idAreaCoordenacao());
        pleito.setIdEmpresa(dto.idEmpresa());
        pleito.setAreaCoordenacao(areaCoordenacao);
        pleito.setDataPrazo(dto.dataPrazo());
        pleito.setPrazoDias(dto.prazoDias());
        pleito.setIdUsuarioIns(idUsuario);

        pleito.setIdStatusPleito(status.getId());
        pleito.setStatusPleito(status);

        pleito.setEmpresa(empresa);
        // A new pleito starts in phase AGUARDANDO_DISTRIBUICAO; savePleitoSegundaFase moves it to
        // ACOMPANHAMENTO.
        pleito.setFase(PleitoFase.AGUARDANDO_DISTRIBUICAO.getCode());
        pleito.setAreaCoordenacao(areaCoordenacao);
        // The flag is set here, before handlePleitoRestricao compares it with the requested value.
        // With restrito true both already match, so the users are saved through the update branch
        // and logged as RESTRICAO_ATUALIZAR. With false, no branch runs.
        pleito.setRestrito(dto.restrito());

        // Demandante
        pleito.setIdDemandante(pleitoDemandante.getId());
        pleito.setDemandante(pleitoDemandante);

        // Saved before the log and the restricted-user rows are built, since both copy
        // pleito.getId() after this save.
        pleitoDAO.save(pleito);

        createLog(pleito, PleitoLogTipo.PLEITO_INCLUIR, idUsuario);

        handlePleitoRestricao(pleito, dto.restrito(), dto.idsUsuariosRestritos(), idUsuario);

        // Email
        generateMailPleitoPrimeiraFase(pleito, idUsuario);

        // The notification is built just before this return. It throws when the web-app URL
        // reference is missing, which rolls back the new pleito, its log and its restricted users.
        return pleito;
    }

    /**
     * Processo Segunda fase
     *
     * @param dto       em si.
     * @param idUsuario usuario que está salvando o pleito.
     * @param idPleito  identificador do pleito por ser uma edição
     */
    @Override
    @Transactional
    public Pleito savePleitoSegundaFase(@Valid PleitoSegundaFaseDTO dto, int idUsuario, int idPleito, String empresaSigla) {
        // Test for required users
        if (dto.restrito() && dto.idsUsuariosRestritos().isEmpty()) {
            // Same restricted-user rule as the first phase.
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "É necessário ter pelo menos um usuário restrito.");
        }

        // Every required reference is resolved before the pleito is loaded, so an unknown id
        // aborts with its own error code before any field changes.
        var empresa = coreService.getEmpresaBySigla(empresaSigla);
        if (empresa == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        // Find entity by ids
        var tipoPleito = tipoPleitoDAO
                .findById(dto.idTipoPleito())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.TIPO_PLEITO_NOT_FOUND));

        var assunto = assuntoPleitoDAO
                .findById(dto.idAssunto())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ASSUNTO_PLEITO_NOT_FOUND));

        var prioridade = prioridadePleitoDAO
                .findById(dto.idPrioridade())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PRIORIDADE_PLEITO_NOT_FOUND));

        var tecnicoPrimeiraAnalise = Optional.ofNullable(segurancaService.getUsuarioById(dto.idTecnicoPrimeiraAnalise()))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.USER_NOT_FOUND));

        var tipoObra = this.tipoObraPleitoDAO
                .findById(dto.idTipoObra())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.TIPO_OBRA_PLEITO_NOT_FOUND));

        var areaCoordenacao = empresaAreaDAO.findById(dto.idAreaCoordenacao())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND));

        if (!areaCoordenacao.isVisivelEmPleito()) {
            throw new ErrorCodeException(ErrorCode.AREA_COORDENACAO_NOT_VISIBLE_IN_PLEITO);
        }

        var pleitoDemandante = this.pleitoDemandanteDAO
                .findById(dto.idDemandante())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_DEMANDANTE_NOT_FOUND));

        var pleito = Optional.ofNullable(pleitoDAO.findPleitoById(empresa.getId(), idPleito, idUsuario))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND));

        // The optional references are set only when their id is given. A null id leaves the
        // current value, so this form does not clear them.
        if (dto.idEnquadramento() != null) {
            var enquadramento = enquadramentoPleitoDAO
                    .findById(dto.idEnquadramento())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.ENQUADRAMENTO_PLEITO_NOT_FOUND));
            pleito.setEnquadramento(enquadramento);
            pleito.setIdEnquadramento(dto.idEnquadramento());
        }

        if (dto.idTipoDocumentoSubsidio() != null) {
            var tipoDocumentoSubsidio = tipoDocumentoDAO
                    .findById(dto.idTipoDocumentoSubsidio())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_TIPO_DOCUMENTO_SUBSIDIO_NOT_FOUND));
            pleito.setIdTipoDocumentoSubsidio(dto.idTipoDocumentoSubsidio());
            pleito.setTipoDocumentoSubsidio(tipoDocumentoSubsidio);
        }

        if (dto.idTipoDocumentoFinal() != null) {
            var tipoDocumentoFinal = tipoDocumentoDAO
                    .findById(dto.idTipoDocumentoFinal())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_TIPO_DOCUMENTO_FINAL_NOT_FOUND));
            pleito.setIdTipoDocumentoFinal(dto.idTipoDocumentoFinal());
            pleito.setTipoDocumentoFinal(tipoDocumentoFinal);
        }

        // Both the id columns and the entity references are set for each required relation,
        // keeping the two consistent for the rest of the transaction.
        pleito.setNroProcesso(dto.nroProcesso());
        pleito.setDescricao(dto.descricao());
        pleito.setDataProtocolo(dto.dataProtocolo());
        pleito.setDataCargaTecnico(dto.dataCargaTecnico());
        pleito.setDataPrazo(dto.dataPrazo());
        pleito.setPrazoDias(dto.prazoDias());
        pleito.setPrazoProposto(dto.prazoProposto());
        pleito.setIdUsuarioUpd(idUsuario);
        pleito.setAssunto(assunto);
        pleito.setPrioridade(prioridade);
        pleito.setTecnicoPrimeiraAnalise(tecnicoPrimeiraAnalise);
        pleito.setTipoObra(tipoObra);
        pleito.setTipoPleito(tipoPleito);
        pleito.setAreaCoordenacao(areaCoordenacao);
        pleito.setIdAssunto(assunto.getId());
        pleito.setIdPrioridade(prioridade.getId());
        pleito.setIdTipoPleito(dto.idTipoPleito());
        pleito.setIdTipoObra(dto.idTipoObra());
        pleito.setIdTecnicoPrimeiraAnalise(dto.idTecnicoPrimeiraAnalise());
        pleito.setIdAreaCoordenacao(dto.idAreaCoordenacao());

        //////////////////// STATUS ////////////////////////
        pleito.setDataSolicitacao(dto.dataSolicitacao());
        pleito.setIdAreaDemandada(dto.idAreaDemandada());
        pleito.setDatPrazoProposto(dto.datPrazoProposto());
        pleito.setIdTecnicoAnaliseFinal(dto.idTecnicoAnaliseFinal());
        pleito.setDocumentoGerado(dto.documentoGerado());
        pleito.setDataAnaliseFinal(dto.dataAnaliseFinal());
        pleito.setPleitoAprovadoTA(dto.pleitoAprovadoTA());
        pleito.setPleitoAptoRE(dto.pleitoAptoRE());
        pleito.setPleitoAptoRQ(dto.pleitoAptoRQ());
        pleito.setPleitoConclusaoTA(dto.pleitoConclusaoTA());
        //////////////////// STATUS ////////////////////////

        // Define novos valores de fase e status Pleito
        pleito.setFase(PleitoFase.ACOMPANHAMENTO.getCode());
        // The status id changes only when one is given and differs from the current one; a null
        // status id keeps the current status.
        if (dto.idStatusPleito() != null && !dto.idStatusPleito().equals(pleito.getIdStatusPleito())) {
            pleito.setIdStatusPleito(dto.idStatusPleito());
        }

        // Demandante
        pleito.setIdDemandante(pleitoDemandante.getId());
        pleito.setDemandante(pleitoDemandante);

        // The log, the restriction handling and the mail run before the final save. The pleito is
        // already persisted and managed, so they see its id and current fields.
        this.createLog(pleito, PleitoLogTipo.PLEITO_MODIFICAR, idUsuario);

        handlePleitoRestricao(pleito, dto.restrito(), dto.idsUsuariosRestritos(), idUsuario);

        // Email
        generateMailPleitoSegundaFase(pleito, idUsuario);

        return pleitoDAO.save(pleito);
    }

    /**
     * Four cases come from the requested flag against the current one. True over false saves the
     * users and logs RESTRICAO_ADICIONAR. False over true deletes all restricted rows and logs
     * RESTRICAO_REMOVER. True over true replaces the users and logs RESTRICAO_ATUALIZAR. False
     * over false does nothing. The logins are looked up first for the log text, so logins x and y
     * give "x, y".
     */
    private void handlePleitoRestricao(Pleito pleito, boolean restrito, List<Integer> idsUsuariosRestrito, int idUsuario) {
        var usuariosRestrito = segurancaService.getUsuariosByIds(idsUsuariosRestrito);
        var usuariosLogin = usuariosRestrito.stream().map(Usuario::getLogin).collect(Collectors.joining(", "));

        if (restrito && !pleito.isRestrito()) { // Add novos usuários restritos e habilitar a restrição
            saveUsuariosRestritos(pleito, idsUsuariosRestrito, idUsuario);
            pleito.setRestrito(true);

            createLog(pleito, PleitoLogTipo.RESTRICAO_ADICIONAR, idUsuario, "%usuarios%", usuariosLogin);
        } else if (!restrito && pleito.isRestrito()) { // Remover restrição de pleito
            pleitoUsuarioRestritoDAO.deleteAll(pleito.getUsuariosRestritos());
            pleito.getUsuariosRestritos().clear();
            pleito.setRestrito(false);

            createLog(pleito, PleitoLogTipo.RESTRICAO_REMOVER, idUsuario);
        } else if (restrito && pleito.isRestrito()) { // Atualiza os usuários restritos - remove e re-insere
            saveUsuariosRestritos(pleito, idsUsuariosRestrito, idUsuario);

            createLog(pleito, PleitoLogTipo.RESTRICAO_ATUALIZAR, idUsuario, "%usuarios%", usuariosLogin);
        }
    }

    /**
     * Returns without change when any input is missing, when the highway has no coordinates, or
     * when no coordinate has km, latitude and longitude all set. Otherwise the coordinate with the
     * smallest absolute km distance wins. For km 12.5 with points at 10, 12 and 15, the distances
     * are 2.5, 0.5 and 2.5, so the point at 12 is used. The pleito is saved immediately.
     */
    private void updatePleitoLatLng(Pleito pleito, Integer idRodovia, BigDecimal kilometro) {
        if (pleito == null || idRodovia == null || kilometro == null) {
            return;
        }

        List<RodoviaCoordenada> coordenadas = cadastroService.findCoordenadas(idRodovia, null, null);
        if (coordenadas == null || coordenadas.isEmpty()) {
            return;
        }

        var coordenadaMaisProxima = coordenadas.stream()
                .filter(coord -> coord.getKilometro() != null
                        && coord.getLatitude() != null
                        && coord.getLongitude() != null)
                .min(Comparator.comparing(coord -> coord.getKilometro().subtract(kilometro).abs()))
                .orElse(null);
        if (coordenadaMaisProxima == null) {
            return;
        }

        pleito.setLatitude(coordenadaMaisProxima.getLatitude());
        pleito.setLongitude(coordenadaMaisProxima.getLongitude());
        pleitoDAO.save(pleito);
    }

    /**
     * A null or empty id list returns before anything is deleted, so the current restricted users
     * stay.
     */
    private void saveUsuariosRestritos(Pleito pleito, List<Integer> idsUsuarios, int idUsuario) {
        if (idsUsuarios == null || idsUsuarios.isEmpty()) {
            return;
        }

        var users = segurancaService.getUsuariosByIds(idsUsuarios)
                .stream()
                .collect(Collectors.toMap(Usuario::getId, Function.identity()));

        // Will throw if any id is not found
        if (users.size() != idsUsuarios.size()) {
            var usersNotFound = idsUsuarios.stream().filter(idUsuarioRestrito -> !users.containsKey(idUsuarioRestrito)).toList();
            throw new ErrorCodeException(ErrorCode.USER_NOT_FOUND_ID, "%id%", usersNotFound.toString());
        }

        // Cleanup previous users
        pleitoUsuarioRestritoDAO.deleteAll(pleito.getUsuariosRestritos());
        pleito.getUsuariosRestritos().clear();

        for (var idUsuarioRestrito : idsUsuarios) {
            var pleitoUsuarioRestrito = new PleitoUsuarioRestrito(
                    null,
                    pleito.getIdEmpresa(),
                    pleito.getId(),
                    idUsuarioRestrito,
                    LocalDateTime.now(),
                    idUsuario,
                    pleito,
                    users.get(idUsuarioRestrito)
            );

            pleitoUsuarioRestritoDAO.save(pleitoUsuarioRestrito);
            pleito.getUsuariosRestritos().add(pleitoUsuarioRestrito);
        }
    }

    @Override
    public Page<PleitoEstruturaContrato> findPleitoItemContratos(String empresaSigla, int idPleito, Pageable pageable) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // Scoped by company and pleito id, with the caller's paging.
        return pleitoEstruturaContratoDAO.findByPleitoId(empresa.getId(), idPleito, pageable);
    }

    @Override
    @Transactional
    public List<PleitoEstruturaContrato> createPleitoItemContratos(String empresaSigla, int idPleito,
                                                                   @Valid CreatePleitoItemContratualDTO dto,
                                                                   int idUsuario) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        var pleito = Optional.ofNullable(pleitoDAO.findPleitoById(empresa.getId(), idPleito, idUsuario))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND));

        //verificar se já existe
        var rel = pleitoEstruturaContratoDAO.findByPleitoAndEstruturaContrato(empresa.getId(), idPleito, dto.idsEstruturasContrato());
        if (!rel.isEmpty()) {
            throw new ErrorCodeException(ErrorCode.PLEITO_ITEM_CONTRATO_ALREADY_EXISTS);
        }

        // Structures are fetched within the company. An empty result throws, while a partly found
        // list links just the structures returned.
        List<EstruturaContrato> estruturaContratos = estruturaContratoDAO.getByIds(empresa.getId(), dto.idsEstruturasContrato());
        if (estruturaContratos.isEmpty()) {
            throw new ErrorCodeException(ErrorCode.ESTRUTURA_CONTRATO_NOT_FOUND);
        }

        List<PleitoEstruturaContrato> pleitoContratos = estruturaContratos.stream().map(e -> new PleitoEstruturaContrato(
                null,
                empresa.getId(),
                idPleito,
                e.getId().getIdEstrutura(),
                LocalDateTime.now(),
                idUsuario,
                pleito,
                e
        )).toList();

        // One log entry is written per linked structure, each naming that structure's description.
        pleitoEstruturaContratoDAO.saveAll(pleitoContratos);
        for (PleitoEstruturaContrato c : pleitoContratos) {
            this.createLog(pleito, PleitoLogTipo.ITEM_CONTRATUAL_INCLUIR, idUsuario, "%item_contratual%", c.getEstruturaContrato().getDescricao());
        }

        return pleitoContratos;
    }

    @Override
    @Transactional
    public void deletePleitoItemContrato(String empresaSigla, int idPleito, int id, int idUsuario) {
        // The link is found by its own id and must then belong to the given company and pleito; a
        // foreign link gets the same not-found code as a missing one. The log after the delete
        // reads the pleito and structure still held in memory by the removed link.
        var rel = pleitoEstruturaContratoDAO.findById(id)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_ITEM_CONTRATO_NOT_FOUND));

        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        if (rel.getIdEmpresa().equals(empresa.getId()) && rel.getIdPleito().equals(idPleito)) {
            this.pleitoEstruturaContratoDAO.delete(rel);
            this.createLog(rel.getPleito(), PleitoLogTipo.ITEM_CONTRATUAL_REMOVER, idUsuario, "%item_contratual%", rel.getEstruturaContrato().getDescricao());
            return;
        }

        throw new ErrorCodeException(ErrorCode.PLEITO_ITEM_CONTRATO_NOT_FOUND);
    }

    @Override
    public Page<PleitoRodovia> findPleitoRodovias(String empresaSigla, int idPleito, Pageable pageable) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        return pleitoRodoviaDAO.findByPleito(empresa.getId(), idPleito, pageable);
    }

    @Override
    @Transactional
    public PleitoRodovia createPleitoRodovia(String empresaSigla, int idPleito, @Valid CreatePleitoRodoviaDTO dto, int idUsuario) {
        // After the company is resolved, every highway link of the pleito is read unpaged, and the
        // request is rejected if one has the same highway and km. Kilometres are compared with
        // compareTo, so 10.0 and 10.00 count as equal, although BigDecimal.equals would tell them
        // apart by scale.
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        //verificar se já existe
        pleitoRodoviaDAO.findByPleito(empresa.getId(), idPleito, Pageable.unpaged())
                .stream()
                .filter(rodovia -> rodovia.getIdRodovia().equals(dto.idRodovia()))
                .filter(rodovia -> rodovia.getKilometro().compareTo(dto.kilometro()) == 0)
                .findAny()
                .ifPresent(r -> {
                    throw new ErrorCodeException(ErrorCode.PLEITO_RODOVIA_ALREADY_EXISTS);
                });

        var pleito = Optional.ofNullable(pleitoDAO.findPleitoById(empresa.getId(), idPleito, idUsuario))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND));

        var rodovia = rodoviaDAO.findById(dto.idRodovia()).orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));

        // The link is saved first. The pleito's latitude and longitude then move to the highway
        // coordinate nearest the new km, and the log names the highway's full description.
        var pleitoRodovia = new PleitoRodovia(null, idPleito, empresa.getId(), dto.idRodovia(), dto.kilometro(), LocalDateTime.now(), idUsuario, pleito, rodovia);
        pleitoRodoviaDAO.save(pleitoRodovia);

        this.updatePleitoLatLng(pleito, dto.idRodovia(), dto.kilometro());

        this.createLog(pleito, PleitoLogTipo.RODOVIA_INCLUIR, idUsuario, "%rodovia%", rodovia.getDescricaoCompleta());
        return pleitoRodovia;
    }

    @Override
    @Transactional
    public PleitoRodovia updatePleitoRodovia(String empresaSigla, int idPleito, int idPleitoRodovia, @Valid UpdatePleitoRodoviaDTO dto, int idUsuario) {
        var pleitoRodovia = pleitoRodoviaDAO.findById(idPleitoRodovia)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));

        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // Same ownership check as the contract-item delete. Only the km can change here, after
        // which the pleito's position is recalculated from the new km.
        if (pleitoRodovia.getIdEmpresa().equals(empresa.getId())
                && pleitoRodovia.getIdPleito().equals(idPleito)) {
            pleitoRodovia.setKilometro(dto.kilometro());

            this.updatePleitoLatLng(pleitoRodovia.getPleito(), pleitoRodovia.getIdRodovia(), dto.kilometro());

            this.createLog(pleitoRodovia.getPleito(), PleitoLogTipo.RODOVIA_MODIFICAR, idUsuario, "%rodovia%", pleitoRodovia.getRodovia().getDescricaoCompleta());
            return pleitoRodoviaDAO.save(pleitoRodovia);
        }

        throw new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND);
    }

    @Override
    @Transactional
    public void deletePleitoRodovia(String empresaSigla, int idPleito, int idPleitoRodovia, int idUsuario) {
        var pleitoRodovia = pleitoRodoviaDAO.findById(idPleitoRodovia)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));

        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // Removing a link leaves the pleito's latitude and longitude as they were.
        if (pleitoRodovia.getIdEmpresa().equals(empresa.getId())
                && pleitoRodovia.getIdPleito().equals(idPleito)) {
            pleitoRodoviaDAO.delete(pleitoRodovia);
            this.createLog(pleitoRodovia.getPleito(), PleitoLogTipo.RODOVIA_REMOVER, idUsuario, "%rodovia%", pleitoRodovia.getRodovia().getDescricaoCompleta());
            return;
        }

        throw new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND);
    }

    @Override
    @Transactional
    public void iniciarAprovacao(String empresa, int idPleito, int idUsuario) {
        var idEmpresa = coreService.getEmpresaBySigla(empresa).getId();

        var pleito = Optional.ofNullable(pleitoDAO.findPleitoById(idEmpresa, idPleito, idUsuario))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND));

        // Approval can start only when the status record's status text equals "1", ignoring case;
        // otherwise PLEITO_APROVACAO_STATUS_INVALIDO is thrown.
        if (!pleito.getStatusPleito().getStatus().equalsIgnoreCase("1")) {
            throw new ErrorCodeException(ErrorCode.PLEITO_APROVACAO_STATUS_INVALIDO);
        }

        // Sets the approval status code to AGUARDANDO_APROVACAO, saves, and logs
        // APROVACAO_INICIAR.
        pleito.setNroStatusAprovacao(TipoStatusAprovacao.AGUARDANDO_APROVACAO.getCode());
        pleitoDAO.save(pleito);

        this.createLog(pleito, PleitoLogTipo.APROVACAO_INICIAR, idUsuario);
    }

    @Override
    public Page<PleitoLogDTO> findLogsByPleito(String empresaSigla, int idPleito, Pageable pageable) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        var logs = pleitoLogDAO.findAllByPleito(empresa.getId(), idPleito, pageable);
        // Audits from all logs on the page are gathered first, so their referenced entities load
        // in one batch per type instead of once per audit. An empty list skips the loading.
        var auditorias = logs.stream().flatMap(log -> log.getAuditorias().stream()).toList();
        var valoresCache = auditorias.isEmpty() ? Collections.<TipoPleitoAuditoria, Map<Integer, Object>>emptyMap() : this.preloadAuditoriaValores(auditorias);

        return logs.map(log -> {
            var auditoriasDTOs = log.getAuditorias()
                    .stream()
                    .<PleitoAuditoriaDTO<?, ?>>map(auditoria -> this.mapPleitoAuditoriaToDTO(auditoria, valoresCache))
                    .toList();
            return PleitoLogDTO.fromEntity(log, auditoriasDTOs);
        });
    }

    @Override
    @Transactional
    public PleitoLogDTO createLog(String empresaSigla, int idPleito, CreatePleitoLogDTO dto, int idUsuario) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        var pleito = Optional.ofNullable(pleitoDAO.findPleitoById(empresa.getId(), idPleito, idUsuario))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_NOT_FOUND));

        // Writes a log with no placeholder arguments, after checking that the pleito is returned
        // for this user.
        return PleitoLogDTO.fromEntity(this.createLog(pleito, dto.tipo(), idUsuario));
    }

    /**
     * The description comes from the type's template, with descriptionArgs passed to
     * StringUtils.format. Callers give them as placeholder and value pairs, such as "%anexo%" and
     * the file name. The log is also added to the pleito's logs collection, which must therefore
     * be non-null.
     */
    @Override
    @Transactional
    public PleitoLog createLog(Pleito pleito, PleitoLogTipo tipo, int idUsuario, String... descriptionArgs) {
        var log = new PleitoLog();
        log.setIdEmpresa(pleito.getIdEmpresa());
        log.setIdPleito(pleito.getId());
        log.setTipo(tipo);
        log.setDescricao(StringUtils.format(tipo.getDescricao(), descriptionArgs));
        log.setDataHoraCadastro(LocalDateTime.now());
        log.setIdUsuarioCadastro(idUsuario);

        pleito.getLogs().add(log);

        return pleitoLogDAO.save(log);
    }

    @Override
    @Transactional
    public void deleteLog(String empresaSigla, int idPleito, int idLog) {
        // The log is found by id and must belong to the given company and pleito; a foreign log
        // gets the same not-found code. No log entry is written for this deletion.
        var log = pleitoLogDAO.findById(idLog)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_LOG_NOT_FOUND));

        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        if (!log.getIdEmpresa().equals(empresa.getId()) || !log.getIdPleito().equals(idPleito)) {
            throw new ErrorCodeException(ErrorCode.PLEITO_LOG_NOT_FOUND);
        }

        pleitoLogDAO.delete(log);
    }

    @Override
    public PleitoDemandante findDemandanteById(int id) {
        return pleitoDemandanteDAO.findById(id).orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_DEMANDANTE_NOT_FOUND));
    }

    @Override
    public Page<PleitoDemandante> findDemandantes(String nome, Pageable pageable) {
        return this.pleitoDemandanteDAO.findDemandantes(nome, pageable);
    }

    @Override
    public List<String> demandanteAutocomplete(String nome) {
        // Null or blank input returns an empty list without querying.
        if (nome == null || nome.isBlank()) {
            return Collections.emptyList();
        }

        return this.pleitoDemandanteDAO.demandanteAutocomplete(nome)
                .stream()
                .map(PleitoDemandante::getNome)
                .toList();
    }

    @Override
    @Transactional
    public PleitoDemandante createDemandante(@Valid SaveDemandanteDTO dto, Integer idUsuario) {
        // A name that is already stored rejects the creation.
        this.pleitoDemandanteDAO.findByNome(dto.nome()).ifPresent(dem -> {
            throw new ErrorCodeException(ErrorCode.PLEITO_DEMANDANTE_ALREADY_EXISTS_NOME);
        });

        var demandante = new PleitoDemandante(
                null,
                dto.nome(),
                LocalDateTime.now(),
                idUsuario,
                null,
                null
        );

        return this.pleitoDemandanteDAO.save(demandante);
    }

    @Override
    @Transactional
    public PleitoDemandante updateDemandante(int idDemandante, @Valid SaveDemandanteDTO dto, int idUsuario) {
        var demandante = this.pleitoDemandanteDAO.findById(idDemandante)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_DEMANDANTE_NOT_FOUND));

        // Updates the name and the alteration stamp with the acting user and the current time.
        demandante.setNome(dto.nome());
        demandante.setDataHoraAlteracao(LocalDateTime.now());
        demandante.setIdUsuarioAlteracao(idUsuario);
        return this.pleitoDemandanteDAO.save(demandante);
    }

    @Override
    @Transactional
    public void deleteDemandante(int idDemandante) {
        var demandante = this.pleitoDemandanteDAO.findById(idDemandante)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_DEMANDANTE_NOT_FOUND));

        // Não deixar remover demandantes que estejam relacionados com pleitos
        if (!this.pleitoDAO.findPleitoByIdDemandante(idDemandante).isEmpty()) {
            throw new ErrorCodeException(ErrorCode.PLEITO_DEMANDANTE_IN_USE);
        }

        this.pleitoDemandanteDAO.delete(demandante);
    }

    /**
     * @param pleito    pleito gerando email.
     * @param idUsuario usuario que iniciou o email.
     */
    private void generateMailPleitoPrimeiraFase(Pleito pleito, Integer idUsuario) {
        // The web-app URL reference is required to build the pleito link. Without it a
        // VALIDATION_ERROR is thrown, which fails the caller's transaction.
        String webAppCtx = (String) coreService.getRefValueByName(null, TipoRefCode.URL_WEBAPP_CONTEXT);
        if (webAppCtx == null || webAppCtx.isEmpty()) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Application Context URL não informada.");
        }

        Empresa empresa = this.coreService.getEmpresaById(pleito.getIdEmpresa());
        String evento = "Processo Primeira Fase - Criado";

        Map<String, Object> tplData = new HashMap<>();
        tplData.put("empresa", empresa);
        tplData.put("pleito", pleito);
        tplData.put("usuario", this.segurancaService.getUsuarioById(idUsuario));
        tplData.put("evento", evento);
        tplData.put("sysDate", new Date(System.currentTimeMillis()));
        buildEmailOutLinkPleito(pleito, webAppCtx, tplData);

        // Montando conteudo
        String emailContent = this.coreService.processTemplate(empresa.getId(), EmailTemplate.PLEITO_PRIMEIRA_FASE.getTemplateFile(), tplData);

        // destCache keeps one entry per user id, so each user receives the mail once, in the first
        // role assigned. If the acting user also belongs to the coordination area, they stay TO
        // and get no CC entry.
        List<SaveEmailDestinatarioDTO> destinatarios = new ArrayList<>();
        Set<Integer> destCache = new HashSet<>();

        SaveEmailDestinatarioDTO destTo = new SaveEmailDestinatarioDTO(idUsuario, TipoDestinatario.EMAIL_TO);
        destinatarios.add(destTo);
        destCache.add(idUsuario);

        // Adiciona o "A/C" coordenador
        if (pleito.getIdAreaCoordenacao() != null) {
            List<UsuarioArea> usuariosArea = this.segurancaService.findUsuariosByArea(pleito.getIdAreaCoordenacao());
            if (usuariosArea != null) {
                for (UsuarioArea usuario : usuariosArea) {
                    if (!destCache.contains(usuario.getId().getIdUsuario())) {
                        destTo = new SaveEmailDestinatarioDTO(usuario.getId().getIdUsuario(), TipoDestinatario.EMAIL_CC);
                        destinatarios.add(destTo);
                        destCache.add(usuario.getId().getIdUsuario());
                    }
                }
            }
        }

        // Company e-mail users are fetched with the "P" argument and added as CC unless they are
        // already present.
        List<UsuarioEmailEmpresa> usuariosEmail = this.empresaService.findUsuariosEmailByEmpresa(pleito.getIdEmpresa(), "P");
        for (UsuarioEmailEmpresa userEmpresa : usuariosEmail) {
            if (!destCache.contains(userEmpresa.getId().getIdUsuario())) {
                var destinatario = new SaveEmailDestinatarioDTO(userEmpresa.getId().getIdUsuario(), TipoDestinatario.EMAIL_CC);
                destinatarios.add(destinatario);
                destCache.add(userEmpresa.getId().getIdUsuario());
            }
        }

        // The final argument is an empty list, so the mail is created with no attachments.
        emailService.createEmail(
                empresa.getId(),
                SaveEmailDTO.builder()
                        .origem(TipoModulo.PLEITOS.getSigla())
                        .assunto(evento)
                        .conteudoText(emailContent)
                        .build(),
                destinatarios,
                List.of());
    }

    /**
     * @param pleito    pleito gerando email.
     * @param idUsuario usuario que iniciou o email.
     */
    private void generateMailPleitoSegundaFase(Pleito pleito, Integer idUsuario) {
        String webAppCtx = (String) coreService.getRefValueByName(null, TipoRefCode.URL_WEBAPP_CONTEXT);
        if (webAppCtx == null || webAppCtx.isEmpty()) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Application Context URL não informada.");
        }

        Empresa empresa = this.coreService.getEmpresaById(pleito.getIdEmpresa());
        String evento = "Processo Segunda Fase - Atualizado";

        Map<String, Object> tplData = new HashMap<>();
        tplData.put("empresa", empresa);
        tplData.put("pleito", pleito);
        tplData.put("usuario", this.segurancaService.getUsuarioById(idUsuario));
        tplData.put("evento", evento);
        tplData.put("sysDate", new Date(System.currentTimeMillis()));
        buildEmailOutLinkPleito(pleito, webAppCtx, tplData);

        // Montando conteudo
        String emailContent = this.coreService.processTemplate(
                empresa.getId(),
                EmailTemplate.PLEITO_SEGUNDA_FASE.getTemplateFile(),
                tplData);

        /// TO -> Usuario logado
        /// CC -> Usuario do primeira fase
        /// TO -> Técnico primeira fase
        /// CC -> Coordenador(se tiver, se não tiver -> ignora)
        /// CC -> Usuários de e-mail da empresa
        Set<SaveEmailDestinatarioDTO> destinatarios = new HashSet<>();
        // Roles are assigned in this order, and the first one wins: acting user TO, creator of the
        // pleito CC, first-analysis technician TO, coordination-area users CC, company e-mail
        // users CC. A technician who also created the pleito is therefore only CC.
        Set<Integer> destCache = new HashSet<>();

        SaveEmailDestinatarioDTO destTo = new SaveEmailDestinatarioDTO(idUsuario, TipoDestinatario.EMAIL_TO);
        destinatarios.add(destTo);
        destCache.add(idUsuario);

        if (pleito.getIdUsuarioIns() != null && !destCache.contains(pleito.getIdUsuarioIns())) {
            destinatarios.add(new SaveEmailDestinatarioDTO(pleito.getIdUsuarioIns(), TipoDestinatario.EMAIL_CC));
            destCache.add(pleito.getIdUsuarioIns());
        }

        if (pleito.getIdTecnicoPrimeiraAnalise() != null && !destCache.contains(pleito.getIdTecnicoPrimeiraAnalise())) {
            destinatarios.add(new SaveEmailDestinatarioDTO(pleito.getIdTecnicoPrimeiraAnalise(), TipoDestinatario.EMAIL_TO));
            destCache.add(pleito.getIdTecnicoPrimeiraAnalise());
        }

        // Adiciona o "A/C" coordenador
        if (pleito.getIdAreaCoordenacao() != null) {
            List<UsuarioArea> usuariosArea = this.segurancaService.findUsuariosByArea(pleito.getIdAreaCoordenacao());
            if (usuariosArea != null) {
                for (UsuarioArea usuario : usuariosArea) {
                    if (!destCache.contains(usuario.getId().getIdUsuario())) {
                        destinatarios.add(new SaveEmailDestinatarioDTO(usuario.getId().getIdUsuario(), TipoDestinatario.EMAIL_CC));
                        destCache.add(usuario.getId().getIdUsuario());
                    }
                }
            }
        }

        List<UsuarioEmailEmpresa> usuariosEmail = this.empresaService.findUsuariosEmailByEmpresa(pleito.getIdEmpresa(), "P");
        for (UsuarioEmailEmpresa userEmpresa : usuariosEmail) {
            if (!destCache.contains(userEmpresa.getId().getIdUsuario())) {
                destinatarios.add(new SaveEmailDestinatarioDTO(userEmpresa.getId().getIdUsuario(), TipoDestinatario.EMAIL_CC));
                destCache.add(userEmpresa.getId().getIdUsuario());
            }
        }

        emailService.createEmail(
                empresa.getId(),
                SaveEmailDTO.builder()
                        .origem(TipoModulo.PLEITOS.getSigla())
                        .assunto(evento)
                        .conteudoText(emailContent)
                        .build(),
                destinatarios,
                List.of());
    }

    /**
     * Método responsável por montar e adicionar outLink no template de e-mail de pleitos.
     *
     * @param pleito     pleito para gerar link.
     * @param webAppCtx  url de contexto
     * @param tplData    dados para o template
     */
    private void buildEmailOutLinkPleito(Pleito pleito, String webAppCtx, Map<String, Object> tplData) {
        // The link is the context URL followed by "/pages/pleitos/" and the pleito id; for id 42
        // the suffix is "/pages/pleitos/42". It is placed under "externalLink" for the template.
        StringBuilder outLink = new StringBuilder();
        outLink.append(webAppCtx);
        outLink.append("/pages/pleitos");
        outLink.append("/").append(pleito.getId());
        tplData.put("externalLink", outLink.toString());
    }

    /**
     * Each figure is an independent query with the same filter DTO. The grouped counts name a
     * property path and the label property to show, such as "areaCoordenacao" labelled by "sigla",
     * and only those grouped queries receive the user id. The constructor arguments follow its
     * parameter order, so a new figure must go in the matching position.
     */
    @Override
    public PleitoDashboardDTO getDashboardData(GetPleitoDashboardDTO dto, Integer idUsuario) {
        List<PleitoRodoviasDemandadasDashboardDTO> rodoviasDemandadas = this.pleitoRodoviaDAO.getDashboardRodoviasDemandadas(dto);
        List<PleitoPorRegiaoDashboardDTO> pleitosPorRegiao = this.pleitoRodoviaDAO.getDashboardPleitosPorRegiao(dto);
        List<PleitoGrupoDTO> aptidoes = this.customPleitoDAO.getDashboardPorAptidao(dto);
        List<PleitoGrupoDTO> tecnicos = this.customPleitoDAO.getDashboardPorGrupo(dto, "tecnicoPrimeiraAnalise", "nome", idUsuario);
        List<PleitoGrupoDTO> coordenacoes = this.customPleitoDAO.getDashboardPorGrupo(dto, "areaCoordenacao", "sigla", idUsuario);
        List<PleitoGrupoDTO> concessoes = this.customPleitoDAO.getDashboardPorGrupo(dto, "empresa", "sigla", idUsuario);
        List<PleitoGrupoDTO> statusLst = this.customPleitoDAO.getDashboardPorGrupo(dto, "statusPleito", "descricao", idUsuario);
        List<PleitoGrupoDTO> tiposDocumentos = this.customPleitoDAO.getDashboardPorGrupo(dto, "tipoDocumentoSubsidio", "descricao", idUsuario);
        List<PleitoGrupoDTO> destinatarios = this.customPleitoDAO.getDashboardPorGrupo(dto, "areaDemandada", "sigla", idUsuario);
        List<PleitoGrupoDTO> alertaPrazos = this.pleitoDAO.getAlertasPrazosDashboard(dto);
        List<PleitoTempoMedioDashboardDTO> tempoMedioPorEnquadramento = this.pleitoDAO.getTempoMedioPorEnquadramentoDashboard(dto);
        List<PleitoTempoMedioDashboardDTO> tempoMedioConclusaoPorCoordenacao = this.pleitoDAO.getTempoMedioConclusaoPorCoordenacao(dto);
        List<PleitoAtrasoPorCoordenacaoDashboardDTO> atrasosPorCoordenacao = this.pleitoDAO.getAtrasosPorCoordenacaoDashboard(dto);
        List<PleitoLocalizacaoDashboardDTO> processosLocalidade = this.buildDashboardLocalizacao(dto);

        return new PleitoDashboardDTO(
                rodoviasDemandadas,
                pleitosPorRegiao,
                aptidoes,
                tecnicos,
                coordenacoes,
                concessoes,
                statusLst,
                tiposDocumentos,
                destinatarios,
                alertaPrazos,
                tempoMedioPorEnquadramento,
                tempoMedioConclusaoPorCoordenacao,
                atrasosPorCoordenacao,
                processosLocalidade
        );
    }

    private List<PleitoLocalizacaoDashboardDTO> buildDashboardLocalizacao(GetPleitoDashboardDTO dto) {
        // Prefers the DAO's direct location counts. Only when those are empty are counts built
        // here from the highway links.
        List<PleitoLocalizacaoDashboardDTO> diretos = this.pleitoDAO.getDashboardLocalizacao(dto);
        if (diretos != null && !diretos.isEmpty()) {
            return diretos;
        }

        List<PleitoRodovia> rodovias = this.pleitoRodoviaDAO.findForDashboardLocalizacao(dto);
        if (rodovias == null || rodovias.isEmpty()) {
            return List.of();
        }

        Map<String, PleitoLocalizacaoDashboardDTO> acumulado = new HashMap<>();
        // Coordinate lists are cached per highway id, so each highway's coordinates are queried at
        // most once per call.
        Map<Integer, List<RodoviaCoordenada>> cacheCoords = new HashMap<>();

        for (PleitoRodovia pr : rodovias) {
            Rodovia rodovia = pr.getRodovia();
            Pleito pleito = pr.getPleito();
            // Each coordinate is taken from the pleito, otherwise from the highway's initial
            // point. Only when one is still missing is the nearest highway coordinate used. With a
            // null km every coordinate compares as ZERO, so the first valid one in the list is
            // taken.
            BigDecimal lat = pleito.getLatitude() != null ? pleito.getLatitude() : rodovia.getLatitudeInicial();
            BigDecimal lng = pleito.getLongitude() != null ? pleito.getLongitude() : rodovia.getLongitudeInicial();

            if (lat == null || lng == null) {
                List<RodoviaCoordenada> coords = cacheCoords.computeIfAbsent(pr.getIdRodovia(),
                        id -> this.cadastroService.findCoordenadas(id, null, null));
                if (coords != null && !coords.isEmpty()) {
                    BigDecimal km = pr.getKilometro();
                    RodoviaCoordenada coordMaisProxima = coords.stream()
                            .filter(c -> c.getKilometro() != null && c.getLatitude() != null && c.getLongitude() != null)
                            .min(Comparator.comparing(c -> km != null ? c.getKilometro().subtract(km).abs() : BigDecimal.ZERO))
                            .orElse(null);
                    if (coordMaisProxima != null) {
                        lat = coordMaisProxima.getLatitude();
                        lng = coordMaisProxima.getLongitude();
                    }
                }
            }

            // Links still without a position are left out of the counts.
            if (lat == null || lng == null) {
                continue;
            }

            // Points are grouped by the exact plain text of latitude and longitude, so scale
            // matters: 1.5 and 1.50 form separate keys. Each repeat replaces the entry with a
            // count one higher, so three links at one point end with quantity 3.
            String key = lat.toPlainString() + "|" + lng.toPlainString();
            PleitoLocalizacaoDashboardDTO atual = acumulado.get(key);
            if (atual == null) {
                acumulado.put(key, new PleitoLocalizacaoDashboardDTO(lat, lng, 1L));
            } else {
                acumulado.put(key, new PleitoLocalizacaoDashboardDTO(lat, lng, atual.quantidade() + 1L));
            }
        }

        return new ArrayList<>(acumulado.values());
    }

    /**
     * @param id identificador do log de auditoria do pleito.
     * @return {@link PleitoAuditoriaDTO}
     */
    @Override
    public PleitoAuditoriaDTO<?, ?> findAuditoriaById(int id) {
        // Single-audit variant: it preloads only the entities this one audit refers to before
        // mapping it.
        var pleitoAuditoria = this.pleitoAuditoriaDAO
                .findById(id)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_AUDITORIA_NOT_FOUND));

        var valoresCache = this.preloadAuditoriaValores(List.of(pleitoAuditoria));
        return this.mapPleitoAuditoriaToDTO(pleitoAuditoria, valoresCache);
    }

    @Override
    public Page<PleitoAuditoriaDTO<?, ?>> findAllAuditorias(FindPleitoAuditoriaDTO dto, Pageable pageable) {
        // Same batch pattern as findLogsByPleito: one load per entity type for the whole page,
        // skipped when the page is empty.
        var auditorias = pleitoAuditoriaDAO.findAll(dto, pageable);
        var valoresCache = auditorias.isEmpty()
                ? Collections.<TipoPleitoAuditoria, Map<Integer, Object>>emptyMap()
                : this.preloadAuditoriaValores(auditorias.getContent());

        return auditorias.map(auditoria -> this.mapPleitoAuditoriaToDTO(auditoria, valoresCache));
    }

    @NotNull
    private PleitoAuditoriaDTO<?, ?> mapPleitoAuditoriaToDTO(PleitoAuditoria auditoria,
                                                              Map<TipoPleitoAuditoria, Map<Integer, Object>> valoresCache) {
        // Old and new values are stored as text. safeParseInt turns them into ids where possible,
        // and each id is replaced by the entity cached for the audit's type, or by null when there
        // is none.
        var idValorAntigo = NumberUtils.safeParseInt(auditoria.getValorAntigo());
        var idValorNovo = NumberUtils.safeParseInt(auditoria.getValorNovo());

        var valorAntigo = this.getAuditoriaValor(auditoria, idValorAntigo, valoresCache);
        var valorNovo = this.getAuditoriaValor(auditoria, idValorNovo, valoresCache);

        return PleitoAuditoriaDTO.fromEntity(auditoria, valorAntigo, valorNovo);
    }

    private Map<TipoPleitoAuditoria, Map<Integer, Object>> preloadAuditoriaValores(List<PleitoAuditoria> auditorias) {
        // Ids are gathered per audit type in sets, so repeated ids load once: three STATUS audits
        // naming 2, 2 and 5 yield {2, 5} and a single status query. Only the four types below are
        // loaded; other types get no map entry.
        Map<TipoPleitoAuditoria, Set<Integer>> idsPorTipo = new EnumMap<>(TipoPleitoAuditoria.class);

        for (PleitoAuditoria auditoria : auditorias) {
            this.addAuditoriaValorId(idsPorTipo, auditoria.getTipo(), NumberUtils.safeParseInt(auditoria.getValorAntigo()));
            this.addAuditoriaValorId(idsPorTipo, auditoria.getTipo(), NumberUtils.safeParseInt(auditoria.getValorNovo()));
        }

        Map<TipoPleitoAuditoria, Map<Integer, Object>> valores = new EnumMap<>(TipoPleitoAuditoria.class);

        this.loadAuditoriaValores(valores, TipoPleitoAuditoria.STATUS, idsPorTipo,
                ids -> this.statusPleitoDAO.findAllById(ids), PleitoStatus::getId);
        this.loadAuditoriaValores(valores, TipoPleitoAuditoria.TECNICO_RESPONSAVEL, idsPorTipo,
                ids -> this.usuarioDAO.findAllById(ids), Usuario::getId);
        this.loadAuditoriaValores(valores, TipoPleitoAuditoria.ENQUADRAMENTO, idsPorTipo,
                ids -> this.enquadramentoPleitoDAO.findAllById(ids), EnquadramentoPleito::getId);
        this.loadAuditoriaValores(valores, TipoPleitoAuditoria.AREA_DEMANDADA, idsPorTipo,
                ids -> this.empresaAreaDAO.findAllById(ids), EmpresaArea::getId);

        return valores;
    }

    private void addAuditoriaValorId(Map<TipoPleitoAuditoria, Set<Integer>> idsPorTipo,
                                     @Nullable TipoPleitoAuditoria tipo,
                                     @Nullable Integer id) {
        // Skips audit types that hold no entity id, and values that do not parse as integers.
        if (!this.requiresAuditoriaEntityLoad(tipo) || id == null) {
            return;
        }

        idsPorTipo.computeIfAbsent(tipo, key -> new HashSet<>()).add(id);
    }

    private boolean requiresAuditoriaEntityLoad(@Nullable TipoPleitoAuditoria tipo) {
        // A null type matches none of these and so returns false.
        return tipo == TipoPleitoAuditoria.STATUS
                || tipo == TipoPleitoAuditoria.TECNICO_RESPONSAVEL
                || tipo == TipoPleitoAuditoria.ENQUADRAMENTO
                || tipo == TipoPleitoAuditoria.AREA_DEMANDADA;
    }

    private <T> void loadAuditoriaValores(Map<TipoPleitoAuditoria, Map<Integer, Object>> valores,
                                          TipoPleitoAuditoria tipo,
                                          Map<TipoPleitoAuditoria, Set<Integer>> idsPorTipo,
                                          Function<Set<Integer>, List<T>> loader,
                                          Function<T, Integer> keyExtractor) {
        // A type with no collected ids causes no query and no map entry. Otherwise the loaded
        // entities are keyed by the id the extractor returns.
        var ids = idsPorTipo.get(tipo);
        if (ids == null || ids.isEmpty()) {
            return;
        }

        Map<Integer, Object> cache = loader.apply(ids).stream()
                .collect(Collectors.toMap(keyExtractor, Function.identity()));
        valores.put(tipo, cache);
    }

    @Nullable
    private Object getAuditoriaValor(PleitoAuditoria auditoria, Integer id,
                                     Map<TipoPleitoAuditoria, Map<Integer, Object>> valoresCache) {
        // Returns null for an unparsed value, for a type without cached entities, or for an id
        // whose entity was not loaded, such as a status id absent from the status table.
        if (id == null) {
            return null;
        }

        var valores = valoresCache.get(auditoria.getTipo());
        if (valores == null) {
            return null;
        }

        return valores.get(id);
    }

    /**
     * Método responsável por registrar uma nova auditoria do tipo informado no pleito da empresa.
     *
     * @param pleito        pleito em particular.
     * @param valorAntigo   valor da variável para registrar.
     * @param valorNovo     valor da variável para registrar.
     * @param tipo          tipo de pleito para auditoria registrado.
     * @param idUsuario     identificador do usuário logado.
     * @param pleitoLogId   identificador do log para relacionar, caso houver.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void registrarAuditoria(Pleito pleito,
                                   Object valorAntigo,
                                   Object valorNovo,
                                   TipoPleitoAuditoria tipo,
                                   Integer idUsuario,
                                   @Nullable Integer pleitoLogId) {
        // When called through the Spring proxy, this runs in a new transaction that commits or
        // rolls back apart from the caller's, so the audit stays even if the caller later rolls
        // back. Values are stored as JSON text through ObjectMapper: the Integer 5 becomes 5,
        // which safeParseInt reads back as an id, while the String abc becomes "abc" with quotes.
        // A serialization error is rethrown unchecked, aborting this transaction and reaching the
        // caller.
        LOG.info("Registrando auditoria de pleito ({})", tipo);
        try {
            final PleitoAuditoria auditoria = new PleitoAuditoria(
                    null,
                    pleito.getId(),
                    pleito.getIdEmpresa(),
                    pleitoLogId,
                    LocalDateTime.now(),
                    idUsuario,
                    valorAntigo != null ? objectMapper.writeValueAsString(valorAntigo) : null,
                    valorNovo != null ? objectMapper.writeValueAsString(valorNovo) : null,
                    tipo
            );

            this.pleitoAuditoriaDAO.save(auditoria);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

}
