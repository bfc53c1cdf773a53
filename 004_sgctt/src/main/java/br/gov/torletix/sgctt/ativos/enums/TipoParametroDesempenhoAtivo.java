package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando os tipos de código de parâmetro de desempenho de ativo.
 * 
 * Tipos disponíveis:
 * - EDIFICACOES (EDF): Edificações
 * - TERRAPLENOS (TEC): Terrapleno / Estrutura de Contenção - TEC
 * - SINALIZACAO_EPS (EPS): Sinalização e Elementos de Proteção de Segurança - EPS
 * - SINALIZACAO_VERTICAL (SNV): Sinalização Vertical - SNV
 * - SINALIZACAO_HORIZONTAL_LONGITUDINAL (SHL): Sinalização Horizontal Longitudinal - SHL
 * - SINALIZACAO_HORIZONTAL_MARCA_VIARIA (SHM): Sinalização Horizontal Marca Viária - SHM
 * - SINALIZACAO_HORIZONTAL_TACHA_TACHAO (SHT): Sinalização Horizontal Tacha Tachão - SHT
 * - OBRA_ARTE_CORRENTE (OAC): Obra de Arte Corrente - OAC
 * - OBRA_ARTE_ESPECIAL (OAE): Obra de Arte Especial - OAE
 * - PAVIMENTO (PAV): Pavimento
 * - FAIXA_DOMINIO (FDD): Faixa de Domínio - FDD
 * - SISTEMAS_ELETRICOS (SEL): Sistemas Elétricos - SEL
 * - SISTEMAS_ILUMINACAO (SEI): Sistema de Iluminação - SEI
 * - TUNEIS (TUN): Túneis - TUN
 */
@Getter
@AllArgsConstructor
public enum TipoParametroDesempenhoAtivo {

	/**
	 * Each constant pairs a sigla with the names of the performance fields it covers. Set.of
	 * throws at class load on a duplicate name, which would make the whole enum unusable.
	 */
	EDIFICACOES(
			"EDF", 
			Set.of(
				"parametroEdificacao",
				"parametroAtendimentoNBR9050")),

	TERRAPLENOS(
			"TEC",
			Set.of(
				"parametroTerraplenoMapeado",
				"parametroEstruturaInstavel",
				"parametroNivelRisco")),

	SINALIZACAO_EPS(
			"EPS",
			Set.of(
				"parametroEstadoGeral",
				"parametroAncoragemEps",
				"parametroRefletoresEps")),

	SINALIZACAO_VERTICAL(
			"SNV",
			Set.of(
				"parametroAtendimentoPeliculas",
				"parametroDesempenhoPelicula1",
				"parametroDesempenhoPelicula2",
				"parametroDesempenhoPelicula3")),

	SINALIZACAO_HORIZONTAL_LONGITUDINAL(
			"SHL",
			Set.of(
				"parametroAtendimentoBordosEixos",
				"parametroRetroBE",
				"parametroRetroBD",
				"parametroRetroEixo1",
				"parametroRetroEixo2",
				"parametroRetroEixo3",
				"parametroRetroEixo4")),

	SINALIZACAO_HORIZONTAL_MARCA_VIARIA(
			"SHM",
			Set.of("parametroAtendimentoMarca")),

	SINALIZACAO_HORIZONTAL_TACHA_TACHAO(
			"SHT",
			Set.of(
				"parametroDesempenhoTacha",
				"parametroDesempenhoBE",
				"parametroDesempenhoBD",
				"parametroDesempenhoEixo1",
				"parametroDesempenhoEixo2",
				"parametroDesempenhoEixo3")),

	OBRA_ARTE_CORRENTE(
			"OAC",
			Set.of(
				"parametroOac",
				"parametroAmpliacaoCapacidade",
				"parametroSegmentosContinuos")),

	OBRA_ARTE_ESPECIAL(
			"OAE",
			Set.of(
				"parametroOae",
				"parametroTremTipo",
				"parametroRecalqueMaximo",
				"parametroCondicaoJuntaDilatacao",
				"parametroVidaUtilAparelhoApoio")),

	/**
	 * An empty set means no performance field is listed for this type. PAVIMENTO_FWD,
	 * PAVIMENTO_IGG, PAVIMENTO_TRINCA and FAIXA_DOMINIO also have empty sets.
	 */
	PAVIMENTO(
			"PAV",
			Set.of()),

	/**
	 * The same field name may appear under several constants. "parametroDegrau" is shared by the
	 * four PAVIMENTO_DEGRAU types.
	 */
	PAVIMENTO_DEGRAU_ACOSTAMENTO(
			"PAVDAC",
			Set.of("parametroDegrau")),

	PAVIMENTO_DEGRAU_ACOSTAMENTO_STH(
			"PAVDAS",
			Set.of("parametroDegrau")),

	PAVIMENTO_DEGRAU_PISTA(
			"PAVDPI",
			Set.of("parametroDegrau")),

	PAVIMENTO_DEGRAU_PISTA_STH(
			"PAVDPS",
			Set.of("parametroDegrau")),

	PAVIMENTO_EXSUDACAO(
			"PAVEXS",
			Set.of("parametroExsudacao")),

	PAVIMENTO_FLECHA(
			"PAVFLE",
			Set.of("parametroTriTre")),

	PAVIMENTO_FLECHA_STH(
			"PAVFLS",
			Set.of("parametroTriTre")),

	PAVIMENTO_FWD(
			"PAVFWD",
			Set.of()),

	PAVIMENTO_FWD_STH(
			"PAVFWS",
			Set.of("parametroDc")),

	PAVIMENTO_ICP(
			"PAVICP",
			Set.of("parametroIcp")),

	PAVIMENTO_IFI(
			"PAVIFI",
			Set.of("parametroIfi")),

	PAVIMENTO_IFI_STH(
			"PAVIFS",
			Set.of("parametroIfi")),

	PAVIMENTO_IGG(
			"PAVIGG",
			Set.of()),

	PAVIMENTO_IGG_STH(
			"PAVIGS",
			Set.of("parametroIgg")),

	PAVIMENTO_IRI(
			"PAVIRI",
			Set.of("parametroIri")),

	PAVIMENTO_IRI_STH(
			"PAVIRS",
			Set.of("parametroIri")),

	PAVIMENTO_TRINCA(
			"PAVTRI",
			Set.of()),

	PAVIMENTO_TRINCA_STH(
			"PAVTRS",
			Set.of(
				"parametroPercentualTrincado",
				"parametroAtendimentoFc3",
				"parametroAtendimentoFc2Fc3")),

	FAIXA_DOMINIO(
			"FDD",
			Set.of()),

	FAIXA_DOMINIO_ACESSO(
			"FDA",
			Set.of("parametroRegularizacaoAcesso")),

	FAIXA_DOMINIO_CERCA(
			"FDC",
			Set.of("parametroCerca")),

	FAIXA_DOMINIO_OCUPACAO(
			"FDO",
			Set.of(
				"parametroNotificacaoOcupacao",
				"parametroRegularizacaoOcupacao")),

	SISTEMAS_ELETRICOS(
			"SEL",
			Set.of("parametroSistemaEletrico")),

	SISTEMAS_ILUMINACAO(
			"SEI",
			Set.of("parametroSistemaIluminacao")),

	TUNEIS(
			"TUN",
			Set.of("parametroEstadoSistema"));

	@JsonValue
	private final String sigla;

	/**
	 * The field names are plain strings in immutable sets, so the compiler does not check them
	 * when a field is renamed elsewhere.
	 */
	private final Set<String> desempenhoField;
	
	/**
	 * Converte a sigla para o enum correspondente.
	 * Este método é usado pelo Jackson durante a deserialização do JSON.
	 * 
	 * @param sigla A sigla do parâmetro.
	 * @return O enum correspondente à sigla fornecida, ou null se não encontrado.
	 */
	@JsonCreator
	public static TipoParametroDesempenhoAtivo fromCode(@JsonProperty("sigla") String sigla) {
		// This method only delegates; the lookup rules live in fromString.
		return fromString(sigla);
	}

	public static TipoParametroDesempenhoAtivo fromString(String string) {
		for (TipoParametroDesempenhoAtivo item : TipoParametroDesempenhoAtivo.values()) {
			// The match ignores case, so "pavdac" gives PAVIMENTO_DEGRAU_ACOSTAMENTO. A null sigla
			// never matches, since equalsIgnoreCase(null) is false, and falls through to null.
			// Siglas must stay distinct ignoring case, because the first in declaration order
			// wins.
			if (item.getSigla().equalsIgnoreCase(string)) {
				return item;
			}
		}

		return null;
	}
}
