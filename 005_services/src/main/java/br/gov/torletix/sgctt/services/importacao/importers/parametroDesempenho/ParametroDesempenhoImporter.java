/*
 * Imports performance parameters for one company from an uploaded spreadsheet, using the generic
 * spreadsheet importer's hooks. The public entry method finds the company by its acronym and
 * passes it to processSpreadSheet under EMPRESA_KEY. The overridden hooks then read that company
 * back from the shared ImportacaoData. preload must run before validate and toEntity, because it
 * is the only code here that stores the contract-item lookup map under
 * ESTRUTURAS_CONTRATO_MAP_KEY, and both of those methods read it. saveEntities then gives new
 * entities sequential ids and persists them in one flush.
 */
package br.gov.torletix.sgctt.services.importacao.importers.parametroDesempenho;

import br.gov.torletix.sgctt.beans.CreateAnexoDTO;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;
import br.gov.torletix.sgctt.geral.TipoParametroDesempenho;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.geral.ParametroDesempenhoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Component
@Validated
public class ParametroDesempenhoImporter extends SpreadSheetImporter<ParametroDesempenhoSheetDTO, ParametroDesempenho> {

  /**
   * Property keys in ImportacaoData through which the company and the contract-item map pass from
   * one hook to the next.
   */
  private static final String EMPRESA_KEY = "empresa";
  private static final String ESTRUTURAS_CONTRATO_MAP_KEY = "estruturasContratoMap";

  private final ParametroDesempenhoDAO parametroDesempenhoDAO;
  private final EstruturaContratoDAO estruturaContratoDAO;
  private final CoreService coreService;

  public ParametroDesempenhoImporter(ImportDataManager dataManager, ImportacaoService importacaoService,
                                     ParametroDesempenhoDAO parametroDesempenhoDAO, EstruturaContratoDAO estruturaContratoDAO,
                                     CoreService coreService) {
    super(ParametroDesempenhoSheetDTO.class, dataManager, importacaoService);
    this.parametroDesempenhoDAO = parametroDesempenhoDAO;
    this.estruturaContratoDAO = estruturaContratoDAO;
    this.coreService = coreService;
    // Runs in the constructor, so the column layout is registered before any import can start.
    registerColumns();
  }

  /**
   * Binds each spreadsheet header to a DTO field name. Where a list is given, it holds other
   * header spellings for the same field, so "Nro Item" and "Item do Contrato" both fill
   * itemContrato.
   */
  private void registerColumns() {
    registerColumn("Descrição", "descricao", true, 450);
    registerColumn("Ordem", "ordem", true, -1);
    registerColumn("Tipo Parâmetro", List.of("Tipo de Parâmetro", "Tipo do Parâmetro"), "tipoParametro", true, -1);
    registerColumn("Tipo Ativo", List.of("Tipo de Ativo", "Tipo do Ativo"), "tipoAtivo", false, -1);
    registerColumn("Grupo Ativo", List.of("Grupo de Ativo", "Grupo do Ativo"), "grupoAtivo", false, -1);
    registerColumn("Tipo Entrega", List.of("Tipo de Entrega", "Tipo da Entrega"), "tipoEntrega", false, -1);
    registerColumn("Item Contrato", List.of("Nro Item", "Item do Contrato", "Número do Item"), "itemContrato", false, -1);
  }

  /**
   * An unknown acronym throws EMPRESA_NOT_FOUND before the file is processed. The company id is
   * also passed to processSpreadSheet as its last argument.
   */
  public Long importParametrosDesempenho(MultipartFile file, String planilha, String empresaSigla, Usuario usuario) {
    Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                              .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
    return processSpreadSheet(file, planilha, usuario, Map.of(EMPRESA_KEY, empresa), empresa.getId());
  }

  @Override
  protected String getTableName() {
    return "ctr.tb_parametro_desempenho";
  }

  @Override
  protected CreateAnexoDTO getAnexoData(ImportacaoData data, MultipartFile file) {
    LocalDateTime now = LocalDateTime.now();
    // Builds a path of module acronym, year, month and day. Month and day are not zero-padded, so
    // month 3 appears as "3", not "03", and uploads on the same day share one folder.
    String hierarquia = String.format("%s/%s/%s/%s", TipoModulo.GERAL.getSigla(), now.getYear(),
        now.getMonthValue(), now.getDayOfMonth());

    return CreateAnexoDTO.builder()
                         .modulo(TipoModulo.GERAL.getSigla())
                         .moduloItem("ParametroDesempenho")
                         .descricao(file.getOriginalFilename())
                         .hierarquia(hierarquia)
                         .file(file)
                         .build();
  }

  @Override
  protected ImportacaoBase createImportacao(ImportacaoData data, MultipartFile file, Usuario usuario) {
    // Starts from the base import record, then adds the company id and the ESTRUTURA_CONTRATO
    // import type.
    ImportacaoBase importacao = super.createImportacao(data, file, usuario);
    Empresa empresa = data.getProperty(EMPRESA_KEY);
    importacao.setIdEmpresa(empresa.getId());
    importacao.setTipoImportacao(TipoImportacao.ESTRUTURA_CONTRATO);
    return importacao;
  }

  @Override
  public void preload(@NotNull List<ParametroDesempenhoSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
    Empresa empresa = data.getProperty(EMPRESA_KEY);

    // Collect all item contract numbers from DTOs
    Set<String> itemContratoNros = dtos.stream()
                                       .map(ParametroDesempenhoSheetDTO::getItemContrato)
                                       .filter(item -> item != null && !item.isBlank())
                                       .collect(Collectors.toSet());

    // Load estruturas contrato and index by nro_item
    Map<String, EstruturaContrato> estruturasContratoMap = Collections.emptyMap();
    // The query is skipped when no row names a contract item. The map is then empty rather than
    // absent, and later lookups simply miss.
    if (!itemContratoNros.isEmpty()) {
      // The query gets the raw cell strings plus the company id, but the results are keyed by the
      // normalized nroItem. validate and toEntity normalize the cell text the same way before
      // lookup. When two results normalize to the same key, the first one returned is kept.
      estruturasContratoMap = estruturaContratoDAO.findAllByBusinessKeys(
              Set.of(empresa.getId()), itemContratoNros, null)
          .stream()
          .collect(Collectors.toMap(
              ec -> RegExpUtil.normalize(ec.getNroItem()),
              Function.identity(),
              (a, b) -> a  // Handle duplicates by keeping first
          ));
    }
    // Stored even when empty, so later hooks always find a map under this key.
    data.setProperty(ESTRUTURAS_CONTRATO_MAP_KEY, estruturasContratoMap);
  }

  @Override
  public void validate(@NotNull ParametroDesempenhoSheetDTO dto, @NotNull Usuario usuario,
                       @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
    Map<String, EstruturaContrato> estruturasContratoMap = data.getProperty(ESTRUTURAS_CONTRATO_MAP_KEY);

    // Validate conditional rule: exactly one of TipoAtivo or GrupoAtivo required based on TipoParametro
    if (dto.getTipoParametro() != null
        && (dto.getTipoParametro() == TipoParametroDesempenho.PARAMETRO_MANUTENCAO
        || dto.getTipoParametro() == TipoParametroDesempenho.PARAMETRO_CONSERVACAO)) {
      // For maintenance or conservation parameters, exactly one of the two must be filled: both
      // empty or both filled adds the error. Other types, and a missing type, skip this rule.
      if ((dto.getTipoAtivo() == null && dto.getGrupoAtivo() == null)
          || (dto.getTipoAtivo() != null && dto.getGrupoAtivo() != null)) {
        validationContext.addError("Ao menos Tipo Ativo ou Grupo Ativo devem ser informados quando Tipo Parâmetro é Manutenção ou Conservação.");
      }
    }

    // Validate item contract exists if provided
    if (dto.getItemContrato() != null && !dto.getItemContrato().isBlank()) {
      String normalizedItem = RegExpUtil.normalize(dto.getItemContrato());
      // Only a non-blank item that does not match after normalization is reported. A blank cell is
      // treated as "no item".
      if (!estruturasContratoMap.containsKey(normalizedItem)) {
        validationContext.addError("Item Contrato não encontrado: " + dto.getItemContrato() + ".");
      }
    }
  }

  @Override
  public ParametroDesempenho toEntity(@NotNull ParametroDesempenhoSheetDTO dto, @NotNull Usuario usuario,
                                      @NotNull ImportacaoData data, @NotNull RowInfo<ParametroDesempenhoSheetDTO> row) {
    Empresa empresa = data.getProperty(EMPRESA_KEY);
    Map<String, EstruturaContrato> estruturasContratoMap = data.getProperty(ESTRUTURAS_CONTRATO_MAP_KEY);

    ParametroDesempenho parametro = new ParametroDesempenho();
    parametro.setIdEmpresa(empresa.getId());
    // The timestamp is taken per row, so rows in one import can differ slightly.
    parametro.setDatHorCadastro(LocalDateTime.now());
    parametro.setIdUsuarioIns(usuario.getId());
    parametro.setDescricao(dto.getDescricao());
    parametro.setOrdem(dto.getOrdem());
    parametro.setTipoParametro(dto.getTipoParametro());
    parametro.setTipoAtivo(dto.getTipoAtivo());
    parametro.setGrupoAtivo(dto.getGrupoAtivo());
    parametro.setTipoEntrega(dto.getTipoEntrega());

    // Set contract item reference if provided and found
    if (dto.getItemContrato() != null && !dto.getItemContrato().isBlank()) {
      String normalizedItem = RegExpUtil.normalize(dto.getItemContrato());
      EstruturaContrato estrutura = estruturasContratoMap.get(normalizedItem);
      // An unmatched item leaves idItemContrato unset. validate has already reported such rows.
      if (estrutura != null) {
        parametro.setIdItemContrato(estrutura.getId().getIdEstrutura());
      }
    }

    return parametro;
  }

  @Override
  public void saveEntities(List<ParametroDesempenho> entities, ImportacaoData importacaoData, Usuario usuario) {
    // Returning early avoids asking the DAO for an id when there is nothing to save.
    if (entities.isEmpty()) {
      return;
    }
    // One id is fetched for the whole batch and then incremented locally. With nextId 10 and three
    // new entities, they get 10, 11 and 12. Entities that already have an id keep it and use up no
    // number.
    int nextId = parametroDesempenhoDAO.getNextId();
    for (ParametroDesempenho entity : entities) {
      if (entity.getId() == null) {
        entity.setId(nextId++);
      }
    }
    parametroDesempenhoDAO.saveAllAndFlush(entities);
  }
}
