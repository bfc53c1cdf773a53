/*
 * Imports spreadsheet rows of drainage monitoring data for the OBRA_ARTE_CORRENTE asset type into
 * MonitoracaoDrenagem records, on top of the shared MonitoracaoImporter flow. The constructor
 * registers the sheet columns. preload then loads the reference assets of this type once and
 * stores them in the ImportacaoData under a fixed key. validate, validateElementSpecificFields and
 * mapSpecificFields read that map back to resolve forma and material names without further
 * queries, so preload must run before them. validate also adds cross-field errors tying the
 * conservation state and the "Sim"/"Não" answers to the matching attendance parameters.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.drenagem;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoDrenagem;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.services.importacao.preProcessors.DefaultPreProcessors;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
@Slf4j
public class MonitoracaoDrenagemImporter extends MonitoracaoImporter<MonitoracaoDrenagemSheetDTO, MonitoracaoDrenagem> {
  /**
   * Key shared by preload, which writes the reference map into ImportacaoData, and by every method
   * that reads it back; the writer and the readers must use the same key or the lookups get null.
   */
  private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

  public MonitoracaoDrenagemImporter(
      ImportDataManager dataManager,
      ImportacaoService importacaoService,
      CoreService coreService,
      ElementoDAO elementoDAO,
      MonitoracaoDAO<MonitoracaoDrenagem> monitoracaoDAO,
      MonitoradorDAO monitoradorDAO,
      ReferenciaAtivoDAO referenciaAtivoDAO) {
    super(
        MonitoracaoDrenagemSheetDTO.class,
        dataManager,
        importacaoService,
        elementoDAO,
        monitoracaoDAO,
        coreService,
        monitoradorDAO,
        referenciaAtivoDAO);
    // Columns are registered in the constructor, so they are in place before any sheet is parsed.
    this.registerColumns();
    // Only the direcaoCurso field has the NAO_SE_APLICA pre-processor disabled; every other
    // registered field keeps it.
    disablePreProcessorForField(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(), "direcaoCurso");
  }

  /**
   * Each call binds a sheet header to a DTO field. The list forms add alternative headers, such as
   * the "Extensão.*" pattern for extension headers with a suffix. The two conservation-year
   * columns are the only ones registered with false as the third argument.
   */
  private void registerColumns() {
    registerColumn("KM Final", "kmFinal", true, -1);
    registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);
    registerColumn("Sigla da OAC", List.of("Sigla"), "siglaOac", true, -1);
    registerColumn("Forma", "forma", true, -1);
    registerColumn("Material", "material", true, -1);
    registerColumn("Classificação", List.of("Classificação Drenagem"), "classificacaoDrenagem", true, -1);
    registerColumn("Direção Curso", "direcaoCurso", true, -1);
    registerColumn("Ambiente", "ambiente", true, -1);
    registerColumn("Parâmetro da OAC", "parametroOac", true, -1);
    registerColumn("Indicador de Classificação da Rodovia", "indicadorClassificacaoRodovia", true, -1);
    registerColumn("Estado de conservação da OAC (Ano Concessão - 1)", "estadoConservacaoAno1", false, -1);
    registerColumn("Estado de conservação da OAC (Ano Concessão - 2)", "estadoConservacaoAno2", false, -1);
    registerColumn("Necessita ampliação de capacidade hidráulica", "necessitaAmpliacaoCapacidadeHidraulica", true, -1);
    registerColumn("Necessidade de continuidade de segmentos", "necessidadeSegmentos", true, -1);
    registerColumn("Parâmetro Ampliação de Capacidade", "parametroAmpliacaoCapacidade", true, -1);
    registerColumn("Parâmetro Segmentos Contínuos", "parametroSegmentosContinuos", true, -1);
    registerColumn("No canteiro central", "noCanteiroCentral", true, -1);
  }

  @Override
  public TipoAtivo getTipoAtivo() {
    // preload also uses this value to pick which reference assets to load.
    return TipoAtivo.OBRA_ARTE_CORRENTE;
  }

  @Override
  protected MonitoracaoDrenagem createMonitoracaoInstance() {
    return new MonitoracaoDrenagem();
  }

  @Override
  protected String getCodigoComplementar(@NotNull MonitoracaoDrenagemSheetDTO dto, @NotNull ImportacaoData data) {
    // The direction enum's code becomes the complementary code; an empty direction cell gives
    // null.
    return dto.getDirecaoCurso() != null ? dto.getDirecaoCurso().getCode() : null;
  }

  @Override
  public void preload(@NotNull List<MonitoracaoDrenagemSheetDTO> dtos, @NotNull Usuario usuario,
                      @NotNull ImportacaoData data) {
    super.preload(dtos, usuario, data);

    // References are keyed by name plus reference type, so a forma and a material can share a
    // name. The merge function keeps the first entry the DAO returns when two references have the
    // same name and type, instead of letting toMap throw on the duplicate key.
    Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = referenciaAtivoDAO.findAllByTipoAtivo(this.getTipoAtivo()).stream()
        .collect(Collectors.toMap(m -> new ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()), Function.identity(), (a, b) -> a));
    data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void validate(@NotNull MonitoracaoDrenagemSheetDTO dto, @NotNull Usuario usuario,
                       @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
    super.validate(dto, usuario, validationContext, data);
    // The cast relies on preload having stored this map; if preload did not run, the map is null
    // and the containsKey call below throws.
    Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

    // Validate forma if present
    if (dto.getForma() != null
        && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getForma(), TipoReferencia.FORMA))) {
      // The lookup needs an exact name under TipoReferencia.FORMA, so a name registered only as a
      // material still yields this error.
      validationContext.addError("Forma não encontrada: " + dto.getForma());
    }

    // Bom ou Regular -> parametroOac = ATENDIDO
    // Precário -> parametroOac = NAO_ATENDIDO
    if (dto.getEstadoConservacao() == MonitoracaoDesempenho.BOM
        || dto.getEstadoConservacao() == MonitoracaoDesempenho.REGULAR) {
      // Bom and Regular both require Atendido here. Example: Regular with Não atendido adds this
      // error.
      if (dto.getParametroOac() != TipoStatusAtendimento.ATENDIDO) {
        validationContext.addError("Campo 'Parâmetro da OAC' deve ser 'Atendido' quando 'Estado de conservação da OAC' é 'Bom' ou 'Regular'");
      }
    } else if (dto.getEstadoConservacao() == MonitoracaoDesempenho.PRECARIO) {
      // Any other estadoConservacao, including null, skips both parametroOac checks.
      if (dto.getParametroOac() != TipoStatusAtendimento.NAO_ATENDIDO) {
        validationContext.addError("Campo 'Parâmetro da OAC' deve ser 'Não atendido' quando 'Estado de conservação da OAC' é 'Precário'");
      }
    }

    // Bom -> indicadorClassificacaoRodovia = ATENDIDO
    // Regular ou Precário -> indicadorClassificacaoRodovia = NAO_ATENDIDO
    if (dto.getEstadoConservacao() == MonitoracaoDesempenho.BOM) {
      // Regular falls in a different group here than in the parametroOac rule. Example: a Regular
      // row with Atendido in both fields passes the check above but gets the error on the
      // indicator from the branch below.
      if (dto.getIndicadorClassificacaoRodovia() != TipoStatusAtendimento.ATENDIDO) {
        validationContext.addError("Campo 'Indicador de classificação da rodovia' deve ser 'Atendido' quando 'Estado de conservação da OAC' é 'Bom'");
      }
    } else if (dto.getEstadoConservacao() == MonitoracaoDesempenho.PRECARIO
        || dto.getEstadoConservacao() == MonitoracaoDesempenho.REGULAR) {
      if (dto.getIndicadorClassificacaoRodovia() != TipoStatusAtendimento.NAO_ATENDIDO) {
        validationContext.addError("Campo 'Indicador de classificação da rodovia' deve ser 'Não atendido' quando 'Estado de conservação da OAC' é 'Precário' ou 'Regular'");
      }
    }

    // necessitaAmpliacaoCapacidadeHidraulica = Sim -> parametroAmpliacaoCapacidade = NAO_ATENDIDO
    // necessitaAmpliacaoCapacidadeHidraulica = Nao -> parametroAmpliacaoCapacidade = ATENDIDO
    if (dto.getNecessitaAmpliacaoCapacidadeHidraulica() != null) {
      // The answer is normalized and then compared with "sim" and "nao" ignoring case; a value
      // matching neither adds no error.
      String ampliacaoNorm = RegExpUtil.normalize(dto.getNecessitaAmpliacaoCapacidadeHidraulica());
      if ("sim".equalsIgnoreCase(ampliacaoNorm)) {
        if (dto.getParametroAmpliacaoCapacidade() != TipoStatusAtendimento.NAO_ATENDIDO) {
          validationContext.addError("Campo 'Parâmetro Ampliação de Capacidade' deve ser 'Não atendido' quando 'Necessita ampliação de capacidade hidráulica' é 'Sim'");
        }
      } else if ("nao".equalsIgnoreCase(ampliacaoNorm)) {
        if (dto.getParametroAmpliacaoCapacidade() != TipoStatusAtendimento.ATENDIDO) {
          validationContext.addError("Campo 'Parâmetro Ampliação de Capacidade' deve ser 'Atendido' quando 'Necessita ampliação de capacidade hidráulica' é 'Não'");
        }
      }
    }

    // necessidadeSegmentos = Sim -> parametroSegmentosContinuos = NAO_ATENDIDO
    // necessidadeSegmentos = Nao -> parametroSegmentosContinuos = ATENDIDO
    if (dto.getNecessidadeSegmentos() != null) {
      // The same Sim/Não rule as the hydraulic capacity check above, applied to segment
      // continuity; unrecognized answers are not checked.
      String segmentosNorm = RegExpUtil.normalize(dto.getNecessidadeSegmentos());
      if ("sim".equalsIgnoreCase(segmentosNorm)) {
        if (dto.getParametroSegmentosContinuos() != TipoStatusAtendimento.NAO_ATENDIDO) {
          validationContext.addError("Campo 'Parâmetro Segmentos Contínuos' deve ser 'Não atendido' quando 'Necessidade de continuidade de segmentos' é 'Sim'");
        }
      } else if ("nao".equalsIgnoreCase(segmentosNorm)) {
        if (dto.getParametroSegmentosContinuos() != TipoStatusAtendimento.ATENDIDO) {
          validationContext.addError("Campo 'Parâmetro Segmentos Contínuos' deve ser 'Atendido' quando 'Necessidade de continuidade de segmentos' é 'Não'");
        }
      }
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void mapSpecificFields(MonitoracaoDrenagemSheetDTO dto, Elemento elemento, MonitoracaoDrenagem monitoracao, ImportacaoData data, RowInfo<MonitoracaoDrenagemSheetDTO> row) {
    // The same reference map that preload stored, used here to turn the forma name into an id.
    Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

    // The sigla is copied only when the classification is not SUPERFICIAL, which includes a null
    // classification. A blank sigla is skipped and leaves the monitoracao's sigla as it was.
    if (dto.getClassificacaoDrenagem() != TipoClassificacaoDrenagem.SUPERFICIAL) {
      Optional.ofNullable(dto.getSiglaOac())
          .filter(s -> !s.isBlank())
          .ifPresent(monitoracao::setSigla);
    }

    // A forma name missing from the map makes the Optional empty, so idForma is left unset;
    // validate has already reported that name.
    Optional.ofNullable(dto.getForma())
        .map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getForma(), TipoReferencia.FORMA)))
        .ifPresent(forma -> monitoracao.setIdForma(forma.getId()));

    monitoracao.setClassificacaoDrenagem(dto.getClassificacaoDrenagem());
    monitoracao.setDirecaoCurso(dto.getDirecaoCurso());
    monitoracao.setAmbiente(dto.getAmbiente());
    monitoracao.setParametroOac(dto.getParametroOac());
    monitoracao.setIndicadorClassificacaoRodovia(dto.getIndicadorClassificacaoRodovia());
    monitoracao.setEstadoConservacaoAno1(dto.getEstadoConservacaoAno1());
    monitoracao.setEstadoConservacaoAno2(dto.getEstadoConservacaoAno2());
    if (dto.getNecessitaAmpliacaoCapacidadeHidraulica() != null) {
      // Only trim is applied here, not the normalization used in validate. The result is 'S' only
      // for "sim" in any case, so " SIM " gives 'S', and any other text, such as "Não", gives 'N'.
      // A null answer leaves the field unset.
      monitoracao.setNecessitaAmpliacaoCapacidadeHidraulica("sim".equalsIgnoreCase(dto.getNecessitaAmpliacaoCapacidadeHidraulica().trim()) ? 'S' : 'N');
    }
    monitoracao.setParametroAmpliacaoCapacidade(dto.getParametroAmpliacaoCapacidade());
    if (dto.getNecessidadeSegmentos() != null) {
      // Same conversion as above: 'S' only for a trimmed "sim", 'N' for any other non-null text.
      monitoracao.setNecessidadeSegmentos("sim".equalsIgnoreCase(dto.getNecessidadeSegmentos().trim()) ? 'S' : 'N');
    }
    monitoracao.setNoCanteiroCentral(formatSimNao(dto.getNoCanteiroCentral()));
    monitoracao.setParametroSegmentosContinuos(dto.getParametroSegmentosContinuos());
  }

  @Override
  @SuppressWarnings("unchecked")
  protected boolean validateElementSpecificFields(MonitoracaoDrenagemSheetDTO dto, Elemento elemento,
                                                  ValidationContext validationContext, ImportacaoData data) {
    boolean isValid = true;
    // The same map holds materials, which are looked up here under TipoReferencia.MATERIAL.
    Map<ReferenciaAtivoKey, ReferenciaAtivo> materiaisMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);
    ReferenciaAtivo material = Optional.ofNullable(dto.getMaterial())
        .map(m -> materiaisMap.get(new ReferenciaAtivoKey(m, TipoReferencia.MATERIAL)))
        .orElse(null);
    // An error is raised only when a material was given but not found; an empty cell, seen as
    // null, passes.
    if (dto.getMaterial() != null && material == null) {
      validationContext.addError("Material não encontrado: %s".formatted(dto.getMaterial()));
      isValid = false;
    }
    return isValid;
  }

  @Override
  protected String getTableName() {
    // Schema-qualified table name that the base importer uses for this monitoring type.
    return "gac.tb_monitoracao_drenagem";
  }
}
