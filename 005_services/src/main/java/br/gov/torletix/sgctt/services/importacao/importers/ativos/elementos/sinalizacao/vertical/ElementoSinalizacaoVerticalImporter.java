/*
 * Imports rows from vertical road-signage sheets into ElementoSinalizacaoVertical records,
 * building on the generic signage importer. preload fetches the reference entries for this asset
 * type once and stores them in the shared ImportacaoData under a fixed key. validate and
 * mapSpecificFields read that map back, so preload has to run first for the same ImportacaoData.
 * validate reports each filled-in name that has no entry for its reference type, while
 * mapSpecificFields leaves the matching id unset in that case. Plain numeric and text columns are
 * copied straight across.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.vertical;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoSinalizacaoVertical;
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

import static br.gov.torletix.sgctt.ativos.enums.TipoReferencia.COR_PELICULA_1;
import static br.gov.torletix.sgctt.ativos.enums.TipoReferencia.COR_PELICULA_2;
import static br.gov.torletix.sgctt.ativos.enums.TipoReferencia.COR_PELICULA_3;
import static br.gov.torletix.sgctt.ativos.enums.TipoReferencia.MATERIAL_CHAPA;
import static br.gov.torletix.sgctt.ativos.enums.TipoReferencia.MATERIAL_SUPORTE;
import static br.gov.torletix.sgctt.ativos.enums.TipoReferencia.SUPORTE_FIXACAO;

/**
 * Importador específico para Elementos de Sinalização Vertical
 */
@Slf4j
@Component
@Validated
public class ElementoSinalizacaoVerticalImporter extends ElementoSinalizacaoImporter<ElementoSinalizacaoVerticalSheetDTO, ElementoSinalizacaoVertical> {

	/**
	 * preload, validate and mapSpecificFields all use this key to pass the reference-entry map
	 * through ImportacaoData.
	 */
	private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

	public ElementoSinalizacaoVerticalImporter(ImportDataManager dataManager,
											   ImportacaoService importacaoService,
											   TipoElementoDAO tipoElementoDAO,
											   RodoviaDAO rodoviaDAO,
											   CoreService coreService,
											   ReferenciaAtivoDAO referenciaAtivoDAO,
											   ElementoDAO elementoDAO) {
		super(ElementoSinalizacaoVerticalSheetDTO.class, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);
		// This runs after super, so registration uses the fully built parent, and the columns are
		// registered once per importer instance.
		registerColumns();
	}

	private void registerColumns() {
		// Each call pairs a sheet header with the DTO property it fills, and every column here
		// passes the same last two arguments.
		registerColumn("Extensão (m)", "extensao", true, -1);
		registerColumn("km final", "kmFinal", true, -1);
		registerColumn("Faixa", "faixa", true, -1);
		registerColumn("Material da Chapa", "materialChapa", true, -1);
		registerColumn("Largura da Chapa (m)", "larguraChapa", true, -1);
		registerColumn("Altura da Chapa (m)", "alturaChapa", true, -1);
		registerColumn("Área da Chapa (m²)", "areaChapa", true, -1);
		registerColumn("Material Suporte de fixação", "materialSuporteFixacao", true, -1);
		registerColumn("Tipo suporte de fixação", "tipoSuporteFixacao", true, -1);
		registerColumn("Código da placa", "codigoPlaca", true, -1);
		registerColumn("Quantidade de películas", "quantidadePeliculas", true, -1);
		registerColumn("Película 1 Tipo", "pelicula1Tipo", true, -1);
		registerColumn("Película 1 Cor", "pelicula1Cor", true, -1);
		registerColumn("Película 2 Tipo", "pelicula2Tipo", true, -1);
		registerColumn("Película 2 Cor", "pelicula2Cor", true, -1);
		registerColumn("Película 3 Tipo", "pelicula3Tipo", true, -1);
		registerColumn("Película 3 Cor", "pelicula3Cor", true, -1);
	}

	@Override
	public void preload(@NotNull List<ElementoSinalizacaoVerticalSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
		// Parent preloading runs first, then one query loads all reference entries for
		// SINALIZACAO_VERTICAL, so later rows need no further lookups.
		super.preload(dtos, usuario, data);
		// Entries are keyed by name plus reference type, so one name can exist as both a chapa
		// material and a suporte material without clashing. If two entries share both name and
		// type, the merge function keeps the first one returned.
		var materiaisMap = referenciaAtivoDAO.findAllByTipoAtivo(getTipoAtivo()).stream()
				.collect(Collectors.toMap(
						m -> new ReferenciaAtivoKey(
								m.getNome(),
								m.getTipoReferencia()),
						Function.identity(),
						(a, b) -> a
				));
		data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, materiaisMap);
	}

	@Override
	public void validate(@NotNull ElementoSinalizacaoVerticalSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {

		// Parent checks run first, and errors from both levels collect in the same
		// validationContext.
		super.validate(dto, usuario, validationContext, data);

		// This unchecked cast relies on preload having stored the map in this same ImportacaoData.
		var referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

		var materialChapa = Optional.ofNullable(dto.getMaterialChapa())
				.map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, MATERIAL_CHAPA)))
				.orElse(null);
		// An empty (null) cell is allowed; only a filled-in name with no MATERIAL_CHAPA entry is
		// an error. For example, "Aço" with no such entry gives "Material da Chapa não encontrado:
		// Aço".
		if (dto.getMaterialChapa() != null && materialChapa == null) {
			validationContext.addError("Material da Chapa não encontrado: %s".formatted(dto.getMaterialChapa()));
		}

		var materialSuporte = Optional.ofNullable(dto.getMaterialSuporteFixacao())
				.map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, MATERIAL_SUPORTE)))
				.orElse(null);
		if (dto.getMaterialSuporteFixacao() != null && materialSuporte == null) {
			validationContext.addError("Material do Suporte de Fixação não encontrado: %s".formatted(dto.getMaterialSuporteFixacao()));
		}

		// The support type is looked up under SUPORTE_FIXACAO, which is a separate type from the
		// material looked up under MATERIAL_SUPORTE above.
		var tipoSuporte = Optional.ofNullable(dto.getTipoSuporteFixacao())
				.map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, SUPORTE_FIXACAO)))
				.orElse(null);
		if (dto.getTipoSuporteFixacao() != null && tipoSuporte == null) {
			validationContext.addError("Tipo do Suporte de Fixação não encontrado: %s".formatted(dto.getTipoSuporteFixacao()));
		}

		// Each película colour is checked against its own reference type, so a colour registered
		// only for película 1 is rejected in the película 2 column.
		if (dto.getPelicula1Cor() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getPelicula1Cor(), COR_PELICULA_1))) {
			validationContext.addError("Cor da pelicula 1 não encontrada: %s".formatted(dto.getPelicula1Cor()));
		}
		if (dto.getPelicula2Cor() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getPelicula2Cor(), COR_PELICULA_2))) {
			validationContext.addError("Cor da pelicula 2 não encontrada: %s".formatted(dto.getPelicula2Cor()));
		}
		if (dto.getPelicula3Cor() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getPelicula3Cor(), COR_PELICULA_3))) {
			validationContext.addError("Cor da pelicula 3 não encontrada: %s".formatted(dto.getPelicula3Cor()));
		}
	}

	/**
	 * Copies a row onto the entity. The name lookups repeat those in validate, but a failed lookup
	 * is skipped instead of reported, so that id field stays untouched.
	 */
	@Override
	protected void mapSpecificFields(ElementoSinalizacaoVerticalSheetDTO dto, ElementoSinalizacaoVertical elemento, ImportacaoData data, RowInfo<ElementoSinalizacaoVerticalSheetDTO> row) {

		var referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

		// Only the reference entry's id is stored on the entity, not its name.
		Optional.ofNullable(dto.getMaterialChapa())
				.map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, MATERIAL_CHAPA)))
				.ifPresent(materialChapa -> elemento.setIdMaterialChapa(materialChapa.getId()));
		Optional.ofNullable(dto.getMaterialSuporteFixacao())
				.map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, MATERIAL_SUPORTE)))
				.ifPresent(materialSuporte -> elemento.setIdMaterialSuporte(materialSuporte.getId()));
		Optional.ofNullable(dto.getTipoSuporteFixacao())
				.map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, SUPORTE_FIXACAO)))
				.ifPresent(tipoSuporteFixacao -> elemento.setIdTipoSuporte(tipoSuporteFixacao.getId()));

		// Dimensions and película count pass through as given. areaChapa is taken from its own
		// column, not computed from width and height.
		elemento.setLarguraChapa(dto.getLarguraChapa());
		elemento.setAlturaChapa(dto.getAlturaChapa());
		elemento.setAreaChapa(dto.getAreaChapa());
		elemento.setQuantidadePeliculas(dto.getQuantidadePeliculas());
		// The classification comes from the code that elemento already carries at this point, not
		// from a sheet column, so it depends on that code being set before this method runs.
		elemento.setClassificacaoSinalizacao(TipoClassificacaoSinalizacaoVertical.fromElementoCodigo(elemento.getCodigo()));
		elemento.setCodigoPlaca(dto.getCodigoPlaca());
		// Película types are stored as text with no reference lookup, unlike the colours that
		// follow.
		elemento.setTipoPelicula1(dto.getPelicula1Tipo());
		Optional.ofNullable(dto.getPelicula1Cor())
				.map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, COR_PELICULA_1)))
				.ifPresent(corPelicula1 -> elemento.setIdCorPelicula1(corPelicula1.getId()));
		elemento.setTipoPelicula2(dto.getPelicula2Tipo());
		Optional.ofNullable(dto.getPelicula2Cor())
				.map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, COR_PELICULA_2)))
				.ifPresent(corPelicula2 -> elemento.setIdCorPelicula2(corPelicula2.getId()));
		elemento.setTipoPelicula3(dto.getPelicula3Tipo());
		Optional.ofNullable(dto.getPelicula3Cor())
				.map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, COR_PELICULA_3)))
				.ifPresent(corPelicula3 -> elemento.setIdCorPelicula3(corPelicula3.getId()));
	}

	@Override
	protected ElementoSinalizacaoVertical createElementoInstance() {
		// Returns a new entity on each call, so rows never share an instance.
		return new ElementoSinalizacaoVertical();
	}

	@Override
	protected String getTableName() {
		// Schema-qualified table name handed to the parent.
		return "gac.tb_elemento_sinalizacao_vertical";
	}

	@Override
	public TipoAtivo getTipoAtivo() {
		// This value also selects which reference entries preload fetches.
		return TipoAtivo.SINALIZACAO_VERTICAL;
	}
}
