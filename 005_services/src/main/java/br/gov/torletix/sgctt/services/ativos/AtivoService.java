/*
 * Declares the service contract for assets: monitoracoes with their images, attachments and
 * history, elements, element types, owners, monitoradores, monitoring reports, dashboard figures
 * and a mail trigger. Every finder that takes a Pageable returns a Spring Data Page, while the
 * other lookups return a single entity or a plain list. Several save, edit and delete methods
 * declare BusinessException; the tipo elemento, monitorador and relatorio create, update and
 * delete methods declare none. @Valid marks DTO parameters for cascaded validation when the
 * implementing bean has method validation enabled.
 */
package br.gov.torletix.sgctt.services.ativos;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.ativos.MonitoracaoAnexo;
import br.gov.torletix.sgctt.ativos.MonitoracaoHistorico;
import br.gov.torletix.sgctt.ativos.MonitoracaoImagem;
import br.gov.torletix.sgctt.ativos.MonitoracaoRelatorio;
import br.gov.torletix.sgctt.ativos.Proprietario;
import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.TipoElemento;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.Monitorador;
import br.gov.torletix.sgctt.ativos.dto.StructuredMonitoracaoDesempenhoDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoImagemResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoDTO;
import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoEPS;
import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracaoRelatorio;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.DashboardDTO;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesGeoJSONDTO;
import br.gov.torletix.sgctt.core.dto.ativos.SaveMonitoracaoRelatorioDTO;
import br.gov.torletix.sgctt.core.dto.ativos.SaveMonitoradorDTO;
import br.gov.torletix.sgctt.core.dto.ativos.SaveTipoElementoDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.utils.UploadedFileInfo;

import jakarta.validation.Valid;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.geotools.data.collection.ListFeatureCollection;
import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

public interface AtivoService {

	/**
	 * Takes no filter, company or paging argument.
	 */
	List<TipoElemento> findAllTiposElemento();

	/* GERAL */
	Page<Monitoracao> findMonitoracoes(String empresa, TipoAtivo tipoAtivo, @Valid FindMonitoracoesDTO dto,
			Usuario usuario, Pageable pageable);

	/**
	 * GeoJSON variant of the monitoracao search. It uses the same company and asset-type arguments
	 * but its own DTO and no Pageable, and returns a GeoTools ListFeatureCollection.
	 */
	ListFeatureCollection findMonitoracoesGeoJson(String empresa, TipoAtivo tipoAtivo, @Valid FindMonitoracoesGeoJSONDTO dto, Usuario usuario);

	/**
	 * Takes no company sigla, unlike most methods here.
	 */
	List<ReferenciaAtivo> getReferenciasAtivos(TipoAtivo tipoAtivo, String campoReferencia);	

	/* MONITORACOES */

	Monitoracao getMonitoracaoById(String empresa, int idMonitoracao, TipoAtivo tipoAtivo);

	List<StructuredMonitoracaoDesempenhoDTO> getMonitoracoesDesempenho(String siglaEmpresa, Integer anoConcessao, @Nullable TipoAtivo tipoAtivo,
																	   @Nullable GrupoAtivo grupoAtivo);

	/**
	 * The acting user is passed as a String here, unlike the int or Integer user ids of the
	 * element, tipo elemento, monitorador and relatorio methods.
	 */
	Monitoracao saveMonitoracao(String empresa, Monitoracao monitoracao, final String usuario) throws BusinessException;

	/**
	 * Identifies the monitoracao by company, id and asset type, and reports the outcome as a
	 * Boolean.
	 */
	Boolean deleteMonitoracao(String empresa, final Integer idMonitoracao, final TipoAtivo tipoAtivo) throws BusinessException;

	/* TIPO ELEMENTOS */
	Page<TipoElemento> findTiposElementos(String search, TipoAtivo subsistema, List<Integer> idsTipoElementosPai, Boolean isParent, Boolean isChild, Usuario usuario, Pageable pageable);
    TipoElemento getTipoElementoById(int idTipoElemento);
    /**
     * Create and update take the validated DTO plus the acting user's id; no company sigla is
     * involved.
     */
    TipoElemento createTipoElemento(@Valid SaveTipoElementoDTO dto, int idUsuario);
    TipoElemento updateTipoElemento(int idTipoElemento, @Valid SaveTipoElementoDTO dto, int idUsuario);
    /**
     * Unlike deleteMonitoracao, this returns nothing and declares no BusinessException.
     */
    void deleteTipoElemento(int idCategoria);
	/**
	 * Filters on monitoracao, asset type, element type, phase, rodovia and situacao, all given as
	 * boxed or String values. It returns response DTOs rather than MonitoracaoImagem entities.
	 */
	Page<MonitoracaoImagemResponseDTO> findImagensMonitoracao(String empresa, Integer idMonitoracao, TipoAtivo tipoAtivo, Integer idTipoElemento, Integer idFaseMonitoracao, Integer idRodovia, String situacao, Usuario usuario, Pageable pageable);

	/**
	 * An image is addressed by company, monitoracao id and sequencia, with no asset type; the
	 * anexo lookups and deletes use the same key.
	 */
	MonitoracaoImagem getImagemMonitoracaoById(String empresa, Integer idMonitoracao, Integer sequencia);

	/**
	 * tipoAtivo arrives as a String here, not as the TipoAtivo enum, and the upload is described
	 * by UploadedFileInfo.
	 */
	MonitoracaoImagemResponseDTO saveImagemMonitoracao(String empresa, Integer idMonitoracao, String tipoAtivo, String tipoImagem, String tipoMovimento, UploadedFileInfo fileInfo, String usuario) throws BusinessException;

	Boolean deleteImagemMonitoracao(String empresa, final Integer idMonitoracao, final Integer sequencia) throws BusinessException;

	Page<MonitoracaoAnexo> findAnexosMonitoracao(String empresa, Integer idMonitoracao, Usuario usuario, Pageable pageable);

	MonitoracaoAnexo getAnexoMonitoracaoById(String empresa, Integer idMonitoracao, Integer sequencia);

	/**
	 * Same shape as saveImagemMonitoracao but without tipoMovimento, and it returns the entity
	 * rather than a DTO.
	 */
	MonitoracaoAnexo saveAnexoMonitoracao(String empresa, Integer idMonitoracao, String tipoAtivo, String tipoAnexo, UploadedFileInfo fileInfo, String usuario) throws BusinessException;

	Boolean deleteAnexoMonitoracao(String empresa, final Integer idMonitoracao, final Integer sequencia) throws BusinessException;

	/**
	 * Paged element search. Element types, parent types, rodovias, status and EPS types are given
	 * as lists, while km bounds and the area ranges arrive as Strings.
	 */
	Page<Elemento> findElementos(String empresa, String search, TipoAtivo tipoAtivo, List<Integer> idsTipoElementos, List<Integer> idsTipoElementosPai, List<Integer> idRodovia, String kmInicial, String kmFinal, List<String> status, String classeSinalizacao, String sentido, String direcao, String uf, String sigla, List<TipoEPS> tipoEps, Integer idEspecificacaoEps, String classificacao, String tipo, String tipoAcesso, String tipoProprietario, Integer idTipoOcupacao, String tipoRelevo, String tipoTerrapleno, String classificacaoAtivo, String nomeEdificacao, String areaEdificadaMin, String areaEdificadaMax, String areaEstacionamentoMin, String areaEstacionamentoMax, String concessionariaEnergia, String nomeEdificacaoSistema, Integer seqImportacao, Usuario usuario, Pageable pageable);

	/**
	 * Unpaged overload. It takes a single idTipoElemento and a kmInicial/kmFinal pair instead of
	 * id lists.
	 */
	List<Elemento> findElementos(String empresa, String search, TipoAtivo tipoAtivo, Integer idTipoElemento, List<Integer> idRodovias, Double kmInicial, Double kmFinal, String status);

	/**
	 * Lookup needs the asset type as well as company and id, as deleteElemento does.
	 */
	Elemento getElementoById(String empresa, Integer idElemento, TipoAtivo tipoAtivo);

    <T extends Elemento> T saveElemento(String siglaEmpresa, T elemento, Integer idUsuario, String observacao, BigDecimal kmReferencial) throws BusinessException;
    <T extends Elemento> T editElemento(String empresa, T ativo, Integer idElemento, Integer idUsuario, TipoAtivo tipoAtivo, String observacao, BigDecimal kmReferencial) throws BusinessException;

    /**
     * Returns the outcome as a Boolean and may throw BusinessException, matching the other asset
     * deletes.
     */
    Boolean deleteElemento(String empresa, final Integer idElemento, final TipoAtivo tipoAtivo) throws BusinessException;

    Page<MonitoracaoHistorico> findHistoricos(String empresa, Integer idMonitoracao, Usuario usuario, Pageable pageable);

	List<Proprietario> findProprietarios(String empresa);

	Proprietario getProprietarioById(String empresa, final Integer idProprietario);

	/**
	 * Saves the Proprietario entity as given, not a DTO.
	 */
	Proprietario saveProprietario(String empresa, Proprietario proprietario) throws BusinessException;

	/**
	 * Takes the company's numeric id rather than a sigla, a list of user ids, an event string, a
	 * free-form params map and a useCache flag, and returns nothing.
	 */
	void generateMail(Integer idEmpresa, ImportacaoMonitoracao importacao, List<Integer> usuariosEnvio, Integer idUsuario, String evento, Map<String, Object> params, Boolean useCache);

	/* MONITORADORES */
	Page<Monitorador> findMonitoradores(String search, Usuario usuario, Pageable pageable);
	Monitorador getMonitoradorById(int id);
	/**
	 * Follows the tipo elemento pattern: int ids, a validated DTO, the acting user's id, and a
	 * void delete.
	 */
	Monitorador createMonitorador(@Valid SaveMonitoradorDTO dto, int idUsuario);
	Monitorador updateMonitorador(int id, @Valid SaveMonitoradorDTO dto, int idUsuario);
	void deleteMonitorador(int id);

	/**
	 * Unlike most other paged finders here, this takes no Usuario argument.
	 */
	Page<MonitoracaoRelatorio> findMonitoracoesRelatorios(String empresa, String anexo, TipoMonitoracaoRelatorio tipo,
														  TipoAtivo tipoAtivo, Integer anoConcessao, Pageable pageable);
    MonitoracaoRelatorio getMonitoracaoRelatorioById(String empresa, int id);
    /**
     * Create and update take the report file as a Spring MultipartFile together with the DTO.
     */
    MonitoracaoRelatorio createMonitoracaoRelatorio(String empresa, @Valid SaveMonitoracaoRelatorioDTO dto, MultipartFile file,
													int idUsuario);
    MonitoracaoRelatorio updateMonitoracaoRelatorio(String empresa, int id, @Valid SaveMonitoracaoRelatorioDTO dto,
													MultipartFile file, int idUsuario);
    void deleteMonitoracaoRelatorio(String empresa, int id);

	/**
	 * Concession years are given as an Integer array here, unlike the List<Integer> filters elsewhere.
	 */
	DashboardDTO getDashboardData(String empresa, final Integer[] anosConcessao, Usuario usuario);

	/**
	 * Returns only the obligations part of the dashboard, as the nested
	 * DashboardDTO.ObrigacoesDTO, and takes no Usuario argument.
	 */
	DashboardDTO.ObrigacoesDTO getObrigacoesData(final String empresa, final Integer[] anosConcessao);

	/**
	 * Asset type is a String here, and the history is keyed by element id rather than monitoracao
	 * id; it returns DTOs instead of MonitoracaoHistorico entities.
	 */
	Page<HistoricoMonitoracaoDTO> findHistoricoMonitoracao(final String siglaEmpresa, final String tipoAtivo, final Integer idElemento, final Pageable pageable);
}
