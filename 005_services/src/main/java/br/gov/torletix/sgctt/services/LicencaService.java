/*
 * Declares the service contract for licenças and everything attached to them: condicionantes,
 * their documents, notes and planos de ação, licence documents, notes and obras, the status and
 * caráter lookup tables, and spreadsheet import. Child records are addressed by a chain of Integer
 * ids that usually includes the parent licença, so callers must pass ids in each method's own
 * order, which varies between methods. List queries return Spring Data Page results driven by a
 * Pageable. Write methods take the acting user's id, and several removals also take an external IP
 * string.
 */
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

public interface LicencaService {

    /**
     * Takes the raw spreadsheet stream, the user id and a planilha name, and returns a String
     * result; saveLicencaImportacao and saveCondicionanteImportacao take already-built entity
     * lists instead.
     */
    String callImportacao(InputStream fileStream, Integer idUsuario, String planilha);

    /**
     * Every filter is a boxed type, and the date range comes as two LocalDate values plus an
     * Integer tipoIntervalo code whose meaning is not given by this contract.
     */
    List<Condicionante> findCondicionantes(List<Integer> empresas, String searchTxt, Integer idEntidade, String nroProcesso, Integer tipoLicenca, LocalDate datInicial, LocalDate datFinal, Integer tipoIntervalo);

    List<CaraterCondicionante> findCaraters(String search);

    /**
     * Returns the pagination DTO rather than the Condicionante entity, and takes the condicionante
     * id before the licença id.
     */
    CondicionantePaginationDTO getCondicionanteById(Integer idCondicionante, Integer idLicenca);

    CaraterCondicionante getCaraterCondicionanteById(Integer idCarater);

    /**
     * Unlike deleteCarater and deleteLicenca, this declares no BusinessException, so a refusal
     * cannot surface here as that checked exception.
     */
    Boolean deleteCondicionante(Integer idCondicionante, Integer idLicenca);

    Boolean deleteCarater (Integer idCarater) throws BusinessException;

    /**
     * Filters are bundled in a FindLicencasDTO, unlike findCondicionantes, which takes each filter
     * as its own parameter.
     */
    Page<Licenca> findLicencas(FindLicencasDTO dto, Pageable pageable);

    List<StatusLicenca> findStatus(String search);

    List<StatusCondicionante> findStatusCondicionantes(String search);

    Licenca getLicencaById(Integer idLicenca);

    StatusLicenca getStatusById(Integer idStatus);

    StatusCondicionante getStatusCondicionanteById(Integer idStatus);

    /**
     * Takes ipExterno alongside the id, as the other removal methods that take an IP do.
     */
    Boolean deleteLicenca(Integer idLicenca, String ipExterno) throws BusinessException;

    Boolean deleteStatus(Integer idStatus) throws BusinessException;

    Boolean deleteStatusCondicionante(Integer idStatus) throws BusinessException;

    CaraterCondicionante saveCarater(CaraterCondicionante caraterCondicionante, Integer idUsuario) throws BusinessException;

    StatusLicenca saveStatus(StatusLicenca status, Integer idUsuario) throws BusinessException;

    StatusCondicionante saveStatusCondicionante(StatusCondicionante status, Integer idUsuario) throws BusinessException;

    Condicionante saveCondicionante(CreateCondicionanteDTO dto, Integer idLicenca, Integer idUsuario) throws BusinessException;

    /**
     * Shares CreateCondicionanteDTO with saveCondicionante; the only extra argument is
     * idCondicionante, placed between idLicenca and idUsuario.
     */
    Condicionante editCondicionante(CreateCondicionanteDTO dto, Integer idLicenca, Integer idCondicionante, Integer idUsuario) throws BusinessException;

    Licenca saveLicenca(Licenca licenca, Integer idUsuario) throws BusinessException;

    /**
     * The user id comes before the licença id here, the reverse of editCondicionante, and both are
     * Integer, so a swap still compiles.
     */
    Licenca editLicenca(EditLicencaDTO dto, Integer idUsuario, Integer idLicenca) throws BusinessException;

    /**
     * The licence number is a String and is paired with an empresa id, while getLicencaById needs
     * only the Integer id.
     */
    Licenca getLicencaByNro(Integer idEmpresa, String nroLicenca);

    Page<LicencaDocumento> findDocumentosByLicenca(Integer idLicenca, Pageable pageable);

    /**
     * Keyed by the licença alone, whereas getSequenciaDocumento is keyed by the condicionante
     * alone.
     */
    Integer getSequenciaDocumentoLicenca(Integer idLicenca);

    /**
     * The file comes first here; registraUploadAnexoCondicionante puts the ids before the file.
     */
    LicencaDocumento registraUploadAnexoLicenca(MultipartFile file, Integer idLicenca, Integer idUsuario);

    LicencaDocumento getDocumentoLicencaBySeq(Integer idLicenca, Integer seqArquivo);

    void removeDocumentoLicenca(Integer idLicenca, Integer seqArquivo, Integer idUsuario, String ipExterno);

    Integer getSequenciaDocumento(Integer idCondicionante);

    CondicionanteDocumento registraUploadAnexoCondicionante(Integer idLicenca, Integer idCondicionante, MultipartFile file, Integer idUsuario) throws BusinessException;

    /**
     * This overload shares the name of the single-file upload but takes an empresa String, a
     * condicionante id and two parallel lists of documents and files, and returns a list.
     */
    List<LicencaDocumento> registraUploadAnexoLicenca(String empresa, Integer idCondicionante, List<LicencaDocumento> docs, Integer idUsuario, List<MultipartFile> filesMap) throws BusinessException;

    /**
     * Order is licença, condicionante, sequence. Upload and removal also take condicionante before
     * the file or sequence.
     */
    CondicionanteDocumento getCondicionanteDocumentoBySeq(Integer idLicenca, Integer idCondicionante, Integer seqArquivo);

    /**
     * Keyed only by plan id and sequence, without the condicionante and licença ids that the
     * plan's other document methods take.
     */
    PlanoAcaoCondicionanteDocumento getPlanoAcaoDocumentoBySeq(Integer idPlano, Integer seqArquivo);

    Boolean removeDocumento(Integer idLicenca, Integer idCondicionante, Integer seqArquivo, Integer idUsuario, String ipExterno) throws BusinessException;

    List<Condicionante> findCondicionantesByCorrespondencia(Integer idEmpresa, Integer idCorrespondencia);

    Page<CondicionantePaginationDTO> findCondicionantesByLicenca(Integer idLicenca, String search, Pageable pageable);

    /**
     * The status filter is passed as a String, not an Integer id as in getStatusCondicionanteById.
     */
    Page<CondicionantePaginationDTO> findCondicionantesWithFilters(String status, List<Integer> idsEmpresas, Pageable pageable);

    List<Condicionante> findCondicionantesAndLicencas(Integer idEmpresa, String searchTxt);

    /**
     * Takes the LicencaDocumento entity itself, whereas removeDocumentoLicenca takes ids, a user
     * and an IP.
     */
    void deleteDocumento(LicencaDocumento doc) throws BusinessException;

    Integer removeCorrespondenciaCondicionante(Integer idCondicionante);

    Page<LicencaObra> findObrasByLicenca(Integer idLicenca, Pageable pageable);

    LicencaObra getLicencaObraById(Integer idLicenca, Integer seqObra);

    /**
     * Takes a LicencaObraVO rather than the LicencaObra entity and returns a Boolean instead of
     * the saved record.
     */
    Boolean saveLicencaObra(LicencaObraVO  licencaObra, Integer idUsuario) throws BusinessException;

    Boolean deleteLicencaObra(Integer idLicenca, Integer sequencia) throws BusinessException;

    Page<PlanoAcaoCondicionante> findPlanosAcao(Integer idLicenca, Integer idCondicionante, String search, Pageable pageable);

    PlanoAcaoCondicionante getPlanoAcaoById(Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca);

    /**
     * Takes no licença id, though getPlanoAcaoById and deletePlanoAcao both need it after the
     * condicionante id.
     */
    PlanoAcaoCondicionante savePlanoAcao(CreatePlanoAcaoCondicionanteDTO dto, Integer idCondicionante, Integer idUsuario) throws BusinessException;

    /**
     * Order is plan, condicionante, then user; no licença id is taken.
     */
    PlanoAcaoCondicionante editPlanoAcao(EditPlanoAcaoCondicionanteDTO dto, Integer idPlanoAcao, Integer idCondicionante, Integer idUsuario) throws BusinessException;

    Boolean deletePlanoAcao(Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca) throws BusinessException;

    /**
     * deleteAnexo takes the same empresa-then-anexo order.
     */
    Anexo getDocumentoById(Integer idEmpresa, Integer idAnexo);

    Page<CondicionanteNota> findCondicionanteNota(Integer idLicenca, Integer idCondicionante, String search, Pageable pageable);

    /**
     * Order is condicionante, note, licença, unlike saveCondicionanteNota's licença then
     * condicionante.
     */
    CondicionanteNota getCondicionanteNota(Integer idCondicionante, Integer idNota, Integer idLicenca);

    CondicionanteNota saveCondicionanteNota(CondicionanteNota nota, Integer idLicenca, Integer idCondicionante, Integer idUsuario) throws BusinessException;

    /**
     * Takes no user id. The condicionante is given first, the note id second and idLicenca
     * last.
     */
    void deleteCondicionanteNota(Integer idCondicionante, Integer idNota, Integer idLicenca) throws BusinessException;

    /**
     * Same condicionante, note, licença order as getCondicionanteNota, with the user last and the
     * changes in a DTO.
     */
    CondicionanteNota editCondicionanteNota(CondicionanteNotaDTO dto, Integer idCondicionante, Integer idNota, Integer idLicenca, Integer idUsuario);

    /**
     * The note entity comes last here, after both ids, unlike saveCondicionanteNota, which takes
     * it first.
     */
    LicencaNota saveNotaLicenca(Integer idLicenca, Integer idUsuario, LicencaNota nota);

    LicencaNota editNotaLicenca(Integer idLicenca, Integer idNota, Integer idUsuario, LicencaNota nota);

    Page<LicencaNota> getNotasLicenca(Integer idLicenca, String search, Pageable pageable);

    Page<CondicionanteDocumentoPaginationDTO> findDocumentosByCondicionante(Integer idLicenca, Integer idCondicionante, Pageable pageable);

    /**
     * Order here is licença, then note, as in editNotaLicenca.
     */
    LicencaNota getLicencaNota(Integer idLicenca, Integer idNota);

    void deleteLicencaNota(Integer idLicenca, Integer idNota) throws BusinessException;

    void deleteAnexo(Integer idEmpresa, Integer idAnexo) throws BusinessException;

    void saveLicencaImportacao(Integer idEmpresa, List<Licenca> lancamentos, Integer idUsuario);

    /**
     * Declares BusinessException, while saveLicencaImportacao, which takes the same kind of
     * arguments, does not.
     */
    void saveCondicionanteImportacao(Integer idEmpresa, List<Condicionante> lancamentos, Integer idUsuario) throws BusinessException;

    List<Licenca> findLicencasByItemContratual(Integer idEmpresa, Integer idItemContrato);

    /**
     * Ids run from the plan outward to the licença, the reverse of the condicionante document
     * methods, and the file is given first.
     */
    PlanoAcaoCondicionanteDocumento registraUploadAnexoPlanoAcao(MultipartFile file, Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca, Integer idUsuario);

    Page<PlanoAcaoCondicionanteDocumento> findDocumentosByPlanoAcao(Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca, Pageable pageable);

    /**
     * The sequence comes after all three parent ids and before the user and IP.
     */
    Boolean removeDocumentoPlanoAcao(Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca, Integer seqArquivo, Integer idUsuario, String ipExterno);

    /**
     * Returns LicencaObra links rather than Licenca, filtered by a list of empresa ids.
     */
    List<LicencaObra> findLicencasByObra(Integer idObra, List<Integer> empresas);

    /**
     * Uses primitive int for both parameter and result, so null cannot be passed in or returned.
     */
    int getPrazoVencimentoDias(int idEmpresa);

    Boolean updatePrazoLicencas();
}
