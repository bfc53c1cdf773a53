/*
 * Declares document-management operations on anexos. Anexos can be created from a multipart
 * upload, prepared file info or a raw stream. Their content is read by UUID as a File, stream,
 * bytes or thumbnail. Further operations cover versions, history, permissions, hierarquias and
 * dynamic forms. Most lookups use boxed Integer empresa and anexo ids, while updateAnexoOrFile and
 * girarImagem take the empresa as a String. Many writes declare BusinessException.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.beans.AnexoConteudo;
import br.gov.torletix.sgctt.beans.AnexoHierarquia;
import br.gov.torletix.sgctt.beans.AnexoHistorico;
import br.gov.torletix.sgctt.beans.AnexoIdVO;
import br.gov.torletix.sgctt.beans.AnexoPermissao;
import br.gov.torletix.sgctt.beans.FormDinamico;
import br.gov.torletix.sgctt.beans.FormDinamicoItem;
import br.gov.torletix.sgctt.core.beans.ged.AnexoTema;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.utils.UploadedFileInfo;

import java.io.File;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public interface GedService {

    /**
     * Multipart form; unlike the UploadedFileInfo form it takes no categoria, idAnexoPai or
     * tipoVersao.
     */
    Anexo createAnexo(final Integer idEmpresa, final String modulo, final String moduloItem, final String descricao, final String hierarquia, final Integer idArea, final MultipartFile file, final Integer idUsuario, final LocalDateTime datHorUpload) throws BusinessException;

    /**
     * Uses a file already described by UploadedFileInfo. The caller supplies the categoria, parent
     * anexo and version type explicitly.
     */
    Anexo createAnexo(final Integer idEmpresa, final String modulo, final String moduloItem, final String descricao, final String hierarquia, final String categoria, final Integer idArea, final UploadedFileInfo file, final Integer idUsuario, final LocalDateTime datHorUpload, final Integer idAnexoPai, final Integer tipoVersao) throws BusinessException;

    /**
     * Raw-stream variant: the caller supplies fileName, contentType and fileSize alongside the
     * stream.
     */
    Anexo createAnexo(final Integer idEmpresa, final String modulo, final String moduloItem, final String descricao, final String hierarquia, final Integer idArea, final String fileName, final String contentType, final Long fileSize, final InputStream inputStream, final Integer idUsuario, final LocalDateTime datHorUpload) throws BusinessException;

    /**
     * Image variant carrying larguraMaxImg, alturaMaxImg and an open stampValues map.
     */
    Anexo createAnexoImagem(final Integer idEmpresa, final String modulo, final String moduloItem, final String descricao, final String hierarquia, final Integer idArea, final MultipartFile file, final Integer larguraMaxImg, final Integer alturaMaxImg, final Integer idUsuario, final LocalDateTime datHorUpload, final Map<String, Object> stampValues) throws BusinessException;

    /**
     * Takes a single width and no height, unlike createAnexoImagem, which receives both maximums.
     */
    String createScaledImage(final String filePath, final String repoPath, final Integer width, final String alternatePath);

    /**
     * Addressed by company plus anexo.
     */
    Anexo getAnexoById(final Integer idEmpresa, final Integer idAnexo);

    /**
     * Same key as getAnexoById, but returns the AnexoConteudo record of the anexo.
     */
    AnexoConteudo getAnexoConteudoById(final Integer idEmpresa, final Integer idAnexo);

    /**
     * Removal by company and anexo id. The overload below takes the entity and a resourcePath.
     */
    Boolean removeAnexo(final Integer idEmpresa, final Integer idAnexo) throws BusinessException;

    Boolean removeAnexo(final Anexo anexo, final String resourcePath) throws BusinessException;

    /**
     * It has no parameters, so it cannot be pointed at one empresa or anexo by its caller.
     */
    Boolean generateUuid() throws BusinessException;

    /**
     * The file form takes idEmpresa first. The stream, bytes and thumbnail forms take idEmpresa in
     * that position too.
     */
    File getFileByUUID(final Integer idEmpresa, final String uuId, final String alternatePath);

    /**
     * Same three arguments as getFileByUUID; only the returned form differs, a stream here and a
     * byte array in the next method.
     */
    InputStream getStreamByUUID(final Integer idEmpresa, final String uuId, final String alternatePath);

    byte[] getFileBytesByUUID(final Integer idEmpresa, final String uuId, final String alternatePath);

    /**
     * includeStream is a boxed Boolean, so callers can pass null as well as true or false.
     */
    UploadedFileInfo getFileInfoByUuid(final Integer idEmpresa, final String uuId, final Boolean includeStream);

    /**
     * Two forms: one built from the anexo with flags for file path and base path, one starting from
     * a given resourcePath.
     */
    String extractPath(final Anexo anexo, final Boolean includeFilePath, final Boolean includeBasePath, final String alternatePath);

    /**
     * Note that the argument order differs from the other form: resourcePath comes before the
     * anexo, and there is no alternatePath.
     */
    String extractPath(final String resourcePath, final Anexo anexo, final Boolean includeFilePath);

    InputStream getThumbnailByUUID(final Integer idEmpresa, final String uuId, final String alternatePath);

    AnexoHierarquia getHierarquiaById(final Integer idEmpresa, final Integer idHierarquia);

    /**
     * Takes the module as a TipoModulo enum and narrows the result by a list of area ids.
     */
    List<AnexoHierarquia> findHierarquiaByModulo(final Integer idEmpresa, final TipoModulo tipoModulo, final List<Integer> areas);

    AnexoHierarquia saveHierarquia(final AnexoHierarquia hierarquia, final Integer idUsuario) throws BusinessException;

    Boolean deleteHierarquia(final Integer idEmpresa, final Integer idHierarquia) throws BusinessException;

    /**
     * Filters by TipoModulo, while every createAnexo form takes the module as a plain String.
     */
    List<Anexo> findAnexosByModulo(final Integer idEmpresa, final TipoModulo tipoModulo, final String itemModulo, final String search, final String hierarquia);

    Map<String, Long> findByHierarquia(final Integer idEmpresa);

    /**
     * It takes no empresa, so its selection depends only on the reprocessar flag.
     */
    List<AnexoIdVO> findProcessar(final Boolean reprocessar);

    List<Anexo> findVersoesAnexo(final Integer idEmpresa, final Integer idAnexo);

    /**
     * Versions, historicos and temas are all listed by the same (idEmpresa, idAnexo) pair.
     */
    List<AnexoHistorico> findHistoricosAnexo(final Integer idEmpresa, final Integer idAnexo);

    List<AnexoTema> findTemasAnexo(final Integer idEmpresa, final Integer idAnexo);

    /**
     * The permission is passed as a String, and idUsuario records who changes it.
     */
    Boolean updatePermissao(final Integer idEmpresa, final Integer idAnexo, final String permissao, final Integer idUsuario) throws BusinessException;

    Anexo updateAnexo(final Anexo anexo) throws BusinessException;

    /**
     * Works from the anexo's uuid plus the new descricao, hierarquia, categoria, usuario, timestamp
     * and versao.
     */
    Anexo updateAnexoOrFile(final String empresa, final String uuidAnexo, final String descricao, String hierarquia, final String categoria, final String usuario, final LocalDateTime datHorUpdate, final Integer versao, final MultipartFile file) throws BusinessException;

    File getFileFromRepo(final Integer idEmpresa, final String repoPath, final String fileName);

    /**
     * reindex tells whether the metadata update should also trigger reindexing of the content.
     */
    Anexo updateMetadata(final AnexoConteudo conteudo, final Boolean reindex) throws BusinessException;

    /**
     * Unlike most writes here, the acting user is passed as a String, together with a nodeUid.
     */
    Boolean criarHistorico(final Integer idEmpresa, final Integer idAnexo, final String nodeUid, final String descricao, final String usuario) throws BusinessException;

    /**
     * Dynamic forms are keyed by idForm alone, without an empresa; their items are keyed by idForm
     * plus sequencia.
     */
    FormDinamico getFormDinamicoById(final Integer idForm);

    List<FormDinamico> findFormsDinamicos(final Integer idEmpresa);

    FormDinamico saveFormDinamico(final FormDinamico formulario, final Integer idUsuario) throws BusinessException;

    Boolean deleteFormDinamico(final Integer idForm) throws BusinessException;

    FormDinamicoItem getFormDinamicoItemById(final Integer idForm, final Integer sequencia);

    List<FormDinamicoItem> findCamposFormDinamico(final Integer idForm);

    FormDinamicoItem saveFormDinamicoItem(final FormDinamicoItem itemForm, final Integer idUsuario) throws BusinessException;

    Boolean deleteFormDinamicoItem(final Integer idForm, final Integer sequencia) throws BusinessException;

    List<AnexoPermissao> findPermissoesAnexo(final Integer idEmpresa, final Integer idAnexo);

    List<AnexoPermissao> findAnexosCompartilhadosByUsuario(final Integer idEmpresa, final Integer idUsuario);

    List<AnexoPermissao> findPermissoesByArea(final Integer idEmpresa, final Integer idArea);

    /**
     * Permissions are keyed by empresa, anexo and sequencia, matching deleteAnexoPermissao below.
     */
    AnexoPermissao getPermissaoById(final Integer idEmpresa, final Integer idAnexo, final Integer sequencia);

    AnexoPermissao saveAnexoPermissao(final AnexoPermissao anexo) throws BusinessException;

    Boolean deleteAnexoPermissao(final Integer idEmpresa, final Integer idAnexo, final Integer sequencia) throws BusinessException;

    /**
     * Takes revision and expiration dates applied to the given anexo.
     */
    Integer updateResumo(final LocalDate datRevisao, final LocalDate datExpiracao, final Anexo anexo) throws BusinessException;

    Integer updateObservacao(final Integer idEmpresa, final Integer idAnexo, final String observacao) throws BusinessException;

    /**
     * The raw saves take whole entities, one at a time or as a list.
     */
    Anexo rawSaveAnexo(final Anexo anexo) throws BusinessException;

    List<Anexo> rawSaveAnexos(final List<Anexo> anexos) throws BusinessException;

    /**
     * fileSize is a primitive long here, so it cannot be null, unlike the boxed fileSize in
     * createAnexo.
     */
    Anexo replaceStreamInfo(final Anexo anexo, final String contentType, final long fileSize, final LocalDateTime datHorUpload, final InputStream inputStream, final String usuario) throws BusinessException;

    /**
     * It takes only a usuario String, so which files it fills is not set by the caller.
     */
    Integer postFillFiles(final String usuario);

    /**
     * The next id is computed for each empresa.
     */
    Integer getNextId(final Integer idEmpresa);

    /**
     * angulo is an Integer and usuario a String.
     */
    Boolean girarImagem(final String empresa, final Integer idAnexo, final Integer angulo, final String usuario) throws BusinessException;

    /**
     * Takes no filter, and its Integer result is the only information returned to the caller.
     */
    Integer deleteAnexos() throws BusinessException;

    /**
     * Takes the company and the list of anexo ids to mark.
     */
    Integer updateStatusToRemoval(final Integer idEmpresa, final List<Integer> anexosId);

    /**
     * Saves the content record on its own, separate from updateMetadata, which also receives an
     * AnexoConteudo.
     */
    AnexoConteudo saveConteudo(final AnexoConteudo conteudo) throws BusinessException;
}
