/*
 * Imports pavement elements from spreadsheet rows. It declares the sheet columns, loads the
 * municipalities named in the batch into a shared map, and rejects rows whose municipality is not
 * in that map. It then copies the pavement fields onto a new entity and builds each element's
 * code. The city map travels through ImportacaoData from preload to validate and
 * mapSpecificFields, so preload must run on the batch before either of them. The super calls run
 * first in preload and validate, so the common element steps come before the city step.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.pavimento;

import br.gov.torletix.sgctt.ativos.cadastros.ElementoPavimento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.CidadeDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.CodigoGeneratorSession;
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.importacao.codigo.PavimentoCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Component
@Validated
public class ElementoPavimentoImporter extends ElementoImporter<ElementoPavimentoSheetDTO, ElementoPavimento> {

	/**
	 * Key under which preload stores the map from normalized name to Cidade in ImportacaoData;
	 * validate and mapSpecificFields read it back with the same key.
	 */
	private static final String CIDADES_MAP_KEY = "cidades";

	private final CidadeDAO cidadeDAO;
	private final PavimentoCodigoGenerator codigoGenerator;

	public ElementoPavimentoImporter(ImportDataManager dataManager,
									 ImportacaoService importacaoService,
									 TipoElementoDAO tipoElementoDAO,
									 RodoviaDAO rodoviaDAO,
									 CoreService coreService,
									 ReferenciaAtivoDAO referenciaAtivoDAO,
									 ElementoDAO elementoDAO,
									 CidadeDAO cidadeDAO, PavimentoCodigoGenerator codigoGenerator) {
		super(ElementoPavimentoSheetDTO.class, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);
		this.cidadeDAO = cidadeDAO;
		this.codigoGenerator = codigoGenerator;
		// Columns are registered during construction, after the DAO and generator fields are
		// assigned, so the importer is ready once the container builds it.
		registerColumns();
	}

	private void registerColumns() {
		// Dados do Elemento
		registerColumn("Município", "cidade", true, -1);
		registerColumn("Código_SNV", "codigoSnv", true, -1);
		registerColumn("Versão_SNV", "versaoSnv", true, -1);
		registerColumn("Subtipo de Pista", "subtipoPista", true, -1);
		registerColumn("Nº de Faixas", "numeroFaixas", true, -1);
		registerColumn("Tipo de Pavimento", "tipoPavimento", true, -1);
		// From here the extra list names further header texts tied to the same field, such as
		// "Longitude_km _inicial" with its inner space.
		registerColumn("Latitude km inicial", List.of("Latitude_km_inicial"), "latitudeKmInicial", true, -1);
		registerColumn("Longitude km  inicial", List.of("Longitude_km _inicial", "Longitude_km_inicial"), "longitudeKmInicial", true, -1);
		registerColumn("Latitude km final", List.of("Latitude_km_final"), "latitudeKmFinal", true, -1);
		registerColumn("Longitude km  final", List.of("Longitude_km_final"), "longitudeKmFinal", true, -1);
	}

	@Override
	public void preload(@NotNull List<ElementoPavimentoSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
		super.preload(dtos, usuario, data);
		// Preload Cidades
		List<String> cidades = dtos.stream().filter(dto -> dto.getCidade() != null).map(dto -> dto.getCidade().trim().toUpperCase()).distinct().toList();
		Map<String, Cidade> cidadesMap = cidadeDAO.findAllByNomes(cidades).stream()
				.collect(Collectors.toMap(cidade -> RegExpUtil.normalize(cidade.getDescricao()), Function.identity(), (a, b) -> a));
		data.setProperty(CIDADES_MAP_KEY, cidadesMap);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void validate(@NotNull ElementoPavimentoSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
		super.validate(dto, usuario, validationContext, data);
		Map<String, Cidade> cidadesMap = (Map<String, Cidade>) data.getProperty(CIDADES_MAP_KEY);
		// The raw cell text is normalized the same way as the map keys before the lookup, and a
		// null municipality skips the check. The map only exists after preload, so validate
		// depends on that call.
		if (dto.getCidade() != null && !cidadesMap.containsKey(RegExpUtil.normalize(dto.getCidade()))) {
			validationContext.addError("Município não encontrado: " + dto.getCidade());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void mapSpecificFields(ElementoPavimentoSheetDTO dto,
									 ElementoPavimento elemento,
									 ImportacaoData data,
									 RowInfo<ElementoPavimentoSheetDTO> row) {
		Map<String, Cidade> cidadesMap = (Map<String, Cidade>) data.getProperty(CIDADES_MAP_KEY);

		// An unmatched municipality leaves idCidade unset instead of failing here; unknown names
		// are reported by validate.
		Optional.ofNullable(dto.getCidade()).map(cidade -> cidadesMap.get(RegExpUtil.normalize(cidade)))
				.ifPresent(cidade -> elemento.setIdCidade(cidade.getId()));
		elemento.setCodigoSnv(dto.getCodigoSnv());
		elemento.setVersaoSnv(dto.getVersaoSnv());
		elemento.setSubtipoPista(dto.getSubtipoPista());
		elemento.setNumeroFaixas(dto.getNumeroFaixas());
		elemento.setTipoPavimento(dto.getTipoPavimento());
		elemento.setLatitudeKmInicial(dto.getLatitudeKmInicial());
		elemento.setLongitudeKmInicial(dto.getLongitudeKmInicial());
		elemento.setLatitudeKmFinal(dto.getLatitudeKmFinal());
		elemento.setLongitudeKmFinal(dto.getLongitudeKmFinal());
	}

	@Override
	protected ElementoPavimento createElementoInstance() {
		return new ElementoPavimento();
	}

	@Override
	public TipoAtivo getTipoAtivo() {
		return TipoAtivo.PAVIMENTO;
	}

	@Override
	protected String getTableName() {
		return "gac.tb_elemento_pavimento";
	}

	@Override
	protected String generateCodigo(ElementoPavimentoSheetDTO dto,
									@NotNull ImportacaoData data) {
		// The session is fetched or created through the base class with a factory that builds
		// parameters from any source row. The code itself is then generated from this row's own
		// parameters.
		CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(data, codigoGenerator, dto, (sourceDto) -> buildCodigoParams(sourceDto, data));
		return codigoGenerator.generateCodigoCurrentVersion(buildCodigoParams(dto, data), session);
	}

	private GenerateCodigoParams buildCodigoParams(ElementoPavimentoSheetDTO dto,
												   ImportacaoData data) {
		// The km comes from kmReferencial, else kmInicial, else 0. intValue drops the fraction, so
		// a kmReferencial of 123.8 becomes a kmInicial of 123 in the parameters.
		Integer kmInt = 0;
		if (dto.getKmReferencial() != null) {
			kmInt = dto.getKmReferencial().intValue();
		} else if (dto.getKmInicial() != null) {
			kmInt = dto.getKmInicial().intValue();
		}

		return GenerateCodigoParams.builder()
				.rodovia(dto.getRodovia())
				.uf(dto.getUf())
				.kmInicial(new BigDecimal(kmInt.toString()))
				.direcao(dto.getDirecao())
				.empresa((Empresa) data.getProperty("empresa"))
				.tipoPista(dto.getPista() != null ? dto.getPista().getCode() : TipoPistaAtivo.TRONCO.getCode())
				.sentido(dto.getSentido())
				.build();
	}
}
