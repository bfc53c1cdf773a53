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

	List<TipoElemento> findAllTiposElemento();

	/* GERAL */
	Page<Monitoracao> findMonitoracoes(String empresa, TipoAtivo tipoAtivo, @Valid FindMonitoracoesDTO dto,
			Usuario usuario, Pageable pageable);

	/**
	 * Returns a GeoTools ListFeatureCollection instead of a page. It takes no Pageable, so all
	 * matches are held in one in-memory list.
	 */
	ListFeatureCollection findMonitoracoesGeoJson(String empresa, TipoAtivo tipoAtivo, @Valid FindMonitoracoesGeoJSONDTO dto, Usuario usuario);

	/**
	 * Takes the company sigla last, unlike most methods here.
	 */
	List<ReferenciaAtivo> getReferenciasAtivos(TipoAtivo ta, String siglaEmpresa);	

	/* MONITORACOES */

	Monitoracao getMonitoracaoById(String empresa, int id, TipoAtivo tipoAtivo);

	/**
	 * tipoAtivo and grupoAtivo are marked nullable, so callers may leave either filter out.
	 */
	List<StructuredMonitoracaoDesempenhoDTO> getMonitoracoesDesempenho(String empresa, Integer ano, @Nullable TipoAtivo tipoAtivo,
																	   @Nullable GrupoAtivo grupoAtivo);

	/**
	 * Business rule failures surface as the checked BusinessException.
	 */
	Monitoracao saveMonitoracao(String empresa, Monitoracao monitoracao, final String observacao) throws BusinessException;

	/**
	 * Reports its outcome as a Boolean and raises BusinessException on business rule failures.
	 */
	Boolean deleteMonitoracao(String empresa, final Integer id, final TipoAtivo tipoAtivo) throws BusinessException;

	/* TIPO ELEMENTOS */
	Page<TipoElemento> findTiposElementos(String empresa, TipoAtivo tipoAtivo, List<Integer> ids, Boolean requisitarFichaAssinada, Boolean monitorado, Usuario usuario, Pageable pageable);
    /**
     * Looked up by id alone, with no company sigla.
     */
    TipoElemento getTipoElementoById(int id);
    TipoElemento createTipoElemento(@Valid SaveTipoElementoDTO dto, int subjectId);
    TipoElemento updateTipoElemento(int id, @Valid SaveTipoElementoDTO recordDto, int subjectId);
    void deleteTipoElemento(int id);
	Page<MonitoracaoImagemResponseDTO> findImagensMonitoracao(String empresa, Integer id, TipoAtivo tipoAtivo, Integer numero, Integer ano, Integer mes, String tipoMonitoracao, Usuario usuario, Pageable pageable);

	MonitoracaoImagem getImagemMonitoracaoById(String empresa, Integer idM, Integer id);

	MonitoracaoImagemResponseDTO saveImagemMonitoracao(String empresa, Integer idM, String titulo, String descricao, String legenda, UploadedFileInfo arquivo, String observacao) throws BusinessException;

	Boolean deleteImagemMonitoracao(String empresa, final Integer idM, final Integer id) throws BusinessException;

	Page<MonitoracaoAnexo> findAnexosMonitoracao(String empresa, Integer idM, Usuario usuario, Pageable pageable);

	MonitoracaoAnexo getAnexoMonitoracaoById(String empresa, Integer idM, Integer id);

	MonitoracaoAnexo saveAnexoMonitoracao(String empresa, Integer idM, String titulo, String descricao, UploadedFileInfo arquivo, String observacao) throws BusinessException;

	Boolean deleteAnexoMonitoracao(String empresa, final Integer idM, final Integer id) throws BusinessException;

	/**
	 * Long positional filter list with many adjacent String parameters. Swapping two of them still
	 * compiles, so callers must keep argument order in step with this signature.
	 */
	Page<Elemento> findElementos(String empresa, String situacao, TipoAtivo tipoAtivo, List<Integer> idsTipoElemento, List<Integer> idsRodovia, List<Integer> idsEmpresa, String direcao, String nome, List<String> classificacao, String tipoSinalizacao, String tipoSuporteLocalElemento, String arquitetura, String tipoImplantacao, String material, List<TipoEPS> tiposEps, Integer ano, String tipoObraDrenagem, String condicaoTravessia, String tipoTravessia, String condicaoAdministrativa, Integer numeroSpans, String condicaoObra, String tipoPista, String tipoBarreiraAcustica, String tipoIluminacao, String tipoCabo, String afastamentoBeiraRio, String condicaoEncosta, String areaInundavel, String condicaoConservacao, String demanda, Integer idProprietario, Usuario usuario, Pageable pageable);

	/**
	 * Unpaged overload. It takes a single idTipoElemento and a latitude/longitude pair instead of
	 * id lists.
	 */
	List<Elemento> findElementos(String empresa, String situacao, TipoAtivo tipoAtivo, Integer idTipoElemento, List<Integer> idsRodovia, Double latitude, Double longitude, String nome);

	Elemento getElementoById(String empresa, Integer id, TipoAtivo tipoAtivo);

    <T extends Elemento> T saveElemento(String empresa, T elemento, Integer subjectId, String observacao, BigDecimal kma) throws BusinessException;
    <T extends Elemento> T editElemento(String empresa, T elemento, Integer id, Integer idEmpresa, TipoAtivo tipoAtivo, String observacao, BigDecimal kma) throws BusinessException;

    Boolean deleteElemento(String empresa, final Integer id, final TipoAtivo ta) throws BusinessException;

    Page<MonitoracaoHistorico> findHistoricos(String empresa, Integer id, Usuario usuario, Pageable pageable);

	List<Proprietario> findProprietarios(String empresa);

	Proprietario getProprietarioById(String empresa, final Integer id);

	Proprietario saveProprietario(String empresa, Proprietario proprietario) throws BusinessException;

	void generateMail(Integer usuarioLogado, ImportacaoMonitoracao data, List<Integer> listaDestinatarios, Integer templateMail, String assuntoMail, Map<String, Object> options, Boolean anexarCSV);

	/* MONITORADORES */
	Page<Monitorador> findMonitoradores(String empresa, Usuario usuario, Pageable pageable);
	/**
	 * Like the tipo-elemento methods, monitoradores are read and changed by id without a company
	 * sigla.
	 */
	Monitorador getMonitoradorById(int id);
	Monitorador createMonitorador(@Valid SaveMonitoradorDTO recordDto, int subjectId);
	Monitorador updateMonitorador(int id, @Valid SaveMonitoradorDTO recordDto, int subjectId);
	void deleteMonitorador(int id);

	Page<MonitoracaoRelatorio> findMonitoracoesRelatorios(String empresa, String trecho, TipoMonitoracaoRelatorio tm,
														  TipoAtivo ta, Integer ano, Pageable pageable);
    MonitoracaoRelatorio getMonitoracaoRelatorioById(String empresa, int id);
    /**
     * Report fields arrive in the DTO and the document as a separate MultipartFile.
     */
    MonitoracaoRelatorio createMonitoracaoRelatorio(String empresa, @Valid SaveMonitoracaoRelatorioDTO recordDto, MultipartFile file,
													int subjectId);
    MonitoracaoRelatorio updateMonitoracaoRelatorio(String empresa, int id, @Valid SaveMonitoracaoRelatorioDTO recordDto,
													MultipartFile file, int subjectId);
    void deleteMonitoracaoRelatorio(String empresa, int id);

	/**
	 * Companies are given as an Integer array here, unlike the List<Integer> filters elsewhere.
	 */
	DashboardDTO getDashboardData(String empresa, final Integer[] empresas, Usuario usuario);

	DashboardDTO.ObrigacoesDTO getObrigacoesData(final String siglaEmpresa, final Integer[] idsTipoAtivo);

	Page<HistoricoMonitoracaoDTO> findHistoricoMonitoracao(final String empresa, final String trecho, final Integer idTipoElemento, final Pageable pageable);
}
