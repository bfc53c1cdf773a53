package br.gov.torletix.sgctt.services.pleitos;

import br.gov.torletix.sgctt.core.dto.pleitos.FindPleitosDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.PleitoPrimeiraFaseDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.PleitoSegundaFaseDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.UpdatePleitoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.anexo.FindPleitoAnexosDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.auditoria.FindPleitoAuditoriaDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.auditoria.PleitoAuditoriaDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.GetPleitoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.demandante.SaveDemandanteDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.historico.CreateHistoricoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.historico.UpdateHistoricoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.itemContratual.CreatePleitoItemContratualDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.logs.CreatePleitoLogDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.logs.PleitoLogDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.rodovia.CreatePleitoRodoviaDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.rodovia.UpdatePleitoRodoviaDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.pleitos.HistoricoPleito;
import br.gov.torletix.sgctt.pleitos.Pleito;
import br.gov.torletix.sgctt.pleitos.PleitoAnexo;
import br.gov.torletix.sgctt.pleitos.PleitoDemandante;
import br.gov.torletix.sgctt.pleitos.PleitoEstruturaContrato;
import br.gov.torletix.sgctt.pleitos.PleitoLog;
import br.gov.torletix.sgctt.pleitos.PleitoLogTipo;
import br.gov.torletix.sgctt.pleitos.PleitoRodovia;
import br.gov.torletix.sgctt.pleitos.auditoria.TipoPleitoAuditoria;

import jakarta.validation.Valid;

import java.math.BigDecimal;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

/**
 * Operations on a pleito and the records attached to it. The pleito id is a String in most methods
 * but an Integer or int in updatePleito, deletePleitoById, removePleito, createAnexo, findAnexos
 * and deleteAnexo, so a caller converting between them must match each signature.
 */
public interface PleitoService {

    Pleito getPleitoById(String id, Integer availableOffering, int companyId);

    Page<Pleito> findPleitos(FindPleitosDTO filterDTO, int companyId, Pageable pageable);

    /**
     * savePleitos and removePleito are the only methods here that declare the checked
     * BusinessException.
     */
    void savePleitos(List<Pleito> pleitos, Integer companyId) throws BusinessException;

    Pleito updatePleito(Integer pleitoId, String descricaoSumaria, UpdatePleitoDTO pleito, Integer companyId, String pleitoCodigo);

    /**
     * Argument order differs from removePleito, which takes companyId first and pleitoId last.
     * Both are integers, so a swapped call still compiles and passes the wrong ids.
     */
    void deletePleitoById(Integer pleitoId, String idUsuario, int companyId);

    Boolean removePleito(Integer companyId, String idUsuario, Integer pleitoId) throws BusinessException;

    /**
     * Money and rate inputs are BigDecimal but the result is a Double, so the returned value
     * carries binary floating-point rounding.
     */
    Double calculaVPLAtual(String pleitoCode, BigDecimal vidaUtilReequilibrio, BigDecimal taxaDesconto, BigDecimal valorInvestimento, Integer companyId);

    PleitoAnexo createAnexo(int pleitoId, int tipoAnexoId, int companyId, MultipartFile file);

    Page<PleitoAnexo> findAnexos(Integer pleitoId, Integer companyId, Pageable pageable);

    Page<PleitoAnexo> findAnexos(@Valid FindPleitoAnexosDTO filterDTO, Pageable pageable);

    void deleteAnexo(Integer pleitoId, Integer anexoId, Integer companyId, int idUsuario);

    HistoricoPleito createHistorico(String pleitoId, int companyId, @Valid CreateHistoricoDTO historicoDTO, int idUsuario, MultipartFile file);

    Page<HistoricoPleito> findHistoricosByPleitoId(String pleitoId, int companyId, int idUsuario, Pageable pageable);

    HistoricoPleito updateHistorico(String pleitoId, int companyId, int idHistorico, @Valid UpdateHistoricoDTO historicoDTO, int idUsuario, MultipartFile file);

    void deleteHistorico(String pleitoId, int companyId, int idHistorico, int idUsuario);

    /**
     * Unlike deleteHistorico, idUsuario comes before idHistorico here. Both are int, so a swapped
     * call compiles and passes the wrong ids.
     */
    void deleteHistoricoAnexo(String pleitoId, int companyId, int idUsuario, int idHistorico);

    Pleito savePleitoPrimeiraFase(@Valid PleitoPrimeiraFaseDTO pleitoSaveDTO, int userId);

    Pleito savePleitoSegundaFase(@Valid PleitoSegundaFaseDTO pleitoSaveDTO, int userId, int companyId, String pleitoId);

    Page<PleitoEstruturaContrato> findPleitoItemContratos(String pleitoId, int companyId, Pageable pageable);

    List<PleitoEstruturaContrato> createPleitoItemContratos(String pleitoId, int companyId, @Valid CreatePleitoItemContratualDTO createDTO, int idUsuario);

    void deletePleitoItemContrato(String pleitoId, int companyId, int id, int idUsuario);

    Page<PleitoRodovia> findPleitoRodovias(String pleitoId, int companyId, Pageable pageable);

    PleitoRodovia createPleitoRodovia(String pleitoId, int companyId, @Valid CreatePleitoRodoviaDTO createDTO, int idUsuario);

    PleitoRodovia updatePleitoRodovia(String pleitoId, int companyId, int idRodovia, @Valid UpdatePleitoRodoviaDTO updateDTO, int idUsuario);

    void deletePleitoRodovia(String pleitoId, int companyId, int idRodovia, int idUsuario);

    void iniciarAprovacao(String pleitoId, int companyId, int idUsuario);

    Page<PleitoLogDTO> findLogsByPleito(String id, int companyId, Pageable pageable);

    PleitoLogDTO createLog(String pleitoId, int companyId, CreatePleitoLogDTO createPleitoLogDTO, int idUsuario);

    /**
     * Takes an already loaded entity and a log type. The trailing message parameters are varargs
     * and may be omitted.
     */
    PleitoLog createLog(Pleito pleito, PleitoLogTipo pleitoAprovacao, int idUsuario, String... parametrosMensagemErro);

    void deleteLog(String pleitoId, int companyId, int idLog);

    PleitoDemandante findDemandanteById(int demandanteId);

    Page<PleitoDemandante> findDemandantes(String pleitoId, Pageable pageable);

    List<String> demandanteAutocomplete(String query);

    PleitoDemandante createDemandante(@Valid SaveDemandanteDTO demandanteDTO, Integer idUsuario);

    /**
     * idUsuario comes first here, while createDemandante takes it last.
     */
    PleitoDemandante updateDemandante(int idUsuario, @Valid SaveDemandanteDTO demandanteDTO, int idDemandante);

    void deleteDemandante(int idDemandante);

    PleitoDashboardDTO getDashboardData(GetPleitoDashboardDTO filterDTO, Integer userId);

    PleitoAuditoriaDTO<?, ?> findAuditoriaById(int auditoriaId);

    Page<PleitoAuditoriaDTO<?, ?>> findAllAuditorias(@Valid FindPleitoAuditoriaDTO filterDTO, Pageable pageable);

    /**
     * PleitoUpdateListener calls this once per changed audited field. It passes raw values from
     * the Hibernate state arrays, which is why they are typed Object. idLog is null when no
     * matching recent log is found.
     */
    void registrarAuditoria(Pleito pleito, Object valorAntigo, Object valorNovo, TipoPleitoAuditoria tipoPleitoAuditoria, Integer idUsuario, @Nullable Integer idLog);
}
