/*
 * Imports tachas and tachões elements from a spreadsheet on top of the shared signage importer,
 * adding five color columns and its own code generation. preload runs the inherited preload, then
 * stores on the ImportacaoData a map of every ReferenciaAtivo of this TipoAtivo keyed by name and
 * reference type. validate and mapSpecificFields read that map back, so preload must run first on
 * the same data. Each color is checked and resolved against the reference type of its own column,
 * and generateCodigo delegates to the injected TachasTachoesCodigoGenerator within a session
 * obtained through the inherited helper.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.horizontal.tachasTachoes;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.CodigoGeneratorSession;
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.importacao.codigo.TachasTachoesCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.ElementoSinalizacaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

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
public class ElementoSinalizacaoHorizontalTachasTachoesImporter
    extends ElementoSinalizacaoImporter<
        ElementoSinalizacaoHorizontalTachasTachoesSheetDTO,
        ElementoSinalizacaoHorizontalTachaTachao> {

  /**
   * Property name shared by preload, validate and mapSpecificFields for the reference map stored
   * on ImportacaoData.
   */
  private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

  /**
   * Injected generator that generateCodigo uses for every row's codigo.
   */
  private final TachasTachoesCodigoGenerator codigoGenerator;

  public ElementoSinalizacaoHorizontalTachasTachoesImporter(
      ImportDataManager dataManager,
      ImportacaoService importacaoService,
      TipoElementoDAO tipoElementoDAO,
      RodoviaDAO rodoviaDAO,
      CoreService coreService,
      ReferenciaAtivoDAO referenciaAtivoDAO,
      ElementoDAO elementoDAO,
      TachasTachoesCodigoGenerator codigoGenerator) {
    super(ElementoSinalizacaoHorizontalTachasTachoesSheetDTO.class,
        dataManager,
        importacaoService,
        tipoElementoDAO,
        rodoviaDAO,
        coreService,
        referenciaAtivoDAO,
        elementoDAO);
    this.codigoGenerator = codigoGenerator;
    registerColumns();
  }

  private void registerColumns() {
    registerColumn("Extensão (m)", "extensao", true, -1);
    registerColumn("Cor Bordo Esquerdo", "corBordoEsquerdo", true, -1);
    registerColumn("Cor Bordo Direito", "corBordoDireito", true, -1);
    // These three calls also pass the spelling without a space before the digit, such as 'Cor
    // Eixo1', in a list next to the main header.
    registerColumn("Cor Eixo 1", List.of("Cor Eixo1"), "corEixo1", true, -1);
    registerColumn("Cor Eixo 2", List.of("Cor Eixo2"), "corEixo2", true, -1);
    registerColumn("Cor Eixo 3", List.of("Cor Eixo3"), "corEixo3", true, -1);
  }

  @Override
  public void preload(
      @NotNull List<ElementoSinalizacaoHorizontalTachasTachoesSheetDTO> dtos,
      @NotNull Usuario usuario,
      @NotNull ImportacaoData data) {
    super.preload(dtos, usuario, data);

    // On a repeated name and type pair the first reference wins, because the merge function (a, b)
    // -> a stops Collectors.toMap from throwing on the duplicate key.
    Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap =
        referenciaAtivoDAO.findAllByTipoAtivo(getTipoAtivo()).stream()
            .collect(Collectors.toMap(
                m -> new ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()),
                Function.identity(),
                (a, b) -> a));

    data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
  }

  @Override
  public void validate(
      @NotNull ElementoSinalizacaoHorizontalTachasTachoesSheetDTO dto,
      @NotNull Usuario usuario,
      @NotNull ValidationContext validationContext,
      @NotNull ImportacaoData data) {
    super.validate(dto, usuario, validationContext, data);

    // Each color below is checked on its own and only when filled, so one row can collect from
    // zero to five errors. Each name is looked up with its column's reference type, so a name that
    // exists only as COR_EIXO_1 is reported as not found for Cor Eixo 2.
    Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = data.getProperty(
        REFERENCIA_ATIVOS_MAP_KEY);

    // Validar Cor Bordo Esquerdo
    if (dto.getCorBordoEsquerdo() != null
        && !referenciaAtivosMap.containsKey(
        new ReferenciaAtivoKey(dto.getCorBordoEsquerdo(), TipoReferencia.COR_BORDO_ESQUERDO))) {
      validationContext.addError("Cor Bordo Esquerdo não encontrada: " + dto.getCorBordoEsquerdo());
    }

    // Validar Cor Bordo Direito
    if (dto.getCorBordoDireito() != null
        && !referenciaAtivosMap.containsKey(
        new ReferenciaAtivoKey(dto.getCorBordoDireito(), TipoReferencia.COR_BORDO_DIREITO))) {
      validationContext.addError("Cor Bordo Direito não encontrada: " + dto.getCorBordoDireito());
    }

    // Validar Cor Eixo 1
    if (dto.getCorEixo1() != null
        && !referenciaAtivosMap.containsKey(
        new ReferenciaAtivoKey(dto.getCorEixo1(), TipoReferencia.COR_EIXO_1))) {
      validationContext.addError("Cor Eixo 1 não encontrada: " + dto.getCorEixo1());
    }

    // Validar Cor Eixo 2
    if (dto.getCorEixo2() != null
        && !referenciaAtivosMap.containsKey(
        new ReferenciaAtivoKey(dto.getCorEixo2(), TipoReferencia.COR_EIXO_2))) {
      validationContext.addError("Cor Eixo 2 não encontrada: " + dto.getCorEixo2());
    }

    // Validar Cor Eixo 3
    if (dto.getCorEixo3() != null
        && !referenciaAtivosMap.containsKey(
        new ReferenciaAtivoKey(dto.getCorEixo3(), TipoReferencia.COR_EIXO_3))) {
      validationContext.addError("Cor Eixo 3 não encontrada: " + dto.getCorEixo3());
    }
  }

  @Override
  protected void mapSpecificFields(
      ElementoSinalizacaoHorizontalTachasTachoesSheetDTO dto,
      ElementoSinalizacaoHorizontalTachaTachao elemento,
      ImportacaoData data,
      RowInfo<ElementoSinalizacaoHorizontalTachasTachoesSheetDTO> row) {
    // Each color uses the same name and type key as in validate, and a key with no entry leaves
    // that id null instead of throwing.
    Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap =
        data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

    // Mapear Cor Bordo Esquerdo
    elemento.setIdCorBordoEsquerdo(Optional.ofNullable(
        referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorBordoEsquerdo(), TipoReferencia.COR_BORDO_ESQUERDO)))
        .map(ReferenciaAtivo::getId)
        .orElse(null));

    // Mapear Cor Bordo Direito
    elemento.setIdCorBordoDireito(Optional.ofNullable(
        referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorBordoDireito(), TipoReferencia.COR_BORDO_DIREITO)))
        .map(ReferenciaAtivo::getId)
        .orElse(null));

    // Mapear Cor Eixo 1
    elemento.setIdCorEixo1(Optional.ofNullable(
        referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorEixo1(), TipoReferencia.COR_EIXO_1)))
        .map(ReferenciaAtivo::getId)
        .orElse(null));

    // Mapear Cor Eixo 2
    elemento.setIdCorEixo2(Optional.ofNullable(
        referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorEixo2(), TipoReferencia.COR_EIXO_2)))
        .map(ReferenciaAtivo::getId)
        .orElse(null));

    // Mapear Cor Eixo 3
    elemento.setIdCorEixo3(Optional.ofNullable(
        referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorEixo3(), TipoReferencia.COR_EIXO_3)))
        .map(ReferenciaAtivo::getId)
        .orElse(null));
  }

  @Override
  protected ElementoSinalizacaoHorizontalTachaTachao createElementoInstance() {
    return new ElementoSinalizacaoHorizontalTachaTachao();
  }

  @Override
  public TipoAtivo getTipoAtivo() {
    // Also decides which references preload loads, since preload passes this value to
    // findAllByTipoAtivo.
    return TipoAtivo.SINALIZACAO_HORIZONTAL_TACHA_TACHAO;
  }

  @Override
  protected String getTableName() {
    return "gac.tb_elemento_sinalizacao_horizontal_tacha_tachao";
  }

  @Override
  protected String generateCodigo(
      ElementoSinalizacaoHorizontalTachasTachoesSheetDTO dto,
      @NotNull ImportacaoData data) {

    // The inherited helper receives buildCodigoParams as a function so it can build parameters for
    // the DTO it hands in, which is why the lambda uses sessionDto rather than the current dto.
    CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(
        data,
        codigoGenerator,
        dto,
        sessionDto -> buildCodigoParams(sessionDto, data));

    // Parameters are built again for this row, so the codigo depends on this row's rodovia,
    // kmInicial and direcao plus empresa, and is generated within the session obtained above.
    return codigoGenerator.generateCodigo(buildCodigoParams(dto, data), session);
  }

  private GenerateCodigoParams buildCodigoParams(ElementoSinalizacaoHorizontalTachasTachoesSheetDTO dto, ImportacaoData data) {
    // Empresa is read from the ImportacaoData property 'empresa' rather than from the row, so
    // every row of one import gets the same value.
    return GenerateCodigoParams.builder()
        .rodovia(dto.getRodovia())
        .kmInicial(dto.getKmInicial())
        .direcao(dto.getDirecao())
        .empresa(data.getProperty("empresa"))
        .build();
  }

}
