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

/**
 * Anexos, their storage, versions, permissions, hierarquias and dynamic forms. Many writes declare
 * BusinessException, but not all: postFillFiles and updateStatusToRemoval do not.
 */
public interface GedService {

    /**
     * Upload straight from a MultipartFile.
     */
    Anexo createAnexo(final Integer idUsuario, final String nome, final String descricao, final String palavrasChave, final String mime, final Integer idHierarquia, final MultipartFile file, final Integer idPermissao, final LocalDateTime dataCriacao) throws BusinessException;

    /**
     * Uses a file already described by UploadedFileInfo. The caller supplies the extension, module
     * and tipo explicitly.
     */
    Anexo createAnexo(final Integer idUsuario, final String nome, final String descricao, final String palavrasChave, final String mime, final String extensao, final Integer idHierarquia, final UploadedFileInfo uploadedFileInfo, final Integer idPermissao, final LocalDateTime dataCriacao, final Integer idModulo, final Integer idTipo) throws BusinessException;

    /**
     * Raw-stream variant: the caller supplies fullPath, md5 and byte count alongside the stream.
     */
    Anexo createAnexo(final Integer idUsuario, final String nome, final String descricao, final String palavrasChave, final String mime, final Integer idHierarquia, final String fullPath, final String md5, final Long quantidadeBytes, final InputStream stream, final Integer idPermissao, final LocalDateTime dataCriacao) throws BusinessException;

    /**
     * Image variant carrying largura, altura and an open params map.
     */
    Anexo createAnexoImagem(final Integer idUsuario, final String nome, final String descricao, final String palavrasChave, final String mime, final Integer idHierarquia, final MultipartFile file, final Integer largura, final Integer altura, final Integer idPermissao, final LocalDateTime dataCriacao, final Map<String, Object> params) throws BusinessException;

    String createScaledImage(final String fullPath, final String repositoryPath, final Integer qualidade, final String file);

    /**
     * Addressed by anexo plus version.
     */
    Anexo getAnexoById(final Integer idAnexo, final Integer idVersao);

    AnexoConteudo getAnexoConteudoById(final Integer idAnexoConteudo, final Integer idUsuario);

    /**
     * Removal by id with the acting user. The overload below takes the entity and a comentário.
     */
    Boolean removeAnexo(final Integer idAnexo, final Integer idUsuario) throws BusinessException;

    Boolean removeAnexo(final Anexo anexo, final String comentario) throws BusinessException;

    Boolean generateUuid() throws BusinessException;

    /**
     * The file form takes idUsuario first. The stream, bytes and thumbnail forms take idAnexo in
     * that position.
     */
    File getFileByUUID(final Integer idUsuario, final String origin, final String uuid);

    InputStream getStreamByUUID(final Integer idAnexo, final String origin, final String uuid);

    byte[] getFileBytesByUUID(final Integer idAnexo, final String origin, final String uuid);

    UploadedFileInfo getFileInfoByUuid(final Integer idUsuario, final String origin, final Boolean generateStats);

    /**
     * Two forms: one built from the anexo with flags for UUID and extension, one starting from a
     * given fullPath.
     */
    String extractPath(final Anexo anexo, final Boolean withUUID, final Boolean withExtension, final String fileId);

    String extractPath(final String fullPath, final Anexo anexo, final Boolean withUUID);

    InputStream getThumbnailByUUID(final Integer idAnexo, final String origin, final String uuid);

    AnexoHierarquia getHierarquiaById(final Integer idHierarquia, final Integer idUsuario);

    List<AnexoHierarquia> findHierarquiaByModulo(final Integer idUsuario, final TipoModulo modulo, final List<Integer> ids);

    AnexoHierarquia saveHierarquia(final AnexoHierarquia anexoHierarquia, final Integer idUsuario) throws BusinessException;

    Boolean deleteHierarquia(final Integer idHierarquia, final Integer idUsuario) throws BusinessException;

    List<Anexo> findAnexosByModulo(final Integer idUsuario, final TipoModulo modulo, final String nome, final String extensao, final String parametros);

    Map<String, Long> findByHierarquia(final Integer idUsuario);

    List<AnexoIdVO> findProcessar(final Boolean processados);

    List<Anexo> findVersoesAnexo(final Integer idAnexo, final Integer idUsuario);

    List<AnexoHistorico> findHistoricosAnexo(final Integer idAnexo, final Integer idUsuario);

    List<AnexoTema> findTemasAnexo(final Integer idFormTema, final Integer idUsuario);

    Boolean updatePermissao(final Integer idAnexo, final Integer tipo, final String nome, final Integer idUsuario) throws BusinessException;

    Anexo updateAnexo(final Anexo anexo) throws BusinessException;

    /**
     * Works from old and new paths plus the new file's md5, MIME and timestamp.
     */
    Anexo updateAnexoOrFile(final String oldFullPath, final String newFullPath, final String folders, String uuid, final String md5, final String mime, final LocalDateTime dataAtualizacao, final Integer idUsuario, final MultipartFile file) throws BusinessException;

    File getFileFromRepo(final Integer idAnexo, final String relativePath, final String uuid);

    Anexo updateMetadata(final AnexoConteudo anexoConteudo, final Boolean removerDados) throws BusinessException;

    Boolean criarHistorico(final Integer idAnexo, final Integer idModulo, final String acao, final String mimeType, final String idHistorico) throws BusinessException;

    FormDinamico getFormDinamicoById(final Integer idFormDinamico);

    List<FormDinamico> findFormsDinamicos(final Integer ativo);

    FormDinamico saveFormDinamico(final FormDinamico formDinamico, final Integer idUsuario) throws BusinessException;

    Boolean deleteFormDinamico(final Integer idFormDinamico) throws BusinessException;

    FormDinamicoItem getFormDinamicoItemById(final Integer idFormDinamicoItem, final Integer idUsuario);

    List<FormDinamicoItem> findCamposFormDinamico(final Integer idCatalogo);

    FormDinamicoItem saveFormDinamicoItem(final FormDinamicoItem formDinamicoItem, final Integer idUsuario) throws BusinessException;

    Boolean deleteFormDinamicoItem(final Integer idFormDinamicoItem, final Integer idUsuario) throws BusinessException;

    List<AnexoPermissao> findPermissoesAnexo(final Integer idAnexo, final Integer idUsuario);

    List<AnexoPermissao> findAnexosCompartilhadosByUsuario(final Integer idUsuario, final Integer idHierarquia);

    List<AnexoPermissao> findPermissoesByArea(final Integer idHierarquia, final Integer idUsuario);

    AnexoPermissao getPermissaoById(final Integer idAnexo, final Integer origem, final Integer idUsuario);

    AnexoPermissao saveAnexoPermissao(final AnexoPermissao anexoPermissao) throws BusinessException;

    Boolean deleteAnexoPermissao(final Integer idAnexo, final Integer origem, final Integer idUsuario) throws BusinessException;

    /**
     * Takes a date range applied to the given anexo.
     */
    Integer updateResumo(final LocalDate dataInicial, final LocalDate dataFinal, final Anexo anexo) throws BusinessException;

    Integer updateObservacao(final Integer idAnexo, final Integer directoryId, final String path) throws BusinessException;

    Anexo rawSaveAnexo(final Anexo anexo) throws BusinessException;

    List<Anexo> rawSaveAnexos(final List<Anexo> anexos) throws BusinessException;

    /**
     * size is a primitive long here, so it cannot be null, unlike the boxed byte count in
     * createAnexo.
     */
    Anexo replaceStreamInfo(final Anexo anexo, final String md5, final long size, final LocalDateTime dataAtualizacao, final InputStream stream, final String fullPath) throws BusinessException;

    Integer postFillFiles(final String destinationPath);

    Integer getNextId(final Integer idHierarquia);

    /**
     * quantidade is an Integer and version a String.
     */
    Boolean girarImagem(final String location, final Integer quantidade, final Integer anexoId, final String version) throws BusinessException;

    Integer deleteAnexos() throws BusinessException;

    /**
     * Takes the hierarquia and the list of anexo ids to mark.
     */
    Integer updateStatusToRemoval(final Integer idHierarquia, final List<Integer> idAnexos);

    AnexoConteudo saveConteudo(final AnexoConteudo anexoConteudo) throws BusinessException;
}
