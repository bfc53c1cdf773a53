/*
 * Imports road marking elements from a spreadsheet on top of the shared signage importer, adding
 * three columns and a color lookup. preload runs the inherited preload, then loads every
 * ReferenciaAtivo of this importer's TipoAtivo into a map keyed by name and reference type and
 * stores it on the ImportacaoData. validate and mapSpecificFields read that map back from the same
 * ImportacaoData, so preload must have run on it first. validate reports a color with no matching
 * COR_MARCA reference, and mapSpecificFields turns the color name into that reference's id.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.horizontal.marcasViarias;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalMarcaViaria;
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
public class ElementoSinalizacaoHorizontalMarcasViariasImporter
    extends ElementoSinalizacaoImporter<
        ElementoSinalizacaoHorizontalMarcasViariasSheetDTO, ElementoSinalizacaoHorizontalMarcaViaria> {

  /**
   * Property name under which preload stores the reference map and validate and mapSpecificFields
   * fetch it; all three uses must agree on it.
   */
  private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

  public ElementoSinalizacaoHorizontalMarcasViariasImporter(
      ImportDataManager dataManager,
      ImportacaoService importacaoService,
      TipoElementoDAO tipoElementoDAO,
      RodoviaDAO rodoviaDAO,
      CoreService coreService,
      ReferenciaAtivoDAO referenciaAtivoDAO,
      ElementoDAO elementoDAO) {
    super(ElementoSinalizacaoHorizontalMarcasViariasSheetDTO.class,
        dataManager,
        importacaoService,
        tipoElementoDAO,
        rodoviaDAO,
        coreService,
        referenciaAtivoDAO,
        elementoDAO);
    // Columns are registered once, when the component is built and after super(...) has returned,
    // so every import run by this instance sees the same columns.
    registerColumns();
  }

  /**
   * Ties each sheet header to the DTO property it fills; 'Cor marca viária' feeds corMarca, which
   * validate and mapSpecificFields resolve against the reference map.
   */
  private void registerColumns() {
    registerColumn("Faixa", "faixa", true, -1);
    registerColumn("Extensão (m)", "extensao", true, -1);
    registerColumn("Cor marca viária", "corMarca", true, -1);
  }

  @Override
  public void preload(
      @NotNull List<ElementoSinalizacaoHorizontalMarcasViariasSheetDTO> dtos,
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
      @NotNull ElementoSinalizacaoHorizontalMarcasViariasSheetDTO dto,
      @NotNull Usuario usuario,
      @NotNull ValidationContext validationContext,
      @NotNull ImportacaoData data) {
    super.validate(dto, usuario, validationContext, data);

    // A blank color is not checked; a filled one must match a reference with that exact name and
    // type COR_MARCA, so a name stored only under another reference type is still reported as not
    // found.
    Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap =
        data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

    // Validar referência
    if (dto.getCorMarca() != null
        && !referenciaAtivosMap.containsKey(
        new ReferenciaAtivoKey(dto.getCorMarca(), TipoReferencia.COR_MARCA))) {
      validationContext.addError("Cor da marca viária não encontrada: " + dto.getCorMarca());
    }
  }

  @Override
  protected void mapSpecificFields(
      ElementoSinalizacaoHorizontalMarcasViariasSheetDTO dto,
      ElementoSinalizacaoHorizontalMarcaViaria elemento,
      ImportacaoData data,
      RowInfo<ElementoSinalizacaoHorizontalMarcasViariasSheetDTO> rowInfo) {
    Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap =
        data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);
    // Uses the same name and type key as validate; a key with no entry gives an empty Optional, so
    // idCorMarca becomes null instead of the lookup throwing.
    elemento.setIdCorMarca(Optional.ofNullable(
        referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorMarca(), TipoReferencia.COR_MARCA)))
        .map(ReferenciaAtivo::getId)
        .orElse(null));
  }

  @Override
  protected ElementoSinalizacaoHorizontalMarcaViaria createElementoInstance() {
    return new ElementoSinalizacaoHorizontalMarcaViaria();
  }

  @Override
  public TipoAtivo getTipoAtivo() {
    // Also decides which references preload loads, since preload passes this value to
    // findAllByTipoAtivo.
    return TipoAtivo.SINALIZACAO_HORIZONTAL_MARCA_VIARIA;
  }

  @Override
  protected String getTableName() {
    return "gac.tb_elemento_sinalizacao_horizontal_marca_viaria";
  }

}
