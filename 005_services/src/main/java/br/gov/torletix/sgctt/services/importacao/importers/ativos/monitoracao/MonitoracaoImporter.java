/*
 * Imports a spreadsheet of monitoring records for one asset type and turns each row into a
 * Monitoracao entity linked to an existing Elemento, Monitorador and Rodovia. importMonitoracoes
 * resolves the company and hands the file to the inherited spreadsheet pipeline, along with a
 * property map. The overridden steps share state only through ImportacaoData properties under the
 * string keys below. preload optionally generates missing element codes and then loads lookup maps
 * in bulk; validate and toEntity read those maps, so they rely on preload having run on the same
 * ImportacaoData. Subclasses supply the asset type, the entity instance and its type-specific
 * fields, and can optionally supply complementary codes, generated codes and extra validation.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.Monitorador;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoDirecaoCurso;
import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracao;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.beans.CreateAnexoDTO;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.monitoracao.ImportMonitoracoesDTO;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.CodigoGeneratorSession;
import br.gov.torletix.sgctt.services.importacao.codigo.ElementoCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.services.importacao.preProcessors.DefaultPreProcessors;
import br.gov.torletix.sgctt.utils.CoordinateUtils;
import br.gov.torletix.sgctt.utils.KilometerUtils;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import jakarta.validation.Valid;

import java.io.IOException;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

/**
 * Abstract base for per-asset-type monitoring importers; T is the sheet row DTO and M the
 * persisted monitoring entity.
 */
@Slf4j
public abstract class MonitoracaoImporter<T extends MonitoracaoSheetDTO, M extends Monitoracao> extends SpreadSheetImporter<T, M> {

	/**
	 * Property keys shared with subclasses: EMPRESA_KEY holds the Empresa resolved in
	 * importMonitoracoes, and DTO_KEY holds the request DTO.
	 */
	public static final String EMPRESA_KEY = "empresa";
	public static final String DTO_KEY = "dto";

	/**
	 * Private keys for the lookup maps and sets that preload stores and validate/toEntity read
	 * back.
	 */
	private static final String ELEMENTOS_MAP_KEY = "elementos";
	private static final String RODOVIAS_MAP_KEY = "rodovias";
	private static final String AMBIGUOUS_ELEMENTOS_IN_DB_KEY = "ambiguousElementosInDb";
	private static final String MONITORADORES_MAP_KEY = "monitoradores";
	private static final String CODIGO_GENERATION_SOURCE_DTOS_KEY = "codigoGenerationSourceDtos";
	/**
	 * The importer id is appended to this prefix, so code-generation sessions of different
	 * importers stored in the same ImportacaoData do not overwrite each other.
	 */
	private static final String CODIGO_GENERATION_SESSION_KEY_PREFIX = "codigoGenerationSession:";

	/**
	 * Flag key: validate enforces the 'Denúncia Espontânea' rule only when this property is
	 * Boolean.TRUE, which importMonitoracoes sets; an entry point that omits it skips that rule.
	 */
	protected static final String TIPO_MONITORACAO_DENUNCIA_ESPONTANEA_VALIDATION = "tipoMonitoracaoDenunciaEspontaneaValidation:";

	/**
	 * The constructor runs nome through RegExpUtil.normalize, so two keys built from names that
	 * normalize to the same text are equal and hash alike.
	 */
	protected record ReferenciaAtivoKey(String nome, TipoReferencia tipoReferencia) implements Serializable {
		public ReferenciaAtivoKey {
			if (nome != null) {
				nome = RegExpUtil.normalize(nome);
			}
		}
	}

	/**
	 * Map key for elements; trimming and turning blanks into null makes (" A1 ", "") equal to
	 * ("A1", null), so a sheet row with no complementary code matches a database element whose
	 * complementary code is null.
	 */
	protected record ElementoCodigoKey(String codigo, String codigoComplementar) implements Serializable {
		public ElementoCodigoKey {
			codigo = normalize(codigo);
			codigoComplementar = normalize(codigoComplementar);
		}

		private static String normalize(String value) {
			if (value == null) {
				return null;
			}
			String normalized = value.trim();
			return normalized.isEmpty() ? null : normalized;
		}
	}

	protected final ElementoDAO elementoDAO;
	protected final MonitoracaoDAO<M> monitoracaoDAO;
	private final CoreService coreService;
	private final MonitoradorDAO monitoradorDAO;
	protected final ReferenciaAtivoDAO referenciaAtivoDAO;

	/**
	 * Field-injected, so it is still null inside the constructor; it is only read later, in
	 * preload.
	 */
	@Autowired
	protected RodoviaDAO rodoviaDAO;

	public MonitoracaoImporter(Class<T> clazz,
									ImportDataManager dataManager,
									ImportacaoService importacaoService,
									ElementoDAO elementoDAO,
									MonitoracaoDAO<M> monitoracaoDAO,
									CoreService coreService,
									MonitoradorDAO monitoradorDAO,
									ReferenciaAtivoDAO referenciaAtivoDAO) {
		super(clazz, dataManager, importacaoService);
		this.elementoDAO = elementoDAO;
		this.monitoracaoDAO = monitoracaoDAO;
		this.coreService = coreService;
		this.monitoradorDAO = monitoradorDAO;
		this.referenciaAtivoDAO = referenciaAtivoDAO;
		// Columns must be registered before the pre-processor switches below, which refer to the
		// registered field name "tipoElemento".
		registerColumns();
		// Turns off the NAO_SE_APLICA pre-processor for the tipoElemento field and for every field
		// of the listed enum types, so those cells skip that pre-processor.
		disablePreProcessorForField(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(), "tipoElemento");
		disablePreProcessorForType(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(),
				TipoStatusAtendimento.class,
				TipoSentido.class,
				TipoDirecao.class,
				MonitoracaoDesempenho.class,
				TipoDirecaoCurso.class);
	}

	/**
	 * Hook for the second half of the element key; the default null makes lookups match on codigo
	 * alone. An override must yield values comparable to Elemento.getCodigoComplementar, because
	 * both sides go through ElementoCodigoKey.
	 */
	protected String getCodigoComplementar(@NotNull T dto, @NotNull ImportacaoData data) {
		return null;
	}

	/**
	 * Builds a key from a sheet row; the overload below builds one from a database element, so the
	 * two can be compared through map lookups.
	 */
	private ElementoCodigoKey toCodigoKey(@NotNull T dto, @NotNull ImportacaoData data) {
		return new ElementoCodigoKey(dto.getCodigoElemento(), getCodigoComplementar(dto, data));
	}

	private ElementoCodigoKey toCodigoKey(@NotNull Elemento elemento) {
		return new ElementoCodigoKey(elemento.getCodigo(), elemento.getCodigoComplementar());
	}

	/**
	 * Each call binds a header label, plus alternative labels, to a DTO field. Entries whose
	 * labels are patterns, such as "Largura.*", pass a trailing true.
	 */
	private void registerColumns() {
		registerColumn("Monitorador", "monitorador", true, -1);
		registerColumn("Concessionária", "concessionaria", true, -1);
		registerColumn("Ano Concessão", "anoConcessao", true, -1);
		registerColumn("Ano Fiscalização", "anoFiscalizacao", true, -1);
		registerColumn("Tipo de Elemento", List.of("Tipo de OAC",
				"Tipo de drenagem",
				"Tipo da marca viária",
				"Tipo de Sinalização Vertical",
				"Tipo de Estrutura",
				"Tipo da Edificação"), "tipoElemento", true, -1);
		registerColumn("Identificação", List.of("Identificação da Drenagem",
				"Identificação da placa",
				"Código do EPS",
				"Identificação do segmento",
				"Código da marca viária",
				"Identificação do Terrapleno",
				"Identificação do Terrapleno/Contenção",
				"Identificação da OAE",
				"Identificação do Acesso",
				"Identificação da Ocupação",
				"Identificação do Sistema iluminação",
				"Identificação do Sistema elétrico",
				"Identificação da Edificação"), "codigoElemento", true, -1);
		registerColumn("Código do SIR", List.of("Código SIR", "ds_codigo_sir", "codigo_sir"), "codigoSir", false, -1);
		registerColumn("Periodicidade","periodicidade", true, -1);
		registerColumn("Tipo de Monitoração", "tipoMonitoracao", true, -1);
		registerColumn("Pista", List.of("Tipo de Pista"), "pista", true, -1);
		registerColumn("Faixa", "faixa", false, -1);
		registerColumn("Data Inspeção", "dataInspecao", true, -1);
		registerColumn("Rodovia", "rodovia", true, -1);
		registerColumn("UF", "uf", true, -1);
		registerColumn("KM Referencial", List.of("km", "km_referencial"), "kmReferencial", true, -1);
		registerColumn("Sentido", "sentido", true, -1);
		registerColumn("Direção", "direcao", true, -1);
		registerColumn("KM Inicial", "kmInicial", true, -1);
		registerColumn("KM Final", "kmFinal", true, -1);
		registerColumn("Latitude referencial", List.of("Latitude.*km.*inicial"), "latitude", true, -1, true);
		registerColumn("Longitude referencial", List.of("Longitude.*km.*inicial"), "longitude", true, -1, true);
		registerColumn("Largura.*",  List.of("Largura da Chapa (m)"), "largura", false, -1, true);
		// Read as a regular expression, this label matches headers starting with "Altura" unless
		// "padrão poste" appears after it.
		registerColumn("Altura(?!.*padrão poste).*","altura", false, -1, true);
		registerColumn("Área (m)",  List.of("Área da Chapa (m²)"), "area", false, -1);
		registerColumn("Comprimento", List.of("Comprimento.*"),"comprimento", false, -1, true);
		registerColumn("Profundidade", List.of("Profundidade.*"),"profundidade", false, -1, true);
		registerColumn("Extensão", List.of("Extensão.*"),"extensao", false, -1, true);
		registerColumn("Estado de Conservação", List.of("Estado de conservação da OAC", "Estado Geral do EPS", "Classificação do Risco",
				"Situação do acesso", "Situação da ocupação", "Identificação da Cerca", "Nota OAE Ano Concessão", "Estado geral de conservação",
				"Estado do Sistema de Iluminação", "Estado do Sistema Elétrico", "Estado do Sistema"),"estadoConservacao", true, -1);
		registerColumn("Tipo intervenção programada", List.of("Tipo intervenção"), "tipoIntervencaoProgramada", false, -1);
		registerColumn("Intervenção programada", "intervencaoProgramada", false, -1);
		registerColumn("Data programada intervenção", List.of("Data programada ínicio da intervenção"), "datProgramadaIntervencao", false, -1);
		registerColumn("Data programada fim da intervenção", "datProgramadaFimIntervencao", false, -1);
		registerColumn("data máxima.+intervenção.*", "datMaximaIntervencao", false, -1, true);
		registerColumn("Observações.*", "observacoes", false, -1, true);
	}

	/**
	 * Fails with EMPRESA_NOT_FOUND when the sigla resolves to null. Map.of rejects null values, so
	 * dto must be non-null. The returned Long comes straight from processSpreadSheet.
	 */
	public Long importMonitoracoes(MultipartFile file, @Valid ImportMonitoracoesDTO dto, String empresaSigla, Usuario usuario) throws IOException {
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
						.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
		Map<String, Object> properties = Map.of(
				DTO_KEY, dto,
				EMPRESA_KEY, empresa,
				TIPO_MONITORACAO_DENUNCIA_ESPONTANEA_VALIDATION, true);

		return processSpreadSheet(file, dto.planilha(), usuario, properties, empresa.getId());
	}

	/**
	 * Codes are generated first, so rows that arrive without a code still take part in the bulk
	 * element lookup below.
	 */
	@Override
	public void preload(@NotNull List<T> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
		Empresa empresa = data.getProperty(EMPRESA_KEY);

		generateCodigosIfNeeded(dtos, data);

		// Codes are trimmed and de-duplicated before querying; the query is skipped when no row
		// has a code, which leaves the element map empty so every row fails lookup.
		List<String> elementosCodigos = dtos.stream()
				.map(MonitoracaoSheetDTO::getCodigoElemento)
				.filter(Objects::nonNull)
				.map(String::trim)
				.filter(s -> !s.isEmpty())
				.distinct()
				.toList();

		Map<ElementoCodigoKey, Elemento> elementosMap = new HashMap<>();
		Set<ElementoCodigoKey> ambiguousElementosInDb = new HashSet<>();
		if (!elementosCodigos.isEmpty()) {
			// One paged-off query fetches every element of the company and asset type whose code
			// is in the list; all other filters are passed as null.
			elementoDAO.findAll(empresa.getId(), getElementoTipoAtivo(), null,
							null, null,null,null,
							null,null,null, null,
							null, null, null, null,
							null, null, elementosCodigos, null, null,
							null, null, null, null,
							null, null, null, null,
							null, null, null, null, Pageable.unpaged())
					.stream().forEach(elemento -> {
							ElementoCodigoKey key = toCodigoKey(elemento);
							// putIfAbsent keeps the first element for a key and flags the key when
							// a second one arrives. For example, two elements with codigo "A1" and
							// no complement both produce ("A1", null), so that key is flagged.
							Elemento previous = elementosMap.putIfAbsent(key, elemento);
							if (previous != null) {
								ambiguousElementosInDb.add(key);
							}
					});
			if (!ambiguousElementosInDb.isEmpty()) {
				// Ambiguous keys are dropped from the map entirely, so a lookup returns null and
				// validate reports the ambiguity instead of silently picking one element.
				ambiguousElementosInDb.forEach(elementosMap::remove);
			}
		}

		// Names are trimmed and lower-cased for the query, but the resulting map is keyed by
		// RegExpUtil.normalize of the stored name, and validate looks up normalize of the raw
		// sheet value.
		List<String> monitoradoresNomes = dtos.stream()
				.map(MonitoracaoSheetDTO::getMonitorador)
				.filter(Objects::nonNull)
				.map(String::trim)
				.map(String::toLowerCase)
				.filter(s -> !s.isEmpty())
				.distinct()
				.toList();

		// When two monitoradores normalize to the same key, the first one returned wins.
		Map<String, Monitorador> monitoradoresMap = monitoradorDAO.findByNomes(monitoradoresNomes).stream()
				.collect(Collectors.toMap(
						m -> RegExpUtil.normalize(m.getNome()),
						Function.identity(),
						(e1, e2) -> e1));

		// Loads every rodovia of the company, keyed as normalize(descricao) + ":" + normalize(uf);
		// on a duplicate key the first one is kept. validate and toEntity rebuild the same
		// composite key from the row's rodovia and UF.
		Map<String, Rodovia> rodoviasMap = rodoviaDAO.findAll(null, empresa.getId(), null, null, Pageable.unpaged())
				.stream()
				.collect(Collectors.toMap(
						r -> RegExpUtil.normalize(r.getDescricao()) + ":" + RegExpUtil.normalize(r.getUf()),
						Function.identity(),
						(a, b) -> a));

		data.setProperty(ELEMENTOS_MAP_KEY, elementosMap);
		data.setProperty(AMBIGUOUS_ELEMENTOS_IN_DB_KEY, ambiguousElementosInDb);
		data.setProperty(MONITORADORES_MAP_KEY, monitoradoresMap);
		data.setProperty(RODOVIAS_MAP_KEY, rodoviasMap);
	}

	/**
	 * Overridable lookup; the default is an exact key match, which returns null for ambiguous keys
	 * because preload removed them.
	 */
	protected Elemento getElementoForDto(@NotNull T dto, @NotNull Map<ElementoCodigoKey, Elemento> elementosMap, @NotNull ImportacaoData data) {
		return elementosMap.get(toCodigoKey(dto, data));
	}

	/**
	 * Collects every applicable error for the row instead of stopping at the first one; only the
	 * element-specific checks at the end require a resolved element.
	 */
	@Override
	public void validate(@NotNull T dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext,
					@NotNull ImportacaoData data) {

		Map<ElementoCodigoKey, Elemento> elementosMap = data.getProperty(ELEMENTOS_MAP_KEY);
		Set<ElementoCodigoKey> ambiguousElementosInDb = data.getProperty(AMBIGUOUS_ELEMENTOS_IN_DB_KEY);
		Map<String, Monitorador> monitoradoresMap = data.getProperty(MONITORADORES_MAP_KEY);
		Map<String, Rodovia> rodoviasMap = data.getProperty(RODOVIAS_MAP_KEY);

		ElementoCodigoKey elementoKey = toCodigoKey(dto, data);
		Elemento elemento = getElementoForDto(dto, elementosMap, data);
			// For an ambiguous key, the ambiguity error is added and elemento is cleared, so the
			// not-found error below is added as well. For example, codigo "A1" with complement "X"
			// gives "...codigo: 'A1'('X')." followed by "Elemento não encontrado para código
			// 'A1'('X')."
			if (ambiguousElementosInDb != null && ambiguousElementosInDb.contains(elementoKey)) {
				StringBuilder sb = new StringBuilder("Mais de um elemento encontrado no banco para o codigo: '%s'".formatted(elementoKey.codigo()));
				if (elementoKey.codigoComplementar() != null) {
					sb.append("('").append(elementoKey.codigoComplementar()).append("')");
				}
				sb.append(".");
				validationContext.addError(sb.toString());
				elemento = null;
			}
		if (elemento == null) {
			StringBuilder sb = new StringBuilder("Elemento não encontrado para código '%s'".formatted(elementoKey.codigo()));
			if (elementoKey.codigoComplementar() != null) {
				sb.append("('").append(elementoKey.codigoComplementar()).append("')");
			}
			sb.append(".");
			validationContext.addError(sb.toString());
		}

		// The coordinate range check runs only when both coordinates are present; a row with only
		// one coordinate is not checked here.
		if (dto.getLatitude() != null && dto.getLongitude() != null) {
			if (!CoordinateUtils.isInBrazil(dto.getLatitude(), dto.getLongitude())) {
				validationContext.addError("Coordenadas inválidas (fora do Brasil): Latitude " + dto.getLatitude() + ", Longitude " + dto.getLongitude() + ".");
			}
		}

		// An empty monitorador cell is not an error here; only a name that was given and not found
		// is reported.
		Monitorador monitorador = monitoradoresMap.get(RegExpUtil.normalize(dto.getMonitorador()));
		if (dto.getMonitorador() != null && monitorador == null) {
			validationContext.addError("Monitorador não encontrado: " + dto.getMonitorador());
		}

		// Unlike monitorador, a rodovia that does not resolve is always reported, because toEntity
		// reads its id unconditionally.
		Rodovia rodovia = rodoviasMap.get(RegExpUtil.normalize(dto.getRodovia()) + ":" + RegExpUtil.normalize(dto.getUf()));
		if (rodovia == null) {
			validationContext.addError("Rodovia não encontrada: %s (%s)."
					.formatted(dto.getRodovia(), dto.getUf()));
		}

		// 'Denúncia Espontânea' requires 'Intervenção programada' to be "sim" (any case), but only
		// when the flag property is Boolean.TRUE.
		if (dto.getTipoMonitoracao() == TipoMonitoracao.DENUNCIA_ESPONTANEA &&
				!"sim".equalsIgnoreCase(dto.getIntervencaoProgramada())
				&& Boolean.TRUE.equals(data.getProperty(TIPO_MONITORACAO_DENUNCIA_ESPONTANEA_VALIDATION))) {
			validationContext.addError("Campo 'Intervenção programada' é obrigatório como 'Sim' quando 'Tipo de Monitoração' é 'Denúncia Espontânea'");
		}

		// The next three checks apply only when 'Intervenção programada' is "sim" in any case; the
		// value is compared untrimmed here.
		if ("sim".equalsIgnoreCase(dto.getIntervencaoProgramada())
				&& (dto.getTipoIntervencaoProgramada() == null || dto.getTipoIntervencaoProgramada().isBlank())) {
			validationContext.addError("Campo 'Tipo intervenção programada' é obrigatório quando 'Intervenção Programada' é 'Sim'");
		}
		if ("sim".equalsIgnoreCase(dto.getIntervencaoProgramada())
				&& dto.getDatProgramadaIntervencao() == null) {
			validationContext.addError("Campo 'Data programada início da intervenção' é obrigatório quando 'Intervenção Programada' é 'Sim'");
		}
		if ("sim".equalsIgnoreCase(dto.getIntervencaoProgramada())
				&& dto.getTipoMonitoracao() == TipoMonitoracao.DENUNCIA_ESPONTANEA
				&& dto.getDatMaximaIntervencao() == null) {
			validationContext.addError("Campo 'Data máxima da intervenção' é obrigatório quando 'Intervenção Programada' é 'Sim' e 'Tipo de Monitoração' é 'Denúncia Espontânea'");
		}

		// Element-specific checks need a resolved element, so they are skipped once the lookup has
		// failed.
		if (elemento == null) {
			return;
		}

		if (!validateSharedFields(dto, elemento, validationContext, data)) {
			return;
		}
	}

	/**
	 * Rows reaching this point are expected to have passed validate: mapCommonFields calls methods
	 * on elemento and rodovia, so both must have been resolved.
	 */
	@Override
	public M toEntity(@NotNull T dto, @NotNull Usuario usuario, @NotNull ImportacaoData data,
					@NotNull RowInfo<T> row) {
		Empresa empresa = data.getProperty(EMPRESA_KEY);

		Map<ElementoCodigoKey, Elemento> elementosMap = data.getProperty(ELEMENTOS_MAP_KEY);
		Map<String, Monitorador> monitoradoresMap = data.getProperty(MONITORADORES_MAP_KEY);
		Map<String, Rodovia> rodoviasMap = data.getProperty(RODOVIAS_MAP_KEY);

		Elemento elemento = getElementoForDto(dto, elementosMap, data);
		Monitorador monitorador = monitoradoresMap.get(RegExpUtil.normalize(dto.getMonitorador()));
		Rodovia rodovia = rodoviasMap.get(RegExpUtil.normalize(dto.getRodovia()) + ":" + RegExpUtil.normalize(dto.getUf()));

		M monitoracao = createMonitoracaoInstance();

		mapCommonFields(dto, elemento, monitoracao, monitorador, rodovia, empresa, usuario, data.getImportacao());
		// Common fields are mapped first, so mapSpecificFields can read them or overwrite them.
		mapSpecificFields(dto, elemento, monitoracao, data, row);

		return monitoracao;
	}

	protected void mapCommonFields(T dto, Elemento elemento, M monitoracao, Monitorador monitorador,
					Rodovia rodovia, Empresa empresa, Usuario usuario, ImportacaoBase importacao) {

		// Only the company part of the key is set here; idMonitoracao is assigned in bulk in
		// saveEntities.
		MonitoracaoPK pk = new MonitoracaoPK();
		pk.setIdEmpresa(empresa.getId());
		monitoracao.setId(pk);
		monitoracao.setSeqImportacao(importacao.getId());

		monitoracao.setTipoAtivo(getTipoAtivo().getSigla());
		monitoracao.setElemento(elemento);

		// idElemento is copied only when the element carries a composite id with an element
		// number.
		if (elemento.getId() != null && elemento.getId().getIdElemento() != null) {
			monitoracao.setIdElemento(elemento.getId().getIdElemento());
		}

		monitoracao.setDatMonitoracao(dto.getDataInspecao());
		monitoracao.setTipoMonitoracao(dto.getTipoMonitoracao());
		monitoracao.setAnoConcessao(dto.getAnoConcessao());
		monitoracao.setAnoFiscalizacao(dto.getAnoFiscalizacao());
		monitoracao.setPeriodicidade(dto.getPeriodicidade());
		monitoracao.setIdRodovia(rodovia.getId());
		monitoracao.setUf(dto.getUf());
		monitoracao.setPista(dto.getPista());
		monitoracao.setFaixa(dto.getFaixa());
		// The three km values go through KilometerUtils.normalizeKm before being stored.
		monitoracao.setKmInicial(KilometerUtils.normalizeKm(dto.getKmInicial()));
		monitoracao.setKmFinal(KilometerUtils.normalizeKm(dto.getKmFinal()));
		monitoracao.setKmReferencial(KilometerUtils.normalizeKm(dto.getKmReferencial()));
		monitoracao.setSentido(dto.getSentido());
		monitoracao.setDirecao(dto.getDirecao());
		monitoracao.setLatitude(dto.getLatitude());
		monitoracao.setLongitude(dto.getLongitude());
		monitoracao.setLargura(dto.getLargura());
		monitoracao.setAltura(dto.getAltura());
		monitoracao.setComprimento(dto.getComprimento());
		monitoracao.setProfundidade(dto.getProfundidade());
		monitoracao.setExtensao(dto.getExtensao());
		// The road class comes from the element's own rodovia, not from the rodovia named on the
		// sheet row.
		if (elemento.getRodovia() != null) {
			monitoracao.setClasseRodovia(elemento.getRodovia().getClasseRodovia());
		}
		
		if (monitorador != null) {
			monitoracao.setIdMonitorador(monitorador.getId());
			monitoracao.setMonitorador(monitorador);
		}

		// A missing conservation state is stored as the INDEFINIDO code instead of null.
		monitoracao.setEstadoConservacao(dto.getEstadoConservacao() != null ? dto.getEstadoConservacao().getCode() : MonitoracaoDesempenho.INDEFINIDO.getCode());
		monitoracao.setTipoIntervencaoProgramada(dto.getTipoIntervencaoProgramada());
		// The value is left unset when the cell is empty; otherwise it is trimmed, so " SIM "
		// becomes 'S' and "Não" or any other text becomes 'N'.
		if (dto.getIntervencaoProgramada() != null) {
			monitoracao.setIntervencaoProgramada("sim".equalsIgnoreCase(dto.getIntervencaoProgramada().trim()) ? 'S' : 'N');
		}
		// Objects.toString with a null default keeps an absent date as null instead of the text
		// "null"; a present date is stored as its toString form.
		monitoracao.setDatProgramadaIntervencao(Objects.toString(dto.getDatProgramadaIntervencao(), null));
		monitoracao.setDatProgramadaFimIntervencao(dto.getDatProgramadaFimIntervencao());
		monitoracao.setDatMaximaIntervencao(dto.getDatMaximaIntervencao());
		// The timestamp is taken when the row is mapped, so rows in one import can differ
		// slightly.
		monitoracao.setDatHorCadastro(LocalDateTime.now());
		monitoracao.setIdUsuarioIns(usuario.getId());
		// The importing user is recorded as both the inserter and the person responsible.
		monitoracao.setIdResponsavel(usuario.getId());
		monitoracao.setCodigoSir(dto.getCodigoSir());
		monitoracao.setObservacao(dto.getObservacoes());
		monitoracao.setMunicipio(elemento.getMunicipio());
	}

	/**
	 * Returns null for null, "S" for "sim", "N" for "nao" (comparison on the normalized value,
	 * ignoring case) and "N/A" for anything else; for example, "talvez" gives "N/A".
	 */
	protected String formatSimNao(String value) {
		if (value == null) return null;
		String normalized = RegExpUtil.normalize(value);
		if ("sim".equalsIgnoreCase(normalized)) return "S";
		if ("nao".equalsIgnoreCase(normalized)) return "N";
		return "N/A";
	}

	/**
	 * isValid starts true and nothing changes it, so the result is exactly that of
	 * validateElementSpecificFields.
	 */
	protected boolean validateSharedFields(T dto, Elemento elemento, ValidationContext validationContext, ImportacaoData data) {
		boolean isValid = true;

		return isValid && validateElementSpecificFields(dto, elemento, validationContext, data);
	}

	/**
	 * The full row list is published so a code-generation session can see every row that still
	 * needs a code. Rows with a non-blank code are left untouched, and a null from generateCodigo
	 * leaves the row without a code.
	 */
	protected void generateCodigosIfNeeded(@NotNull List<T> dtos, @NotNull ImportacaoData data) {
		data.setProperty(CODIGO_GENERATION_SOURCE_DTOS_KEY, dtos);
		try {
			for (T dto : dtos) {
				if (dto.getCodigoElemento() != null && !dto.getCodigoElemento().trim().isEmpty()) {
					continue;
				}
				String generatedCodigo = generateCodigo(dto, data);
				if (generatedCodigo != null) {
					dto.setCodigoElemento(generatedCodigo);
				}
			}
		} finally {
			data.deleteProperty(CODIGO_GENERATION_SOURCE_DTOS_KEY);
			data.deleteProperty(getCodigoGenerationSessionKey());
		}
	}

	/**
	 * Returns the session stored for this importer, or creates one on first use from the rows
	 * still lacking a code at that moment and stores it for later calls within the same pass.
	 */
	@NotNull
	protected CodigoGeneratorSession getOrCreateCodigoGenerationSession(
			@NotNull ImportacaoData data,
			@NotNull ElementoCodigoGenerator codigoGenerator,
			@NotNull T currentDto,
			@NotNull Function<T, GenerateCodigoParams> paramsFactory) {
		CodigoGeneratorSession existingSession = data.getProperty(getCodigoGenerationSessionKey());
		if (existingSession != null) {
			return existingSession;
		}

		List<T> sourceDtos = data.getProperty(CODIGO_GENERATION_SOURCE_DTOS_KEY);
		// When called outside generateCodigosIfNeeded, no source list is stored, so the session is
		// built from the current row alone.
		if (sourceDtos == null || sourceDtos.isEmpty()) {
			sourceDtos = List.of(currentDto);
		}

		// paramsFactory may return null to exclude a row from the session's parameters.
		List<GenerateCodigoParams> params = sourceDtos.stream()
				.filter(dto -> dto.getCodigoElemento() == null || dto.getCodigoElemento().trim().isEmpty())
				.map(paramsFactory)
				.filter(Objects::nonNull)
				.toList();

		CodigoGeneratorSession session = codigoGenerator.createSession(params);
		data.setProperty(getCodigoGenerationSessionKey(), session);
		return session;
	}

	private String getCodigoGenerationSessionKey() {
		return CODIGO_GENERATION_SESSION_KEY_PREFIX + getImporterId();
	}

	/**
	 * Default generates nothing, so rows without a code stay blank and fail the element lookup in
	 * validate.
	 */
	protected String generateCodigo(T dto, @NotNull ImportacaoData data) {
		return null;
	}

	/**
	 * A single getNextId call reserves numbers for the whole batch, assigned in list order; for
	 * example, nextId 41 with three entities gives 41, 42 and 43. The company of the first entity
	 * is used for all of them, which matches because mapCommonFields gives every row of an import
	 * the same company.
	 */
	@Override
	public void saveEntities(List<M> entities, ImportacaoData data, Usuario usuario) {
		if (entities.isEmpty()) return;

		M monitoracao = entities.getFirst();
		int idEmpresa = monitoracao.getId().getIdEmpresa();
		int nextId = monitoracaoDAO.getNextId(idEmpresa);

		for (M entity : entities) {
			entity.getId().setIdMonitoracao(nextId++);
		}

		monitoracaoDAO.saveAllAndFlush(entities);
		// The cast depends on createImportacao having produced an ImportacaoMonitoracao. The
		// concession and inspection years are copied from the first entity only, and only when
		// they are non-null.
		ImportacaoMonitoracao importacao = (ImportacaoMonitoracao) data.getImportacao();
		if (monitoracao.getAnoConcessao() != null)
			importacao.setAnoConcessao(monitoracao.getAnoConcessao());

		if (monitoracao.getAnoFiscalizacao() != null)
			importacao.setAnoFiscalizacao(monitoracao.getAnoFiscalizacao());

		importacaoService.updateImportacao(importacao);
	}

	/**
	 * The storage path is the SIGACO sigla followed by year/month/day without zero padding, so
	 * month 3, day 7 ends in "/3/7". The description is the uploaded file's original name.
	 */
	@Override
	protected CreateAnexoDTO getAnexoData(ImportacaoData data, MultipartFile file) {
		LocalDateTime now = LocalDateTime.now();
		String hierarquia = String.format("%s/%s/%s/%s", TipoModulo.SIGACO.getSigla(), now.getYear(), now.getMonthValue(), now.getDayOfMonth());
		return CreateAnexoDTO.builder()
				.modulo(TipoModulo.SIGACO.getSigla())
				.moduloItem("Monitoracao")
				.descricao(file.getOriginalFilename())
				.hierarquia(hierarquia)
				.file(file)
				.build();
	}

	/**
	 * Maps the base import record onto an ImportacaoMonitoracao, the subtype that saveEntities
	 * casts back to, then fills in the company, asset type and import type.
	 */
	@Override
	protected ImportacaoBase createImportacao(ImportacaoData data, MultipartFile file, Usuario usuario) {
		ImportacaoMonitoracao importacao = (ImportacaoMonitoracao) super.createImportacao(data, file, usuario).mapToChild(new ImportacaoMonitoracao());
		Empresa empresa = data.getProperty(EMPRESA_KEY);
		importacao.setIdEmpresa(empresa.getId());
		importacao.setTipoAtivo(getTipoAtivo());
		importacao.setTipoImportacao(TipoImportacao.MONITORACOES);
		return importacao;
	}

	/**
	 * Used both for the entity's tipoAtivo sigla and for the import record.
	 */
	public abstract TipoAtivo getTipoAtivo();

	/**
	 * The asset type used when querying elements in preload; it defaults to getTipoAtivo and can
	 * be overridden when elements are stored under a different type.
	 */
	public TipoAtivo getElementoTipoAtivo() {
		return getTipoAtivo();
	}

	protected abstract M createMonitoracaoInstance();
	/**
	 * Called from toEntity after mapCommonFields, with the row info for the current sheet row.
	 */
	protected abstract void mapSpecificFields(T dto, Elemento elemento, M monitoracao, ImportacaoData data, RowInfo<T> row);

	/**
	 * Called only for rows whose element was resolved; returning false adds nothing by itself, so
	 * an override should report its own errors to validationContext.
	 */
	protected boolean validateElementSpecificFields(T dto, Elemento elemento, ValidationContext validationContext, ImportacaoData data) {
		return true;
	}
}
