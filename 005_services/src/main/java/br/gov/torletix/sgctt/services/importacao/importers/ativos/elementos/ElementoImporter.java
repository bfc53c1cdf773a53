/*
 * Imports road asset elements from an uploaded spreadsheet for one company and turns each row into
 * a new or updated Elemento entity, with concrete subclasses supplying the asset type, the entity
 * class and the type-specific fields. importElementos resolves the company and hands the file to
 * the inherited spreadsheet pipeline, storing the request DTO and company in ImportacaoData.
 * preload then fills in missing codes, builds lookup maps and detects duplicate keys; validate and
 * toEntity read those maps back from the same ImportacaoData, so they depend on preload having run
 * first. saveEntities assigns ids to new rows, and the remaining overrides count items and
 * describe the import record and its attachment.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.ativos.TipoElemento;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPK;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoDirecaoCurso;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.beans.CreateAnexoDTO;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.elementos.ImportElementosDTO;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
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
import java.util.Collections;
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
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
public abstract class ElementoImporter<T extends ElementoSheetDTO, E extends Elemento> extends SpreadSheetImporter<T, E> {

  /**
   * Public property keys under which importElementos stores the request DTO and the company, so
   * subclasses can read them from ImportacaoData.
   */
  public static final String DTO_KEY = "dto";
  public static final String EMPRESA_KEY = "empresa";

  /**
   * Private property keys for the state that preload builds and validate/toEntity read; all of it
   * lives in the per-import ImportacaoData.
   */
  private static final String TIPO_ELEMENTOS_MAP_KEY = "tipoElementos";
  private static final String RODOVIAS_MAP_KEY = "rodovias";
  private static final String EXISTING_ELEMENTOS_BY_CODIGO_MAP_KEY = "existingElementosByCodigo";
  private static final String DUPLICATED_CODIGOS_IN_SHEET_KEY = "duplicatedCodigosInSheet";
  private static final String AMBIGUOUS_CODIGOS_IN_DB_KEY = "ambiguousCodigosInDb";
  private static final String CODIGO_GENERATION_SOURCE_DTOS_KEY = "codigoGenerationSourceDtos";
  /**
   * Prefix combined with the importer id in getCodigoGenerationSessionKey, so each importer keeps
   * its own code-generation session.
   */
  private static final String CODIGO_GENERATION_SESSION_KEY_PREFIX = "codigoGenerationSession:";

  /**
   * Holds the set of keys that toEntity has already turned into an entity in this import; preload
   * creates a fresh empty set each time.
   */
  private static final String ALREADY_PROCESSED_ELEMENTOS = "alreadyProcessedElementos";

  protected final TipoElementoDAO tipoElementoDAO;
  protected final RodoviaDAO rodoviaDAO;
  protected final CoreService coreService;
  protected final ReferenciaAtivoDAO referenciaAtivoDAO;
  protected final ElementoDAO elementoDAO;

  /**
   * Key of a name and reference type; the name is normalized with RegExpUtil.normalize when
   * present, and null names are kept as null.
   */
  protected record ReferenciaAtivoKey(String nome, TipoReferencia tipoReferencia) implements Serializable {
    public ReferenciaAtivoKey {
      if (nome != null) {
        nome = RegExpUtil.normalize(nome);
      }
    }
  }

  /**
   * Identity of an element within a company and asset type, used both for sheet rows and for
   * database rows so the two can be matched.
   */
  private record ElementoCodigoKey(String codigo, String codigoComplementar) implements Serializable {
    public ElementoCodigoKey {
      // Trimming and turning blanks into null makes " A1 " and "A1" the same key, and an empty
      // codigoComplementar equal to a null one.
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

  /**
   * Default has no complementary code, so keys depend on codigo alone; subclasses override it when
   * two elements may share a codigo.
   */
  protected String getCodigoComplementar(@NotNull T dto, @NotNull ImportacaoData data) {
    return null;
  }

  /**
   * The asset type drives the database preload, the class check on existing elements, the sigla
   * written to entities and the import record.
   */
  public abstract TipoAtivo getTipoAtivo();

  private ElementoCodigoKey toCodigoKey(@NotNull T dto, @NotNull ImportacaoData data) {
    return new ElementoCodigoKey(dto.getCodigo(), getCodigoComplementar(dto, data));
  }

  private ElementoCodigoKey toCodigoKey(@NotNull Elemento elemento) {
    return new ElementoCodigoKey(elemento.getCodigo(), elemento.getCodigoComplementar());
  }

  /**
   * Every concrete importer gets the common column mapping and the preprocessor exclusions through
   * this constructor.
   */
  public ElementoImporter(Class<T> clazz,
                          ImportDataManager dataManager,
                          ImportacaoService importacaoService,
                          TipoElementoDAO tipoElementoDAO,
                          RodoviaDAO rodoviaDAO,
                          CoreService coreService,
                          ReferenciaAtivoDAO referenciaAtivoDAO,
                          ElementoDAO elementoDAO) {
    super(clazz, dataManager, importacaoService);
    this.tipoElementoDAO = tipoElementoDAO;
    this.rodoviaDAO = rodoviaDAO;
    this.coreService = coreService;
    this.referenciaAtivoDAO = referenciaAtivoDAO;
    this.elementoDAO = elementoDAO;

    registerCommonColumns();

    // Desativa o pre-processador "não se aplica" para o campo tipoElemento
    disablePreProcessorForField(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(), "tipoElemento");
    // e para os tipos enumerados abaixo
    disablePreProcessorForType(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(),
        TipoStatusAtendimento.class,
        TipoSentido.class,
        TipoDirecao.class,
        MonitoracaoDesempenho.class,
        TipoDirecaoCurso.class);
  }

  private void registerCommonColumns() {
    // Each alternative header in the list fills the same field, so spreadsheets of different asset
    // kinds can all supply codigo through their own column name.
    registerColumn("Identificação",
        List.of(
            "Identificação da Drenagem",
            "Código do EPS",
            "Identificação da placa",
            "Identificação do segmento",
            "Código da marca viária",
            "Identificação do Terrapleno",
            "Identificação do Terrapleno/Contenção",
            "Identificação da OAE",
            "Identificação do Acesso",
            "Identificação da Ocupação",
            "Identificação da Edificação",
            "Identificação do Sistema iluminação",
            "Identificação do Sistema elétrico"
        ), "codigo", true, -1);

    registerColumn("Código do SIR", List.of("Código SIR", "ds_codigo_sir", "codigo_sir"), "codigoSir", false, -1);
    registerColumn("Rodovia", "rodovia", true, -1);
    registerColumn("UF", "uf", true, -1);
    registerColumn("Pista", List.of("Tipo de Pista"), "pista", true, -1);
    registerColumn("Faixa", "faixa", false, -1);
    registerColumn("KM Referencial", "kmReferencial", true, -1);
    registerColumn("Tipo de drenagem", List.of(
            "Tipo de OAC",
            "Tipo de Sinalização Vertical",
            "Tipo de Sinalização Vertical",
            "Tipo da marca viária",
            "Tipo de Estrutura",
            "Tipo de OAE",
            "Tipo da Edificação",
            "Tipo de iluminação"
        ), "tipoElemento", true, -1);

    registerColumn("km inicial", "kmInicial", true, -1);
    registerColumn("km final", "kmFinal", true, -1);
    registerColumn("Latitude referencial", List.of(
        "Latitude_km_inicial"), "latitudeReferencial", true, -1);
    registerColumn("Longitude referencial", List.of(
        "Longitude_km_inicial",
        "Longitude_km _inicial"), "longitudeReferencial", true, -1);
    registerColumn("Sentido", "sentido", true, -1);
    registerColumn("Direção", "direcao", true, -1);
    registerColumn("Largura.*", "larguraM", false, -1, true);
    registerColumn("Altura.*", "alturaM", false, -1, true);
    registerColumn("Comprimento", List.of("Comprimento.*"), "comprimento", false, -1, true);
    registerColumn("Profundidade", List.of("Profundidade.*"), "profundidade", false, -1, true);
    registerColumn("Extensão", List.of("extensao.*"), "extensao", false, -1, true);
    registerColumn("Observações.*", "observacoes", false, -1, true);
    registerColumn("Município", "municipio", false, -1);
  }

  /**
   * Throws EMPRESA_NOT_FOUND when no company matches the sigla; otherwise the DTO and company are
   * put in the property map that preload, validate, toEntity and createImportacao read back.
   */
  public Long importElementos(MultipartFile file, @Valid ImportElementosDTO dto, String empresaSigla, Usuario usuario)
      throws IOException {
    Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
        .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

    return processSpreadSheet(file, dto.planilha(), usuario, Map.of(DTO_KEY, dto, EMPRESA_KEY, empresa), empresa.getId());
  }

  /**
   * Code generation runs before the existing-element preload, so generated codes take part in
   * duplicate detection and database matching.
   */
  @Override
  public void preload(@NotNull List<T> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
    ImportElementosDTO dto = (ImportElementosDTO) data.getProperty(DTO_KEY);
    Empresa empresa = (Empresa) data.getProperty(EMPRESA_KEY);

    // Lookups normalize descriptions with RegExpUtil.normalize; when two types normalize to the
    // same text the first one returned is kept.
    generateCodigosIfNeeded(dtos, data);

    // Pre-load TipoElementos
    Map<String, TipoElemento> tipoElementosMap = tipoElementoDAO
        .findAllPaginated(null, dto.tipoAtivo(), null, null, null, Pageable.unpaged())
        .stream()
        .collect(Collectors.toMap(te -> RegExpUtil.normalize(te.getDescricao()), Function.identity(), (a, b) -> a));

    // Pre-load Rodovias
    Map<String, Rodovia> rodoviasMap = rodoviaDAO
        .findAll(null, empresa.getId(), null, null, Pageable.unpaged())
        .stream()
        .collect(Collectors.toMap(
            r -> RegExpUtil.normalize(r.getDescricao()) + ":" + RegExpUtil.normalize(r.getUf()),
            Function.identity(),
            (a, b) -> a));

    data.setProperty(TIPO_ELEMENTOS_MAP_KEY, tipoElementosMap);
    data.setProperty(RODOVIAS_MAP_KEY, rodoviasMap);

    preloadExistingElementosByCodigo(dtos, empresa, data);
  }

  /**
   * Records which keys occur more than once in the sheet, and loads the company's elements of this
   * asset type keyed by codigo and codigoComplementar.
   */
  private void preloadExistingElementosByCodigo(@NotNull List<T> dtos, @NotNull Empresa empresa,
                                                @NotNull ImportacaoData data) {
    Set<ElementoCodigoKey> seenKeys = new HashSet<>();
    Set<ElementoCodigoKey> duplicatedKeysInSheet = new HashSet<>();

    for (T sheetDto : dtos) {
      ElementoCodigoKey key = toCodigoKey(sheetDto, data);
      // Rows without a code are left out here; validate reports them as missing instead.
      if (key.codigo() == null) {
        continue;
      }

      // A failed add means the key was already seen, so a key appearing three times is still
      // recorded once as duplicated.
      if (!seenKeys.add(key)) {
        duplicatedKeysInSheet.add(key);
      }
    }

    List<String> codigos = seenKeys.stream()
        .map(ElementoCodigoKey::codigo)
        .distinct()
        .toList();

    Map<ElementoCodigoKey, Elemento> existingElementosByCodigo = Collections.emptyMap();
    Set<ElementoCodigoKey> ambiguousCodigosInDb = Collections.emptySet();
    // The codigo list only decides whether a database load is needed; when no row has a code, the
    // stored map and set stay empty.
    if (!codigos.isEmpty()) {
      // Carrega todos os elementos da empresa para o tipo de ativo; chaves repetidas no banco ficam como ambiguas
      Map<ElementoCodigoKey, Elemento> foundElementosByCodigo = new HashMap<>();
      Set<ElementoCodigoKey> duplicatedCodigosInDb = new HashSet<>();
      for (Elemento elemento : elementoDAO.findAllByEmpresaAndTipoAtivo(empresa.getId(), getTipoAtivo())) {
        ElementoCodigoKey key = toCodigoKey(elemento);
        // putIfAbsent keeps the first database row for a key; any later row with the same key
        // marks it as duplicated.
        Elemento previous = foundElementosByCodigo.putIfAbsent(key, elemento);
        if (previous != null) {
          duplicatedCodigosInDb.add(key);
        }
      }
      if (!duplicatedCodigosInDb.isEmpty()) {
        // Ambiguous keys are removed from the lookup map, so no row is matched to one of several
        // candidates. Example: two stored rows with codigo "A1" and no complement produce one
        // ambiguous key, and validate rejects rows using it.
        duplicatedCodigosInDb.forEach(foundElementosByCodigo::remove);
        ambiguousCodigosInDb = duplicatedCodigosInDb;
      }
      existingElementosByCodigo = foundElementosByCodigo;
    }
    data.setProperty(EXISTING_ELEMENTOS_BY_CODIGO_MAP_KEY, existingElementosByCodigo);
    data.setProperty(DUPLICATED_CODIGOS_IN_SHEET_KEY, duplicatedKeysInSheet);
    data.setProperty(AMBIGUOUS_CODIGOS_IN_DB_KEY, ambiguousCodigosInDb);
    data.setProperty(ALREADY_PROCESSED_ELEMENTOS, new HashSet<>());
  }

  /**
   * Checks run in a fixed order: a missing code, a sheet duplicate unless ignored, a key ambiguous
   * in the database, and an existing element of another class each stop validation at once; the
   * type, road and coordinate checks can all add errors together.
   */
  @Override
  public void validate(@NotNull T dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
    ImportElementosDTO importDto = (ImportElementosDTO) data.getProperty(DTO_KEY);
    Map<String, TipoElemento> tipoElementosMap = (Map<String, TipoElemento>) data.getProperty(TIPO_ELEMENTOS_MAP_KEY);
    Map<String, Rodovia> rodoviasMap = (Map<String, Rodovia>) data.getProperty(RODOVIAS_MAP_KEY);
    Map<ElementoCodigoKey, Elemento> existingElementosByCodigo = (Map<ElementoCodigoKey, Elemento>) data.getProperty(EXISTING_ELEMENTOS_BY_CODIGO_MAP_KEY);
    Set<ElementoCodigoKey> duplicatedCodigosInSheet = (Set<ElementoCodigoKey>) data.getProperty(DUPLICATED_CODIGOS_IN_SHEET_KEY);
    Set<ElementoCodigoKey> ambiguousCodigosInDb = (Set<ElementoCodigoKey>) data.getProperty(AMBIGUOUS_CODIGOS_IN_DB_KEY);
    ElementoCodigoKey key = toCodigoKey(dto, data);

    if (key.codigo() == null) {
      validationContext.addError("Código do elemento nao informado.");
      return;
    }

    // With ignorarErrosDuplicacao the duplicate becomes a warning instead of an error, and the
    // remaining checks still run because the row goes on to toEntity. As an error it skips them.
    if (duplicatedCodigosInSheet != null && duplicatedCodigosInSheet.contains(key)) {
      StringBuilder sb = new StringBuilder("Código duplicado na planilha: %s");
      if (key.codigoComplementar() != null) sb.append(" (%s)");
      sb.append(".");
      String msg = sb.toString().formatted(key.codigo(), key.codigoComplementar());
      if (!importDto.ignorarErrosDuplicacao()) {
        validationContext.addError(msg);
        return;
      } else {
        validationContext.addAviso(msg);
      }
    }

    // Unlike sheet duplicates, ambiguity in the database is always an error, even when
    // ignorarErrosDuplicacao is set.
    if (ambiguousCodigosInDb != null && ambiguousCodigosInDb.contains(key)) {
      validationContext.addError("Mais de um elemento encontrado no banco para o código: %s (%s).".formatted(key.codigo(), key.codigoComplementar()));
      return;
    }

    Elemento existingElemento = existingElementosByCodigo != null
                                ? existingElementosByCodigo.get(key)
                                : null;
    boolean isNew = existingElemento == null;

    // The stored row must be an instance of the class tied to this asset type before the importer
    // treats it as the element to update.
    if (existingElemento != null && !getTipoAtivo().getElementoClazz().isInstance(existingElemento)) {
      validationContext.addError("Elemento existente para o codigo %s (%s) nao e do tipo esperado (%s)."
          .formatted(key.codigo(), key.codigoComplementar(), getTipoAtivo().getElementoClazz().getSimpleName()));
      return;
    }

    // Validate TipoElemento
    TipoElemento tipoElemento = tipoElementosMap.get(RegExpUtil.normalize(dto.getTipoElemento()));
    // A blank type passes here; only a type that was given but does not match any normalized
    // description is an error.
    if (dto.getTipoElemento() != null && tipoElemento == null) {
      validationContext.addError("Tipo de elemento não encontrado: " + dto.getTipoElemento() + ".");
    }

    // Validate Rodovia
    Rodovia rodovia = rodoviasMap.get(RegExpUtil.normalize(dto.getRodovia()) + ":" + RegExpUtil.normalize(dto.getUf()));
    // The road key is normalized descricao and normalized UF joined by ":", built exactly as in
    // preload so both sides match.
    if (rodovia == null) {
      validationContext.addError("Rodovia não encontrada: %s (%s).".formatted(dto.getRodovia(), dto.getUf()));
    }

    // Geographic coordinate validation
    if (dto.getLatitudeReferencial() != null && dto.getLongitudeReferencial() != null
        && !CoordinateUtils.isInBrazil(dto.getLatitudeReferencial(), dto.getLongitudeReferencial())) {
      validationContext.addError("Coordenadas inválidas (fora do Brasil): Latitude "
          + dto.getLatitudeReferencial() + ", Longitude " + dto.getLongitudeReferencial() + ".");
    }
  }

  /**
   * Returns the stored entity when the key matched one in preload, so the import updates it in
   * place, otherwise a fresh instance from the subclass.
   */
  @Override
  public E toEntity(@NotNull T dto, @NotNull Usuario usuario, @NotNull ImportacaoData data, @NotNull RowInfo<T> row) {
    Empresa empresa = (Empresa) data.getProperty(EMPRESA_KEY);
    Map<String, TipoElemento> tipoElementosMap = (Map<String, TipoElemento>) data.getProperty(TIPO_ELEMENTOS_MAP_KEY);
    Map<String, Rodovia> rodoviasMap = (Map<String, Rodovia>) data.getProperty(RODOVIAS_MAP_KEY);
    Map<ElementoCodigoKey, Elemento> existingElementosByCodigo = (Map<ElementoCodigoKey, Elemento>) data.getProperty(EXISTING_ELEMENTOS_BY_CODIGO_MAP_KEY);

    TipoElemento tipoElemento = tipoElementosMap.get(RegExpUtil.normalize(dto.getTipoElemento()));
    Rodovia rodovia = rodoviasMap.get(RegExpUtil.normalize(dto.getRodovia()) + ":" + RegExpUtil.normalize(dto.getUf()));
    ElementoCodigoKey codigo = toCodigoKey(dto, data);

    // This check runs before any mapping. A key already seen in this import returns null, so each
    // key is returned at most once per import, from its first row, and later rows leave it untouched.
    Set<ElementoCodigoKey> alreadyProcessedElementos = (Set<ElementoCodigoKey>) data.getProperty(ALREADY_PROCESSED_ELEMENTOS);
    if (!alreadyProcessedElementos.add(codigo)) {
      return null;
    }

    E elemento = existingElementosByCodigo != null ? (E) existingElementosByCodigo.get(codigo) : null;
    if (elemento == null) {
      elemento = createElementoInstance();
    }

    // The complementary code is written trimmed and only when present, so an existing element
    // keeps its stored value when the row has none.
    String codigoComplementar = getCodigoComplementar(dto, data);
    if (codigoComplementar != null) {
      elemento.setCodigoComplementar(codigoComplementar.trim());
    }

    // Common fields are mapped before the subclass fields, so mapSpecificFields sees the id, code
    // and audit fields already set.
    mapCommonFields(dto, elemento, empresa, usuario, tipoElemento, rodovia, data.getImportacao());
    mapSpecificFields(dto, elemento, data, row);

    return elemento;
  }

  protected abstract E createElementoInstance();

  /**
   * isNew is read before the id is touched: an element without an id, or whose id lacks
   * idElemento, counts as an insert, since idElemento is only assigned in saveEntities.
   */
  protected void mapCommonFields(T dto, E elemento, Empresa empresa, Usuario usuario,
                                 TipoElemento tipoElemento, Rodovia rodovia, ImportacaoBase importacao) {
    boolean isNew = elemento.getId() == null || elemento.getId().getIdElemento() == null;

    if (elemento.getId() == null) {
      elemento.setId(new ElementoPK());
    }
    // The company id is always set from the current import, also on elements loaded from the
    // database.
    elemento.getId().setIdEmpresa(empresa.getId());

    if (dto.getCodigo() != null) {
      elemento.setCodigo(dto.getCodigo().trim());
    }

    elemento.setSeqImportacao(importacao.getId());
    elemento.setTipoAtivo(getTipoAtivo().getSigla());

    // A type that did not resolve leaves the element's current type id unchanged.
    if (tipoElemento != null) {
      elemento.setIdTipoElemento(tipoElemento.getId());
    }
    elemento.setIdRodovia(rodovia.getId());
    elemento.setUf(dto.getUf());
    elemento.setPista(dto.getPista());
    elemento.setFaixa(dto.getFaixa());
    // Kilometre values pass through KilometerUtils.normalizeKm before being stored.
    elemento.setKmReferencial(KilometerUtils.normalizeKm(dto.getKmReferencial()));
    elemento.setSentido(dto.getSentido());
    elemento.setDirecao(dto.getDirecao());
    elemento.setKmInicial(KilometerUtils.normalizeKm(dto.getKmInicial()));
    elemento.setKmFinal(KilometerUtils.normalizeKm(dto.getKmFinal()));
    elemento.setLatitudeReferencial(dto.getLatitudeReferencial());
    elemento.setLongitudeReferencial(dto.getLongitudeReferencial());

    elemento.setLargura(dto.getLarguraM());
    elemento.setAltura(dto.getAlturaM());
    elemento.setComprimento(dto.getComprimento());
    elemento.setProfundidade(dto.getProfundidade());
    elemento.setExtensao(dto.getExtensao());

    elemento.setCodigoSir(dto.getCodigoSir());

    elemento.setDatHorImportacao(LocalDateTime.now());

    // Inserts get creation time and inserting user; updates get change time and updating user,
    // leaving the creation fields as loaded.
    if (isNew) {
      elemento.setDatHorCadastro(LocalDateTime.now());
      elemento.setIdUsuarioIns(usuario.getId());
    } else {
      elemento.setDatHorAlteracao(LocalDateTime.now());
      elemento.setIdUsuarioUpd(usuario.getId());
    }

    elemento.setObservacao(dto.getObservacoes());

    elemento.setMunicipio(dto.getMunicipio());
  }

  protected abstract void mapSpecificFields(T dto, E elemento, ImportacaoData data, RowInfo<T> row);

  /**
   * Compares the normalized text case-insensitively with "sim" and "nao", giving "S" or "N"; null
   * stays null and any other value becomes "N/A".
   */
  protected String formatSimNao(String value) {
    if (value == null) return null;
    String normalized = RegExpUtil.normalize(value);
    if ("sim".equalsIgnoreCase(normalized)) return "S";
    if ("nao".equalsIgnoreCase(normalized)) return "N";
    return "N/A";
  }

  /**
   * Rows whose code is null or blank get a generated one when generateCodigo returns non-null;
   * rows with a code are left as they are.
   */
  protected void generateCodigosIfNeeded(@NotNull List<T> dtos, @NotNull ImportacaoData data) {
    // The full row list is exposed so the first generateCodigo call can build one session covering
    // every row without a code.
    data.setProperty(CODIGO_GENERATION_SOURCE_DTOS_KEY, dtos);
    try {
      for (T dto : dtos) {
        if (dto.getCodigo() != null && !dto.getCodigo().trim().isEmpty()) {
          continue;
        }
        String generatedCodigo = generateCodigo(dto, data);
        if (generatedCodigo != null) {
          dto.setCodigo(generatedCodigo);
        }
      }
    } finally {
      // The finally block drops the row list and the session even if generation throws, so neither
      // outlives this pass.
      data.deleteProperty(CODIGO_GENERATION_SOURCE_DTOS_KEY);
      data.deleteProperty(getCodigoGenerationSessionKey());
    }
  }

  /**
   * Returns the session cached for this importer, or builds one from the rows still lacking a code
   * and caches it for later rows of the same pass.
   */
  @NotNull
  protected CodigoGeneratorSession getOrCreateCodigoGenerationSession(
      @NotNull ImportacaoData data,
      @NotNull ElementoCodigoGenerator codigoGenerator,
      @NotNull T currentDto,
      @NotNull Function<T, GenerateCodigoParams> paramsFactory) {
    CodigoGeneratorSession existingSession = (CodigoGeneratorSession) data.getProperty(getCodigoGenerationSessionKey());
    if (existingSession != null) {
      return existingSession;
    }

    List<T> sourceDtos = (List<T>) data.getProperty(CODIGO_GENERATION_SOURCE_DTOS_KEY);
    // Outside generateCodigosIfNeeded no row list is stored, so the session is built from the
    // current row alone.
    if (sourceDtos == null || sourceDtos.isEmpty()) {
      sourceDtos = List.of(currentDto);
    }

    List<GenerateCodigoParams> params = sourceDtos.stream()
        .filter(dto -> dto.getCodigo() == null || dto.getCodigo().trim().isEmpty())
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
   * The default generates nothing, so rows without a code fail validation unless a subclass
   * overrides this.
   */
  protected String generateCodigo(T dto, @NotNull ImportacaoData data) {
    return null;
  }

  @Override
  public void saveEntities(List<E> entities, ImportacaoData data, Usuario usuario) {
    // The company id comes from the first entity, which relies on a non-empty list;
    // mapCommonFields sets the same company on every entity.
    int idEmpresa = entities.getFirst().getId().getIdEmpresa();
    // One next id is fetched and incremented locally. Example: nextId 50 with entities new,
    // existing, new gives 50 and 51 to the new ones, while the existing one keeps its id.
    int nextId = elementoDAO.getNextId(idEmpresa);
    for (E entity : entities) {
      if (entity.getId().getIdElemento() == null) {
        entity.getId().setIdElemento(nextId++);
      }
    }
    elementoDAO.saveAllAndFlush(entities);
  }

  /**
   * An entity counts as updated when its id already has idElemento and as new otherwise, null
   * entries included.
   */
  @Override
  public SpreadSheetImporter.ImportacaoContagem countImportacaoItems(
      @NotNull List<E> entities, @NotNull ImportacaoData data) {
    int itensAtualizados = 0;
    int itensNovos = 0;
    for (E elemento : entities) {
      if (elemento != null && elemento.getId() != null && elemento.getId().getIdElemento() != null) {
        itensAtualizados++;
      } else {
        itensNovos++;
      }
    }
    return new SpreadSheetImporter.ImportacaoContagem(itensNovos, itensAtualizados);
  }

  @Override
  protected CreateAnexoDTO getAnexoData(ImportacaoData data, MultipartFile file) {
    LocalDateTime now = LocalDateTime.now();
    // The attachment folder path is module sigla, year, month and day; month and day are not
    // zero-padded, so the third month and fifth day give the segments 3 and 5.
    String hierarquia = String.format("%s/%s/%s/%s",
        TipoModulo.SIGACO.getSigla(),
        now.getYear(),
        now.getMonthValue(),
        now.getDayOfMonth());

    return CreateAnexoDTO.builder()
        .modulo(TipoModulo.SIGACO.getSigla())
        .moduloItem("Elemento")
        .descricao(file.getOriginalFilename())
        .hierarquia(hierarquia)
        .file(file)
        .build();
  }

  @Override
  protected ImportacaoBase createImportacao(ImportacaoData data, MultipartFile file, Usuario usuario) {
    // The base import record is copied into an ImportacaoMonitoracao child, which carries the
    // company, asset type and import kind.
    ImportacaoMonitoracao importacao = (ImportacaoMonitoracao) super.createImportacao(data, file, usuario)
        .mapToChild(new ImportacaoMonitoracao());

    Empresa empresa = (Empresa) data.getProperty(EMPRESA_KEY);
    importacao.setIdEmpresa(empresa.getId());
    importacao.setTipoAtivo(getTipoAtivo());
    importacao.setTipoImportacao(TipoImportacao.ELEMENTOS);

    return importacao;
  }
}
