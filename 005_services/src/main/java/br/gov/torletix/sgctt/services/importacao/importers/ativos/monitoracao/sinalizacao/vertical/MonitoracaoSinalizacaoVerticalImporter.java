/*
 * Imports vertical road-sign monitoring records from spreadsheet rows. The constructor passes the
 * row DTO class and the DAOs to the signage superclass, then registers which sheet headers feed
 * which DTO properties. The overridden hooks turn a parsed row into a new
 * MonitoracaoSinalizacaoVertical: validateElementSpecificFields reports conditionally required
 * film columns, and mapSpecificFields copies the row's values onto the entity. getTableName and
 * getTipoAtivo tell the superclass where these records are stored and which asset type they belong
 * to.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.vertical;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoVertical;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.MonitoracaoSinalizacaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Spring builds one instance and supplies every constructor argument as a bean, so the column
 * registry filled below is built once per instance.
 */
@Component
public class MonitoracaoSinalizacaoVerticalImporter extends MonitoracaoSinalizacaoImporter<MonitoracaoSinalizacaoVerticalSheetDTO, MonitoracaoSinalizacaoVertical> {

	/**
	 * registerColumns runs only after super(...) returns, so the superclass is set up before any
	 * column is registered.
	 */
	public MonitoracaoSinalizacaoVerticalImporter(ImportDataManager dataManager, ImportacaoService importacaoService, ElementoDAO elementoDAO, MonitoracaoDAO<MonitoracaoSinalizacaoVertical> monitoracaoDAO,
			CoreService coreService, MonitoradorDAO monitoradorDAO, ReferenciaAtivoDAO referenciaAtivoDAO) {
		super(MonitoracaoSinalizacaoVerticalSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
		registerColumns();
	}

	/**
	 * Each call pairs a sheet header with a DTO property name. The third argument is true for
	 * fixed columns. It is false for KM Final and for every film (Película) column, because the
	 * film 1 and film 2 columns are checked separately, and only under a condition, in
	 * validatePelicula1 and validatePelicula2.
	 */
	private void registerColumns() {
		// The header is written as a regex, so any header beginning with "Largura" is accepted,
		// for example "Largura (m)".
		registerColumn("Largura.*", List.of("Largura da Chapa (m)"), "largura", true, -1, true);
		// The negative lookahead rejects any "Altura" header that is later followed by "padrão
		// poste". "Altura (m)" matches, while "Altura padrão poste" does not, which keeps the post
		// height column from being read as the plate height.
		registerColumn("Altura(?!.*padrão poste).*", "altura", true, -1, true);
		registerColumn("KM Final", "kmFinal", false, -1);
		registerColumn("Faixa", "faixa", true, -1);
		registerColumn("Estado da chapa", "estadoDaChapa", true, -1);
		registerColumn("Estado do suporte de fixação", "estadoSuporteFixacao", true, -1);
		registerColumn("Indicador Estado Suporte de fixação", "indicadorEstadoSuporteFixacao", true, -1);
		registerColumn("Quantidade de películas", "quantidadePeliculas", true, -1);
		registerColumn("Indicador Estado da Chapa", "indicadorEstadoChapa", true, -1);
		registerColumn("Material Suporte de fixação", "materialSuporteFixacao", true, -1);
		registerColumn("Tipo suporte de fixação", "tipoSuporteFixacao", true, -1);
		registerColumn("Código da placa", "codigoPlaca", true, -1);
		// Some headers end with a trailing space (this one and the film 1 performance,
		// expected-result and classification headers), and the "em função  Percentual" headers
		// contain a double space. Keep this exact text when editing, because it is the text used
		// to find the column.
		registerColumn("Parâmetro atendimento todas as películas ", "parametroAtendimentoPeliculas", true, -1);
		registerColumn("Película 1 Tipo", "pelicula1Tipo", false, -1);
		registerColumn("Película 1 Cor", "pelicula1Cor", false, -1);
		registerColumn("Película 1 Valor mínimo NBR (cd/lx/m²)", "pelicula1ValorMinimo", false, -1);
		registerColumn("Película 1 resultado esperado em função do percentual mínimo de (x)% em relação ao ano concessão", "pelicula1ResultadoEsperado", false, -1);
		registerColumn("Película 1 Resultado", "pelicula1Resultado", false, -1);
		registerColumn("Parâmetro de desempenho película 1 ", "pelicula1ParametroDeDesempenho", false, -1);
		registerColumn("Película 1 resultado esperado em função  Percentual de (x)% definido no Indicador ", "pelicula1ResultadoEsperadoIndicador", false, -1);
		registerColumn("Indicador de Classificação Película 1 ", "pelicula1IndicadorDeClassificacao", false, -1);
		registerColumn("Película 2 Tipo", "pelicula2Tipo", false, -1);
		registerColumn("Película 2 Cor", "pelicula2Cor", false, -1);
		registerColumn("Película 2 Valor mínimo NBR (cd/lx/m²)", "pelicula2ValorMinimo", false, -1);
		registerColumn("Película 2 resultado esperado em função do percentual mínimo de (x)% em relação ao ano concessão", "pelicula2ResultadoEsperado", false, -1);
		registerColumn("Película 2 Resultado", "pelicula2Resultado", false, -1);
		registerColumn("Parâmetro de desempenho película 2", "pelicula2ParametroDeDesempenho", false, -1);
		registerColumn("Película 2 resultado esperado em função  Percentual de (x)% definido no Indicador", "pelicula2ResultadoEsperadoIndicador", false, -1);
		registerColumn("Indicador de Classificação Película 2", "pelicula2IndicadorDeClassificacao", false, -1);
		registerColumn("Película 3 Tipo", "pelicula3Tipo", false, -1);
		registerColumn("Película 3 Cor", "pelicula3Cor", false, -1);
		registerColumn("Película 3 Valor mínimo NBR (cd/lx/m²)", "pelicula3ValorMinimo", false, -1);
		registerColumn("Película 3 resultado esperado em função do percentual mínimo de (x)% em relação ao ano concessão", "pelicula3ResultadoEsperado", false, -1);
		registerColumn("Película 3 Resultado", "pelicula3Resultado", false, -1);
		registerColumn("Parâmetro de desempenho película 3", "pelicula3ParametroDeDesempenho", false, -1);
		registerColumn("Película 3 resultado esperado em função  Percentual de (x)% definido no Indicador", "pelicula3ResultadoEsperadoIndicador", false, -1);
		registerColumn("Indicador de Classificação Película 3", "pelicula3IndicadorDeClassificacao", false, -1);
		registerColumn("Material da Chapa", "materialChapa", true, -1);
		registerColumn("Tipo de Sinalização Vertical", "tipoSinalizacaoVertical", true, -1);
	}

	@Override
	protected MonitoracaoSinalizacaoVertical createMonitoracaoInstance() {
		return new MonitoracaoSinalizacaoVertical();
	}

	/**
	 * Copies the row's values onto the entity unchanged, with no conversion. Empty cells therefore
	 * reach the entity as whatever the DTO holds for them.
	 */
	@Override
	protected void mapSpecificFields(MonitoracaoSinalizacaoVerticalSheetDTO dto, Elemento elemento, MonitoracaoSinalizacaoVertical monitoracao, ImportacaoData data,
			RowInfo<MonitoracaoSinalizacaoVerticalSheetDTO> row) {

		monitoracao.setEstadoChapa(dto.getEstadoDaChapa());
		monitoracao.setEstadoSuporte(dto.getEstadoSuporteFixacao());
		monitoracao.setIndicadorEstadoSuporte(dto.getIndicadorEstadoSuporteFixacao());
		monitoracao.setIndicadorEstadoChapa(dto.getIndicadorEstadoChapa());
		monitoracao.setParametroAtendimentoPeliculas(dto.getParametroAtendimentoPeliculas());
		monitoracao.setCodigoPlaca(dto.getCodigoPlaca());

		monitoracao.setValorMinimoPelicula1(dto.getPelicula1ValorMinimo());
		monitoracao.setResultadoEsperadoPelicula1(dto.getPelicula1ResultadoEsperado());
		monitoracao.setResultadoPelicula1(dto.getPelicula1Resultado());
		monitoracao.setParametroDesempenhoPelicula1(dto.getPelicula1ParametroDeDesempenho());
		monitoracao.setResultadoEsperadoIndicadorPelicula1(dto.getPelicula1ResultadoEsperadoIndicador());
		monitoracao.setIndicadorClassificacaoPelicula1(dto.getPelicula1IndicadorDeClassificacao());

		monitoracao.setValorMinimoPelicula2(dto.getPelicula2ValorMinimo());
		monitoracao.setResultadoEsperadoPelicula2(dto.getPelicula2ResultadoEsperado());
		monitoracao.setResultadoPelicula2(dto.getPelicula2Resultado());
		monitoracao.setParametroDesempenhoPelicula2(dto.getPelicula2ParametroDeDesempenho());
		monitoracao.setResultadoEsperadoIndicadorPelicula2(dto.getPelicula2ResultadoEsperadoIndicador());
		monitoracao.setIndicadorClassificacaoPelicula2(dto.getPelicula2IndicadorDeClassificacao());

		monitoracao.setValorMinimoPelicula3(dto.getPelicula3ValorMinimo());
		monitoracao.setResultadoEsperadoPelicula3(dto.getPelicula3ResultadoEsperado());
		monitoracao.setResultadoPelicula3(dto.getPelicula3Resultado());
		monitoracao.setParametroDesempenhoPelicula3(dto.getPelicula3ParametroDeDesempenho());
		monitoracao.setResultadoEsperadoIndicadorPelicula3(dto.getPelicula3ResultadoEsperadoIndicador());
		monitoracao.setIndicadorClassificacaoPelicula3(dto.getPelicula3IndicadorDeClassificacao());

		// The classification is taken from the catalogue element's code, not from the sheet's
		// "Tipo de Sinalização Vertical" column. Two rows tied to the same element therefore
		// always get the same classification.
		monitoracao.setClassificacaoSinalizacao(TipoClassificacaoSinalizacaoVertical.fromElementoCodigo(elemento.getCodigo()));
	}

	/**
	 * Checks run for film 1 and film 2 in that order, and each problem is added to
	 * validationContext rather than thrown. The method returns false whether or not any error was
	 * added, so failures show up only in the context.
	 */
	@Override
	protected boolean validateElementSpecificFields(MonitoracaoSinalizacaoVerticalSheetDTO dto, Elemento elemento, ValidationContext validationContext, ImportacaoData data) {

		// Both checks always run, so a single row can collect errors for both films at once.
		validatePelicula1(dto, validationContext);
		validatePelicula2(dto, validationContext);

		return false;
	}

	private void validatePelicula1(MonitoracaoSinalizacaoVerticalSheetDTO dto, ValidationContext validationContext) {
		// The film 1 columns become mandatory only when a colour is given and, after
		// RegExpUtil.normalize, it is not "Preta" (compared ignoring case). A null colour or
		// "PRETA" skips every check. A colour of "Branca" with an empty Tipo adds the Tipo error.
		// The checks are independent ifs, so one row can gain up to seven errors.
		if (dto.getPelicula1Cor() != null && !RegExpUtil.normalize(dto.getPelicula1Cor()).equalsIgnoreCase("Preta")) {
			if (dto.getPelicula1Tipo() == null)
				validationContext.addError("Coluna obrigatória 'Película 1 Tipo' está vazia");
			if (dto.getPelicula1ValorMinimo() == null)
				validationContext.addError("Coluna obrigatória 'Película 1 Valor mínimo NBR (cd/lx/m²)' está vazia");
			if (dto.getPelicula1ResultadoEsperado() == null)
				validationContext.addError(
						"Coluna obrigatória 'Película 1 resultado esperado em função do percentual mínimo de (x)% em relação ao ano concessão' está vazia");
			if (dto.getPelicula1Resultado() == null)
				validationContext.addError("Coluna obrigatória 'Película 1 Resultado' está vazia");
			if (dto.getPelicula1ParametroDeDesempenho() == null)
				validationContext.addError("Coluna obrigatória 'Parâmetro de desempenho película 1' está vazia");
			if (dto.getPelicula1ResultadoEsperadoIndicador() == null)
				validationContext.addError("Coluna obrigatória 'Película 1 resultado esperado em função  Percentual de (x)% definido no Indicador' está vazia");
			if (dto.getPelicula1IndicadorDeClassificacao() == null)
				validationContext.addError("Coluna obrigatória 'Indicador de Classificação Película 1' está vazia");
		}
	}

	/**
	 * Applies the same colour-driven rule as validatePelicula1 to the film 2 columns. Each missing
	 * value adds its own error naming that column.
	 */
	private void validatePelicula2(MonitoracaoSinalizacaoVerticalSheetDTO dto, ValidationContext validationContext) {
		// A null colour means film 2 is absent, so none of its columns are required.
		if (dto.getPelicula2Cor() != null && !RegExpUtil.normalize(dto.getPelicula2Cor()).equalsIgnoreCase("Preta")) {
			if (dto.getPelicula2Tipo() == null)
				validationContext.addError("Coluna obrigatória 'Película 2 Tipo' está vazia");
			if (dto.getPelicula2ValorMinimo() == null)
				validationContext.addError("Coluna obrigatória 'Película 2 Valor mínimo NBR (cd/lx/m²)' está vazia");
			if (dto.getPelicula2ResultadoEsperado() == null)
				validationContext.addError(
						"Coluna obrigatória 'Película 2 resultado esperado em função do percentual mínimo de (x)% em relação ao ano concessão' está vazia");
			if (dto.getPelicula2Resultado() == null)
				validationContext.addError("Coluna obrigatória 'Película 2 Resultado' está vazia");
			if (dto.getPelicula2ParametroDeDesempenho() == null)
				validationContext.addError("Coluna obrigatória 'Parâmetro de desempenho película 2' está vazia");
			if (dto.getPelicula2ResultadoEsperadoIndicador() == null)
				validationContext.addError("Coluna obrigatória 'Película 2 resultado esperado em função  Percentual de (x)% definido no Indicador' está vazia");
			if (dto.getPelicula2IndicadorDeClassificacao() == null)
				validationContext.addError("Coluna obrigatória 'Indicador de Classificação Película 2' está vazia");
		}
	}

	/**
	 * The name includes the gac schema prefix, so it does not depend on the connection's default
	 * schema.
	 */
	@Override
	protected String getTableName() {
		return "gac.tb_monitoracao_sinalizacao_vertical";
	}

	/**
	 * Reports the asset type this importer handles, SINALIZACAO_VERTICAL, which matches the entity
	 * created in createMonitoracaoInstance.
	 */
	@Override
	public TipoAtivo getTipoAtivo() {
		return TipoAtivo.SINALIZACAO_VERTICAL;
	}

}
