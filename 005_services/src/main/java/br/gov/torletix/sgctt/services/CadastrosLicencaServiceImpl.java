/*
 * Manages six lookup tables used by licences, condicionantes and action plans. For each table it
 * can create a row, edit it, fetch it by id, list rows with a search text and page, and delete it.
 * Every method runs in a read-only transaction from the class-level annotation unless it is marked
 * @Transactional itself, which the create, edit and delete methods are. Each by-id lookup turns an
 * empty result into an ErrorCodeException whose NOT_FOUND code names the table. Deletes refuse to
 * remove a row that is still referenced: they first ask LicencaDAO, the table's own DAO or
 * PlanoAcaoCondicionanteDAO, and throw the matching IN_USE code.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.dto.licencas.CreateCaraterCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreatePrioridadePlanoAcaoDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreateStatusCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreateStatusLicencaDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreateStatusPlanoAcaoDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreateTipoPlanoAcaoDTO;
import br.gov.torletix.sgctt.licencas.CaraterCondicionante;
import br.gov.torletix.sgctt.licencas.PrioridadePlanoAcao;
import br.gov.torletix.sgctt.licencas.StatusCondicionante;
import br.gov.torletix.sgctt.licencas.StatusLicenca;
import br.gov.torletix.sgctt.licencas.StatusPlanoAcao;
import br.gov.torletix.sgctt.licencas.TipoPlanoAcao;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.licencas.CaraterCondicionanteDAO;
import br.gov.torletix.sgctt.services.dao.licencas.LicencaDAO;
import br.gov.torletix.sgctt.services.dao.licencas.PlanoAcaoCondicionanteDAO;
import br.gov.torletix.sgctt.services.dao.licencas.PrioridadePlanoAcaoDAO;
import br.gov.torletix.sgctt.services.dao.licencas.StatusCondicionanteDAO;
import br.gov.torletix.sgctt.services.dao.licencas.StatusLicencaDAO;
import br.gov.torletix.sgctt.services.dao.licencas.StatusPlanoAcaoDAO;
import br.gov.torletix.sgctt.services.dao.licencas.TipoPlanoAcaoDAO;

import jakarta.validation.Valid;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Validated
@Service
@Transactional(readOnly = true)
public class CadastrosLicencaServiceImpl implements CadastrosLicencaService {
    /**
     * The first six DAOs each serve one lookup table. planoAcaoCondicionanteDAO and licencaDAO are
     * used only through their exists checks in the delete methods, to tell whether a row is still
     * referenced.
     */
    private final StatusLicencaDAO statusLicencaDAO;
    private final CaraterCondicionanteDAO caraterCondicionanteDAO;
    private final StatusCondicionanteDAO statusCondicionanteDAO;
    private final PrioridadePlanoAcaoDAO prioridadePlanoAcaoDAO;
    private final TipoPlanoAcaoDAO tipoPlanoAcaoDAO;
    private final StatusPlanoAcaoDAO statusPlanoAcaoDAO;
    private final PlanoAcaoCondicionanteDAO planoAcaoCondicionanteDAO;
    private final LicencaDAO licencaDAO;

    /**
     * Constructor injection: Spring supplies all eight DAOs, and the final fields keep them fixed
     * for the life of the bean.
     */
    public CadastrosLicencaServiceImpl(StatusLicencaDAO statusLicencaDAO, CaraterCondicionanteDAO caraterCondicionanteDAO, StatusCondicionanteDAO statusCondicionanteDAO, PrioridadePlanoAcaoDAO prioridadePlanoAcaoDAO, TipoPlanoAcaoDAO tipoPlanoAcaoDAO, StatusPlanoAcaoDAO statusPlanoAcaoDAO, PlanoAcaoCondicionanteDAO planoAcaoCondicionanteDAO, LicencaDAO licencaDAO) {
        this.statusLicencaDAO = statusLicencaDAO;
        this.caraterCondicionanteDAO = caraterCondicionanteDAO;
        this.statusCondicionanteDAO = statusCondicionanteDAO;
        this.prioridadePlanoAcaoDAO = prioridadePlanoAcaoDAO;
        this.tipoPlanoAcaoDAO = tipoPlanoAcaoDAO;
        this.statusPlanoAcaoDAO = statusPlanoAcaoDAO;
        this.planoAcaoCondicionanteDAO = planoAcaoCondicionanteDAO;
        this.licencaDAO = licencaDAO;
    }

    /**
     * Unlike the other lookups, a StatusLicenca carries a status value besides the descrição, and
     * idUsuario goes to the constructor as the creating user. The method returns the result of
     * save rather than the local object, since save may hand back a different instance.
     */
    @Override
    @Transactional
    public StatusLicenca createStatusLicenca(@Valid CreateStatusLicencaDTO dto, Integer idUsuario) {
        StatusLicenca statusLicenca = new StatusLicenca(dto.descricao(), dto.status(), idUsuario);
        return statusLicencaDAO.save(statusLicenca);
    }

    /**
     * Loads the row, sets descricao, status and the updating user's id, and returns the row
     * without calling save. The entity was loaded inside this write transaction, so its changes
     * are written when the transaction commits. An unknown id throws LICENCA_STATUS_NOT_FOUND
     * before anything is changed.
     */
    @Override
    @Transactional
    public StatusLicenca editStatusLicenca(@Valid CreateStatusLicencaDTO dto, Integer idStatusLicenca, Integer idUsuario) {
        StatusLicenca statusLicenca = statusLicencaDAO.findById(idStatusLicenca)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_STATUS_NOT_FOUND));
        statusLicenca.setDescricao(dto.descricao());
        statusLicenca.setStatus(dto.status());
        statusLicenca.setIdUsuarioUpd(idUsuario);
        return statusLicenca;
    }

    @Override
    public StatusLicenca getStatusLicencaById(Integer idStatusLicenca) {
        return statusLicencaDAO.findById(idStatusLicenca)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_STATUS_NOT_FOUND));
    }

    /**
     * The search text and paging go straight to the DAO, which decides how an empty or null search
     * is treated.
     */
    @Override
    public Page<StatusLicenca> getStatusLicenca(String search, Pageable pageable) {
        return statusLicencaDAO.findAll(search, pageable);
    }

    /**
     * The lookup comes first, so an unknown id reports LICENCA_STATUS_NOT_FOUND rather than an
     * in-use error. Only then does licencaDAO check whether any licence still uses this status.
     * For example, if status 3 is used by one licence, the call throws LICENCA_STATUS_IN_USE and
     * the row stays.
     */
    @Override
    @Transactional
    public void deleteStatusLicenca(Integer idStatusLicenca) {
        StatusLicenca statusLicenca = statusLicencaDAO.findById(idStatusLicenca)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_STATUS_NOT_FOUND));
        if (licencaDAO.existsByIdStatus(idStatusLicenca)) throw new ErrorCodeException(ErrorCode.LICENCA_STATUS_IN_USE);
        statusLicencaDAO.delete(statusLicenca);
    }

    /**
     * Follows the createStatusLicenca pattern, but the entity gets only the descrição and the
     * creating user.
     */
    @Override
    @Transactional
    public CaraterCondicionante createCaraterCondicionante(CreateCaraterCondicionanteDTO dto, Integer idUsuario) {
        return caraterCondicionanteDAO.save(
                new CaraterCondicionante(
                        dto.descricao(),
                        idUsuario
                )
        );
    }

    /**
     * Same flow as editStatusLicenca without a status field. The change is not saved explicitly;
     * it is written when this transaction commits, and a missing id throws
     * CONDICIONANTE_CARATER_NOT_FOUND first.
     */
    @Override
    @Transactional
    public CaraterCondicionante editCaraterCondicionante(CreateCaraterCondicionanteDTO dto, Integer idCaraterCondicionante, Integer idUsuario) {
        CaraterCondicionante caraterCondicionante = caraterCondicionanteDAO.findById(idCaraterCondicionante)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_CARATER_NOT_FOUND));
        caraterCondicionante.setDescricao(dto.descricao());
        caraterCondicionante.setIdUsuarioUpd(idUsuario);
        return caraterCondicionante;
    }

    /**
     * Runs in the class's read-only transaction and uses the same NOT_FOUND code as edit and
     * delete, so callers see one error for a missing caráter.
     */
    @Override
    public CaraterCondicionante getCaraterCondicionanteById(Integer idCaraterCondicionante) {
        return caraterCondicionanteDAO.findById(idCaraterCondicionante)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_CARATER_NOT_FOUND));
    }

    @Override
    public Page<CaraterCondicionante> getCaraterCondicionante(String search, Pageable pageable) {
        return caraterCondicionanteDAO.findAll(search, pageable);
    }

    /**
     * The in-use check is done by the caráter DAO itself through existsCondicionanteByIdCarater. A
     * caráter referenced by any condicionante throws CONDICIONANTE_CARATER_IN_USE once the
     * not-found check has passed.
     */
    @Override
    @Transactional
    public void deleteCaraterCondicionante(Integer idCaraterCondicionante) {
        CaraterCondicionante caraterCondicionante = caraterCondicionanteDAO.findById(idCaraterCondicionante)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_CARATER_NOT_FOUND));
        if (caraterCondicionanteDAO.existsCondicionanteByIdCarater(idCaraterCondicionante)) throw new ErrorCodeException(ErrorCode.CONDICIONANTE_CARATER_IN_USE);
        caraterCondicionanteDAO.delete(caraterCondicionante);
    }

    @Override
    @Transactional
    public StatusCondicionante createStatusCondicionante(CreateStatusCondicionanteDTO dto, Integer idUsuario) {
        return statusCondicionanteDAO.save(
                new StatusCondicionante(
                        dto.descricao(),
                        idUsuario
                )
        );
    }

    /**
     * Updates only descricao and the updating user's id; status condicionantes have no separate
     * status value here.
     */
    @Override
    @Transactional
    public StatusCondicionante editStatusCondicionante(CreateStatusCondicionanteDTO dto, Integer idStatusCondicionante, Integer idUsuario) {
        StatusCondicionante statusCondicionante = statusCondicionanteDAO.findById(idStatusCondicionante)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_STATUS_NOT_FOUND));
        statusCondicionante.setDescricao(dto.descricao());
        statusCondicionante.setIdUsuarioUpd(idUsuario);
        return statusCondicionante;
    }

    @Override
    public StatusCondicionante getStatusCondicionanteById(Integer idStatusCondicionante) {
        return statusCondicionanteDAO.findById(idStatusCondicionante)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_STATUS_NOT_FOUND));
    }

    @Override
    public Page<StatusCondicionante> getStatusCondicionante(String search, Pageable pageable) {
        return statusCondicionanteDAO.findAll(search, pageable);
    }

    /**
     * Same order as the other deletes: not-found check, then the status DAO's own
     * existsCondicionanteByIdStatus, then delete.
     */
    @Override
    @Transactional
    public void deleteStatusCondicionante(Integer idStatusCondicionante) {
        StatusCondicionante statusCondicionante = statusCondicionanteDAO.findById(idStatusCondicionante)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_STATUS_NOT_FOUND));
        if (statusCondicionanteDAO.existsCondicionanteByIdStatus(idStatusCondicionante)) throw new ErrorCodeException(ErrorCode.CONDICIONANTE_STATUS_IN_USE);
        statusCondicionanteDAO.delete(statusCondicionante);
    }

    @Override
    @Transactional
    public PrioridadePlanoAcao createPrioridadePlanoAcao(CreatePrioridadePlanoAcaoDTO dto, Integer idUsuario) {
        return prioridadePlanoAcaoDAO.save(
                new PrioridadePlanoAcao(
                        dto.descricao(),
                        idUsuario
                )
        );
    }

    @Override
    @Transactional
    public PrioridadePlanoAcao editPrioridadePlanoAcao(CreatePrioridadePlanoAcaoDTO dto, Integer idPrioridadePlanoAcao, Integer idUsuario) {
        PrioridadePlanoAcao prioridadePlanoAcao = prioridadePlanoAcaoDAO.findById(idPrioridadePlanoAcao)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_PRIORIDADE_NOT_FOUND));
        prioridadePlanoAcao.setDescricao(dto.descricao());
        prioridadePlanoAcao.setIdUsuarioUpd(idUsuario);
        return prioridadePlanoAcao;
    }

    @Override
    public PrioridadePlanoAcao getPrioridadePlanoAcaoById(Integer idPrioridadePlanoAcao) {
        return prioridadePlanoAcaoDAO.findById(idPrioridadePlanoAcao)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_PRIORIDADE_NOT_FOUND));
    }

    @Override
    public Page<PrioridadePlanoAcao> getPrioridadePlanoAcao(String search, Pageable pageable) {
        return prioridadePlanoAcaoDAO.findAll(search, pageable);
    }

    /**
     * planoAcaoCondicionanteDAO.existsBy takes three ids. The delete methods fill one slot and
     * pass null for the other two: the third slot for prioridade here, the first for tipo and the
     * second for status below. Keep that order when adding a caller, because an id in another slot
     * would be compared against a different field.
     */
    @Override
    @Transactional
    public void deletePrioridadePlanoAcao(Integer idPrioridadePlanoAcao) {
        PrioridadePlanoAcao prioridadePlanoAcao = prioridadePlanoAcaoDAO.findById(idPrioridadePlanoAcao)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_PRIORIDADE_NOT_FOUND));
        if (planoAcaoCondicionanteDAO.existsBy(null, null, idPrioridadePlanoAcao)) throw new ErrorCodeException(ErrorCode.PLANO_ACAO_PRIORIDADE_IN_USE);
        prioridadePlanoAcaoDAO.delete(prioridadePlanoAcao);
    }

    @Override
    @Transactional
    public TipoPlanoAcao createTipoPlanoAcao(CreateTipoPlanoAcaoDTO dto, Integer idUsuario) {
        return tipoPlanoAcaoDAO.save(
                new TipoPlanoAcao(
                        dto.descricao(),
                        idUsuario
                )
        );
    }

    /**
     * A missing id throws PLANO_ACAO_TIPO_NOT_FOUND; otherwise descricao and idUsuarioUpd are set
     * and written at commit.
     */
    @Override
    @Transactional
    public TipoPlanoAcao editTipoPlanoAcao(CreateTipoPlanoAcaoDTO dto, Integer idTipoPlanoAcao, Integer idUsuario) {
        TipoPlanoAcao tipoPlanoAcao = tipoPlanoAcaoDAO.findById(idTipoPlanoAcao)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_TIPO_NOT_FOUND));
        tipoPlanoAcao.setDescricao(dto.descricao());
        tipoPlanoAcao.setIdUsuarioUpd(idUsuario);
        return tipoPlanoAcao;
    }

    @Override
    public TipoPlanoAcao getTipoPlanoAcaoById(Integer idTipoPlanoAcao) {
        return tipoPlanoAcaoDAO.findById(idTipoPlanoAcao)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_TIPO_NOT_FOUND));
    }

    @Override
    public Page<TipoPlanoAcao> getTipoPlanoAcao(String search, Pageable pageable) {
        return tipoPlanoAcaoDAO.findAll(search, pageable);
    }

    /**
     * The tipo id goes in the first slot of existsBy. Any action plan still using it throws
     * PLANO_ACAO_TIPO_IN_USE, and the row is not deleted.
     */
    @Override
    @Transactional
    public void deleteTipoPlanoAcao(Integer idTipoPlanoAcao) {
        TipoPlanoAcao tipoPlanoAcao = tipoPlanoAcaoDAO.findById(idTipoPlanoAcao)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_TIPO_NOT_FOUND));
        if (planoAcaoCondicionanteDAO.existsBy(idTipoPlanoAcao, null, null)) throw new ErrorCodeException(ErrorCode.PLANO_ACAO_TIPO_IN_USE);
        tipoPlanoAcaoDAO.delete(tipoPlanoAcao);
    }

    @Override
    @Transactional
    public StatusPlanoAcao createStatusPlanoAcao(CreateStatusPlanoAcaoDTO dto, Integer idUsuario) {
        return statusPlanoAcaoDAO.save(
                new StatusPlanoAcao(
                        dto.descricao(),
                        idUsuario
                )
        );
    }

    /**
     * Uses the same edit-in-place flow; nothing is written if the lookup throws
     * PLANO_ACAO_STATUS_NOT_FOUND.
     */
    @Override
    @Transactional
    public StatusPlanoAcao editStatusPlanoAcao(CreateStatusPlanoAcaoDTO dto, Integer idStatusPlanoAcao, Integer idUsuario) {
        StatusPlanoAcao statusPlanoAcao = statusPlanoAcaoDAO.findById(idStatusPlanoAcao)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_STATUS_NOT_FOUND));
        statusPlanoAcao.setDescricao(dto.descricao());
        statusPlanoAcao.setIdUsuarioUpd(idUsuario);
        return statusPlanoAcao;
    }

    @Override
    public StatusPlanoAcao getStatusPlanoAcaoById(Integer idStatusPlanoAcao) {
        return statusPlanoAcaoDAO.findById(idStatusPlanoAcao)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_STATUS_NOT_FOUND));
    }

    @Override
    public Page<StatusPlanoAcao> getStatusPlanoAcao(String search, Pageable pageable) {
        return statusPlanoAcaoDAO.findAll(search, pageable);
    }

    /**
     * The status id goes in the second slot of existsBy, completing the three slot positions used
     * by the delete methods.
     */
    @Override
    @Transactional
    public void deleteStatusPlanoAcao(Integer idStatusPlanoAcao) {
        StatusPlanoAcao statusPlanoAcao = statusPlanoAcaoDAO.findById(idStatusPlanoAcao)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_STATUS_NOT_FOUND));
        if (planoAcaoCondicionanteDAO.existsBy(null, idStatusPlanoAcao, null)) throw new ErrorCodeException(ErrorCode.PLANO_ACAO_STATUS_IN_USE);
        statusPlanoAcaoDAO.delete(statusPlanoAcao);
    }
}
