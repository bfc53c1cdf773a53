package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.dto.licencas.CondicionanteDocumentoPaginationDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CondicionanteNotaDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CondicionantePaginationDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreateCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreatePlanoAcaoCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.EditLicencaDTO;
import br.gov.torletix.sgctt.core.dto.licencas.EditPlanoAcaoCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.FindLicencasDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.licencas.CaraterCondicionante;
import br.gov.torletix.sgctt.licencas.Condicionante;
import br.gov.torletix.sgctt.licencas.CondicionanteDocumento;
import br.gov.torletix.sgctt.licencas.CondicionanteNota;
import br.gov.torletix.sgctt.licencas.Licenca;
import br.gov.torletix.sgctt.licencas.LicencaDocumento;
import br.gov.torletix.sgctt.licencas.LicencaNota;
import br.gov.torletix.sgctt.licencas.LicencaObra;
import br.gov.torletix.sgctt.licencas.LicencaObraVO;
import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionante;
import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionanteDocumento;
import br.gov.torletix.sgctt.licencas.StatusCondicionante;
import br.gov.torletix.sgctt.licencas.StatusLicenca;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

/**
 * Every ID here is an Integer, and parameter order differs between methods (licença first in some,
 * condicionante or note first in others). Swapped arguments still compile, so check each
 * signature.
 */
public interface LicencaService {

    String callImportacao(InputStream arquivo, Integer usuarioId, String name);

    List<Condicionante> findCondicionantes(List<Integer> empresasIds, String nro, Integer caraterId, String linha, Integer status, LocalDate dataInicio, LocalDate dataFim, Integer localidadeId);

    List<CaraterCondicionante> findCaraters(String descricao);

    CondicionantePaginationDTO getCondicionanteById(Integer licencaId, Integer condicionanteId);

    CaraterCondicionante getCaraterCondicionanteById(Integer caraterCondicionanteId);

    /**
     * Boolean is a wrapper type, so a null result makes unboxing into boolean at the call site
     * throw NullPointerException. The same holds for the other Boolean-returning methods.
     */
    Boolean deleteCondicionante(Integer condicionanteId, Integer usuarioId);

    Boolean deleteCarater (Integer caraterId) throws BusinessException;

    Page<Licenca> findLicencas(FindLicencasDTO filters, Pageable page);

    List<StatusLicenca> findStatus(String descricao);

    List<StatusCondicionante> findStatusCondicionantes(String descricao);

    Licenca getLicencaById(Integer licencaId);

    StatusLicenca getStatusById(Integer id);

    StatusCondicionante getStatusCondicionanteById(Integer id);

    Boolean deleteLicenca(Integer licencaId, String justificativa) throws BusinessException;

    Boolean deleteStatus(Integer statusId) throws BusinessException;

    Boolean deleteStatusCondicionante(Integer statusId) throws BusinessException;

    CaraterCondicionante saveCarater(CaraterCondicionante caraterCondicionante, Integer usuarioId) throws BusinessException;

    StatusLicenca saveStatus(StatusLicenca statusLicenca, Integer usuarioId) throws BusinessException;

    StatusCondicionante saveStatusCondicionante(StatusCondicionante statusCondicionante, Integer usuarioId) throws BusinessException;

    Condicionante saveCondicionante(CreateCondicionanteDTO condicionante, Integer licencaId, Integer usuarioId) throws BusinessException;

    Condicionante editCondicionante(CreateCondicionanteDTO condicionante, Integer id, Integer licencaId, Integer usuarioId) throws BusinessException;

    Licenca saveLicenca(Licenca licenca, Integer usuarioId) throws BusinessException;

    Licenca editLicenca(EditLicencaDTO dto, Integer id, Integer usuarioId) throws BusinessException;

    Licenca getLicencaByNro(Integer linhaId, String nroLicenca);

    Page<LicencaDocumento> findDocumentosByLicenca(Integer licencaId, Pageable page);

    Integer getSequenciaDocumentoLicenca(Integer licencaId);

    /**
     * This single-file overload declares no checked exception. The list overload below declares
     * BusinessException, so callers must handle it.
     */
    LicencaDocumento registraUploadAnexoLicenca(MultipartFile file, Integer licencaId, Integer usuarioId);

    LicencaDocumento getDocumentoLicencaBySeq(Integer licencaId, Integer seqDocumento);

    /**
     * Void and without a checked exception, unlike removeDocumento below, which returns Boolean
     * and declares BusinessException.
     */
    void removeDocumentoLicenca(Integer licencaId, Integer seqDocumento, Integer usuarioId, String motivoExclusao);

    Integer getSequenciaDocumento(Integer licencaId);

    CondicionanteDocumento registraUploadAnexoCondicionante(Integer licencaId, Integer condicionanteId, MultipartFile file, Integer usuarioId) throws BusinessException;

    List<LicencaDocumento> registraUploadAnexoLicenca(String type, Integer documentoId, List<LicencaDocumento> licencaDocumentoActual, Integer usuarioId, List<MultipartFile> files) throws BusinessException;

    /**
     * Order is licença, sequence, condicionante. Upload and removal take condicionante before the
     * file or sequence.
     */
    CondicionanteDocumento getCondicionanteDocumentoBySeq(Integer licencaId, Integer seqDocumento, Integer condicionanteId);

    PlanoAcaoCondicionanteDocumento getPlanoAcaoDocumentoBySeq(Integer licencaId, Integer seqDocumento);

    Boolean removeDocumento(Integer licencaId, Integer condicionanteId, Integer seqDocumento, Integer usuarioId, String motivoExclusao) throws BusinessException;

    List<Condicionante> findCondicionantesByCorrespondencia(Integer licencaId, Integer processoId);

    Page<CondicionantePaginationDTO> findCondicionantesByLicenca(Integer licencaId, String descricao, Pageable pageable);

    Page<CondicionantePaginationDTO> findCondicionantesWithFilters(String descricao, List<Integer> linhasIds, Pageable pageable);

    List<Condicionante> findCondicionantesAndLicencas(Integer licencaId, String descricao);

    void deleteDocumento(LicencaDocumento document) throws BusinessException;

    Integer removeCorrespondenciaCondicionante(Integer processoId);

    Page<LicencaObra> findObrasByLicenca(Integer licencaId, Pageable pageable);

    LicencaObra getLicencaObraById(Integer obraId, Integer licencaId);

    Boolean saveLicencaObra(LicencaObraVO  obra, Integer usuarioId) throws BusinessException;

    Boolean deleteLicencaObra(Integer obraId, Integer usuarioId) throws BusinessException;

    Page<PlanoAcaoCondicionante> findPlanosAcao(Integer licencaId, Integer condicionanteId, String descricao, Pageable page);

    PlanoAcaoCondicionante getPlanoAcaoById(Integer licencaId, Integer condicionanteId, Integer planoAcaoId);

    PlanoAcaoCondicionante savePlanoAcao(CreatePlanoAcaoCondicionanteDTO planoAcao, Integer licencaId, Integer usuarioId) throws BusinessException;

    PlanoAcaoCondicionante editPlanoAcao(EditPlanoAcaoCondicionanteDTO planoAcao, Integer id, Integer licencaId, Integer usuarioId) throws BusinessException;

    Boolean deletePlanoAcao(Integer id, Integer licencaId, Integer usuarioId) throws BusinessException;

    Anexo getDocumentoById(Integer id, Integer licencaId);

    Page<CondicionanteNota> findCondicionanteNota(Integer condicionanteId, Integer licencaId, String descricao, Pageable pageable);

    /**
     * Order is note, condicionante, licença, the reverse of saveCondicionanteNota's licença then
     * condicionante.
     */
    CondicionanteNota getCondicionanteNota(Integer noteId, Integer condicionanteId, Integer licencaId);

    CondicionanteNota saveCondicionanteNota(CondicionanteNota nota, Integer licencaId, Integer condicionanteId, Integer usuarioId) throws BusinessException;

    /**
     * Takes no licencaId, unlike the other note operations. The condicionante is given first and
     * the note id second.
     */
    void deleteCondicionanteNota(Integer condicionanteId, Integer id, Integer usuarioId) throws BusinessException;

    /**
     * Declares no BusinessException, while saveCondicionanteNota does.
     */
    CondicionanteNota editCondicionanteNota(CondicionanteNotaDTO nota, Integer id, Integer condicionanteId, Integer licencaId, Integer usuarioId);

    LicencaNota saveNotaLicenca(Integer licencaId, Integer usuarioId, LicencaNota licencaNotaRequest);

    LicencaNota editNotaLicenca(Integer noteId, Integer licencaId, Integer usuarioId, LicencaNota licencaNotaRequest);

    Page<LicencaNota> getNotasLicenca(Integer licencaId, String descricao, Pageable pageable);

    Page<CondicionanteDocumentoPaginationDTO> findDocumentosByCondicionante(Integer condicionanteId, Integer licencaId, Pageable pageable);

    /**
     * Order here is licença, then note. editNotaLicenca takes the note id first.
     */
    LicencaNota getLicencaNota(Integer licencaId, Integer id);

    void deleteLicencaNota(Integer licencaId, Integer id) throws BusinessException;

    void deleteAnexo(Integer documentId, Integer licencaId) throws BusinessException;

    /**
     * Declares no checked exception, while the condicionante import below declares
     * BusinessException.
     */
    void saveLicencaImportacao(Integer licencaId, List<Licenca> licencas, Integer usuarioId);

    void saveCondicionanteImportacao(Integer licencaId, List<Condicionante> primeiraFolhaCondicionantes, Integer usuarioId) throws BusinessException;

    List<Licenca> findLicencasByItemContratual(Integer contratoId, Integer correspondenciaId);

    PlanoAcaoCondicionanteDocumento registraUploadAnexoPlanoAcao(MultipartFile file, Integer licencaId, Integer condicionanteId, Integer planoAcaoId, Integer usuarioId);

    Page<PlanoAcaoCondicionanteDocumento> findDocumentosByPlanoAcao(Integer licencaId, Integer condicionanteId, Integer planoAcaoId, Pageable page);

    /**
     * Declares no checked exception, while removeDocumento does.
     */
    Boolean removeDocumentoPlanoAcao(Integer licencaId, Integer condicionanteId, Integer planoAcaoId, Integer planoAcaoDocumentoId, Integer usuarioId, String justificativa);

    List<LicencaObra> findLicencasByObra(Integer obraId, List<Integer> linhasUsuarioIds);

    /**
     * Takes and returns primitive int, so no null can pass in either direction.
     */
    int getPrazoVencimentoDias(int valorPadrao);

    Boolean updatePrazoLicencas();
}
