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
 * Operations on a pleito and the records attached to it. The company is a String sigla in most
 * methods but an Integer or int id in createAnexo, findAnexos and deleteAnexo, so a caller
 * converting between them must match each signature.
 */
public interface PleitoService {

    Pleito getPleitoById(String empresa, Integer idPleito, int idUsuario);

    Page<Pleito> findPleitos(FindPleitosDTO dto, int idUsuario, Pageable pageable);

    /**
     * savePleitos and removePleito are the only methods here that declare the checked
     * BusinessException.
     */
    void savePleitos(List<Pleito> pleitos, Integer idUsuario) throws BusinessException;

    Pleito updatePleito(Integer idPleito, String empresa, UpdatePleitoDTO dto, Integer idUsuario, String ipExterno);

    /**
     * Argument order matches removePleito: idPleito, empresa, then idUsuario. idPleito and
     * idUsuario are both integers, so a swapped call still compiles and passes the wrong ids.
     */
    void deletePleitoById(Integer idPleito, String empresa, int idUsuario);

    Boolean removePleito(Integer idPleito, String empresa, Integer idUsuario) throws BusinessException;

    /**
     * Money and rate inputs are BigDecimal but the result is a Double, so the returned value
     * carries binary floating-point rounding.
     */
    Double calculaVPLAtual(String empresa, BigDecimal valorBase, BigDecimal valorTir, BigDecimal valorIrt, Integer idIndiceReajuste);

    PleitoAnexo createAnexo(int empresaId, int pleitoId, int usuarioId, MultipartFile file);

    Page<PleitoAnexo> findAnexos(Integer idEmpresa, Integer idPleito, Pageable pageable);

    Page<PleitoAnexo> findAnexos(@Valid FindPleitoAnexosDTO dto, Pageable pageable);

    void deleteAnexo(Integer idEmpresa, Integer idPleito, Integer idAnexo, int idUsuario);

    HistoricoPleito createHistorico(String empresaSigla, int pleitoId, @Valid CreateHistoricoDTO dto, int usuarioId, MultipartFile file);

    Page<HistoricoPleito> findHistoricosByPleitoId(String empresaSigla, int pleitoId, int idUsuario, Pageable pageable);

    HistoricoPleito updateHistorico(String empresaSigla, int pleitoId, int historicoId, @Valid UpdateHistoricoDTO dto, int usuarioId, MultipartFile file);

    void deleteHistorico(String empresaSigla, int pleitoId, int historicoId, int idUsuario);

    /**
     * As in deleteHistorico, historicoId comes before idUsuario here. Both are int, so a swapped
     * call compiles and passes the wrong ids.
     */
    void deleteHistoricoAnexo(String empresaSigla, int pleitoId, int historicoId, int idUsuario);

    Pleito savePleitoPrimeiraFase(@Valid PleitoPrimeiraFaseDTO dto, int idUsuario);

    Pleito savePleitoSegundaFase(@Valid PleitoSegundaFaseDTO dto, int idUsuario, int idPleito, String empresaSigla);

    Page<PleitoEstruturaContrato> findPleitoItemContratos(String empresaSigla, int idPleito, Pageable pageable);

    List<PleitoEstruturaContrato> createPleitoItemContratos(String empresaSigla, int idPleito, @Valid CreatePleitoItemContratualDTO dto, int idUsuario);

    void deletePleitoItemContrato(String empresaSigla, int idPleito, int id, int idUsuario);

    Page<PleitoRodovia> findPleitoRodovias(String empresaSigla, int idPleito, Pageable pageable);

    PleitoRodovia createPleitoRodovia(String empresaSigla, int idPleito, @Valid CreatePleitoRodoviaDTO dto, int idUsuario);

    PleitoRodovia updatePleitoRodovia(String empresaSigla, int idPleito, int idPleitoRodovia, @Valid UpdatePleitoRodoviaDTO dto, int idUsuario);

    void deletePleitoRodovia(String empresaSigla, int idPleito, int idPleitoRodovia, int idUsuario);

    void iniciarAprovacao(String empresa, int idPleito, int idUsuario);

    Page<PleitoLogDTO> findLogsByPleito(String empresaSigla, int idPleito, Pageable pageable);

    PleitoLogDTO createLog(String empresaSigla, int idPleito, CreatePleitoLogDTO dto, int idUsuario);

    /**
     * Takes an already loaded entity and a log type. The trailing message parameters are varargs
     * and may be omitted.
     */
    PleitoLog createLog(Pleito pleito, PleitoLogTipo tipo, int idUsuario, String... descriptionArgs);

    void deleteLog(String empresaSigla, int idPleito, int idLog);

    PleitoDemandante findDemandanteById(int id);

    Page<PleitoDemandante> findDemandantes(String nome, Pageable pageable);

    List<String> demandanteAutocomplete(String nome);

    PleitoDemandante createDemandante(@Valid SaveDemandanteDTO dto, Integer idUsuario);

    /**
     * idDemandante comes first here; idUsuario comes last, as in createDemandante.
     */
    PleitoDemandante updateDemandante(int idDemandante, @Valid SaveDemandanteDTO dto, int idUsuario);

    void deleteDemandante(int idDemandante);

    PleitoDashboardDTO getDashboardData(GetPleitoDashboardDTO dto, Integer idUsuario);

    PleitoAuditoriaDTO<?, ?> findAuditoriaById(int id);

    Page<PleitoAuditoriaDTO<?, ?>> findAllAuditorias(@Valid FindPleitoAuditoriaDTO dto, Pageable pageable);

    /**
     * PleitoUpdateListener calls this once per changed audited field. It passes raw values from
     * the Hibernate state arrays, which is why they are typed Object. pleitoLogId is null when no
     * matching recent log is found.
     */
    void registrarAuditoria(Pleito pleito, Object valorAntigo, Object valorNovo, TipoPleitoAuditoria tipo, Integer idUsuario, @Nullable Integer pleitoLogId);
}
