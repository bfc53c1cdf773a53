package br.gov.torletix.sgctt.core.dto.ativos;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoEPS;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Pattern;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Holds the filter values for monitoring queries. Every reference field may be null, and lists may
 * be null or empty, which are two different states. Only calcularSnv always has a value.
 */
public class FindMonitoracoesDTO {

	private List<Integer> idTipoElemento;

	/**
	 * hidden = true only keeps this field out of the generated OpenAPI schema. It does not stop a
	 * request value from being bound to it.
	 */
	@Schema(hidden = true)
	private List<Integer> idTipoElementoPai;

	/**
	 * Also left out of the OpenAPI schema while still bindable, like idTipoElementoPai.
	 */
	@Schema(hidden = true)
	private List<Integer> categoriasId;

	private List<Integer> anoConcessao;

	private List<Integer> rodovias;

	private String search;

	/**
	 * kmInicial and kmFinal are set independently. Nothing here checks that kmInicial is at most
	 * kmFinal, or that both are present. BigDecimal keeps the scale as sent, so 12.3 and 12.300
	 * are not equal() even though compareTo returns 0.
	 */
	private BigDecimal kmInicial;

	private BigDecimal kmFinal;

	/**
	 * The latitude and longitude bounds form two independent pairs with no ordering or range check
	 * in this class. Any of the four may be null on its own.
	 */
	private BigDecimal latitudeInicial;

	private BigDecimal latitudeFinal;

	private BigDecimal longitudeInicial;

	private BigDecimal longitudeFinal;

	private Integer faixa;

	private List<TipoSentido> sentido;

	private List<TipoDirecao> direcao;

	private String uf;

	private String sigla;

	private TipoClassificacaoDrenagem classificacao;

	private BigDecimal kmReferencial;

	private List<Integer> anoFiscalizacao;

	private TipoStatusAtendimento parametro;

	private TipoStatusAtendimento parametroAmpliacaoCapacidade;

	private TipoStatusAtendimento parametroSegmentosContinuos;

	private List<String> estadoConservacao;

	private Integer seqImportacao;

	private Integer statusImportacao;

	/**
	 * Parsed with the ISO date-time format, so the incoming text must carry a time part. Only its
	 * date survives in the LocalDate. The same applies to dataFinal.
	 */
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	private LocalDate dataInicial;

	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	private LocalDate dataFinal;

	private List<Integer> ths;

	/**
	 * A primitive boolean, so it cannot be null. When no value is supplied it stays false, and a
	 * caller cannot tell "absent" from "false".
	 */
	private boolean calcularSnv;

	private List<String> tipoPelicula;

	private Integer notaAnoConcessao;

	private TipoStatusAtendimento recalqueMaximo;

	private String nome;

	private String tipo;

	private TipoStatusAtendimento indicadorClassificacaoRodovia;

	private TipoStatusAtendimento parametroOae;

	private TipoStatusAtendimento parametroTremTipo;

	private TipoStatusAtendimento parametroRecalqueMaximo;

	private TipoStatusAtendimento parametroCondicaoJuntaDilatacao;

	private TipoStatusAtendimento parametroVidaUtilAparelhoApoio;

	private BigDecimal recalqueMaximoEncontro1;

	private BigDecimal recalqueMaximoEncontro2;

	private List<TipoAcesso> tipoAcesso;

	private TipoStatusAtendimento parametroRegularizacaoAcesso;

	private TipoProprietario tipoProprietario;

	private TipoStatusAtendimento parametroCerca;

	private String condicaoAceiro;

	private TipoProprietario titularOcupacao;

	private Integer tipoOcupacao;

	private TipoStatusAtendimento parametroRegularizacaoOcupacao;

	private TipoStatusAtendimento parametroNotificacaoOcupacao;

	/**
	 * The regex must match the whole string and is case-sensitive. "iri" passes, while "IRI" or
	 * "iri " fail with the Portuguese message. Bean Validation treats null as valid here, so an
	 * absent variavel is accepted. The check runs only when this object goes through validation.
	 */
	@Pattern(regexp = "dc|iri|trincamento|fc2|fc3|atr|igg|vrd|hs|icp",
		 message = "O valor da variável é inválido.")
	private String variavel;

	/**
	 * variavelInicio and variavelFim are a pair of bounds with no order check in this class.
	 * Either may be null independently of the other and of variavel.
	 */
	private BigDecimal variavelInicio;

	private BigDecimal variavelFim;

	private List<String> nivel;

	private TipoStatusAtendimento parametroTerraplenoMapeado;

	private TipoStatusAtendimento parametroEstruturaInstavel;
	private TipoStatusAtendimento parametroNivelRisco;
	private List<String> estadoConservacaoAno1;
	private List<String> estadoConservacaoAno2;
	private Integer idTipoInstabilizacao;
	private Integer idPresencaAgua;
	private Integer idDrenagemSuperficial;
	private Integer idCondicaoDrenagemSuperficial;
	private Integer idDrenagemSubterranea;
	private Integer idCondicaoDrenagemSubterranea;
	/**
	 * A single Character, not a String. Multi-character input cannot be stored here.
	 */
	private Character materialResultanteDeslizamento;
	private Character passivoAmbiental;
	/**
	 * inclinacaoMin and inclinacaoMax are whole numbers. Nothing here checks that min is at most
	 * max.
	 */
	private Integer inclinacaoMin;
	private Integer inclinacaoMax;
	/**
	 * Double rather than BigDecimal, so decimal values such as 0.1 are held only approximately.
	 * Min and max are not checked against each other.
	 */
	private Double distanciaAcostamentoMin;
	private Double distanciaAcostamentoMax;
	private String nomeTunel;
	private TipoStatusAtendimento parametroEstadoSistema;
	private TipoStatusAtendimento parametroSistemaIluminacao;
	private TipoStatusAtendimento parametroSistemaEletrico;
	private TipoClassificacaoDrenagem classificacaoDrenagem;
	private TipoStatusAtendimento parametroEstadoGeral;

	private List<String> especificacao;

	private List<Integer> idEspecificacaoEps;

	private List<TipoEPS> tipoEps;

	private MonitoracaoDesempenho indicadorEstadoChapa;
	
	private MonitoracaoDesempenho indicadorEstadoSuporte;

	private TipoStatusAtendimento parametroAtendimentoPeliculas;

	private TipoStatusAtendimento parametroDesempenhoPelicula1;

	private TipoStatusAtendimento indicadorClassificacaoPelicula1;

	private TipoStatusAtendimento parametroDesempenhoPelicula2;

	private TipoStatusAtendimento indicadorClassificacaoPelicula2;

	private TipoStatusAtendimento parametroDesempenhoPelicula3;

	private TipoStatusAtendimento indicadorClassificacaoPelicula3;

	private List<String> estadoChapa;

	private List<String> estadoSuporte;

	/**
	 * Positional constructor in which many neighbouring parameters share the type
	 * TipoStatusAtendimento. Swapping two of them still compiles and silently moves a filter to
	 * the wrong field, so every call must follow this exact order.
	 */
	public FindMonitoracoesDTO(final List<Integer> idTipoElemento, final List<Integer> idTipoElementoPai,
			final List<Integer> categoriasId, final List<Integer> anoConcessao, final List<Integer> rodovias,
			final String search, final BigDecimal kmInicial, final BigDecimal kmFinal, final BigDecimal latitudeInicial,
			final BigDecimal latitudeFinal, final BigDecimal longitudeInicial, final BigDecimal longitudeFinal,
			final Integer faixa, final List<TipoSentido> sentido, final List<TipoDirecao> direcao, final String uf,
			final String sigla, final TipoClassificacaoDrenagem classificacao, final BigDecimal kmReferencial,
			final List<Integer> anoFiscalizacao, final TipoStatusAtendimento parametro,
			final TipoStatusAtendimento parametroAmpliacaoCapacidade,
			final TipoStatusAtendimento parametroSegmentosContinuos, final List<String> estadoConservacao,
			final Integer seqImportacao, final Integer statusImportacao, final LocalDate dataInicial,
			final LocalDate dataFinal, final List<Integer> ths, final boolean calcularSnv,
			final List<String> tipoPelicula, final Integer notaAnoConcessao, final TipoStatusAtendimento recalqueMaximo,
			final String nome, final String tipo, final TipoStatusAtendimento indicadorClassificacaoRodovia,
			final TipoStatusAtendimento parametroOae, final TipoStatusAtendimento parametroTremTipo,
			final TipoStatusAtendimento parametroRecalqueMaximo,
			final TipoStatusAtendimento parametroCondicaoJuntaDilatacao,
			final TipoStatusAtendimento parametroVidaUtilAparelhoApoio, final BigDecimal recalqueMaximoEncontro1,
			final BigDecimal recalqueMaximoEncontro2, final List<TipoAcesso> tipoAcesso,
			final TipoStatusAtendimento parametroRegularizacaoAcesso, final TipoProprietario tipoProprietario,
			final TipoStatusAtendimento parametroCerca, final String condicaoAceiro,
			final TipoProprietario titularOcupacao, final Integer tipoOcupacao,
			final TipoStatusAtendimento parametroRegularizacaoOcupacao,
			final TipoStatusAtendimento parametroNotificacaoOcupacao, final String variavel,
			final BigDecimal variavelInicio, final BigDecimal variavelFim, final List<String> nivel,
			final TipoStatusAtendimento parametroTerraplenoMapeado,
			final TipoStatusAtendimento parametroEstruturaInstavel, final TipoStatusAtendimento parametroNivelRisco,
			final List<String> estadoConservacaoAno1, final List<String> estadoConservacaoAno2,
			final Integer idTipoInstabilizacao, final Integer idPresencaAgua, final Integer idDrenagemSuperficial,
			final Integer idCondicaoDrenagemSuperficial, final Integer idDrenagemSubterranea,
			final Integer idCondicaoDrenagemSubterranea, final Character materialResultanteDeslizamento,
			final Character passivoAmbiental, final Integer inclinacaoMin, final Integer inclinacaoMax,
			final Double distanciaAcostamentoMin, final Double distanciaAcostamentoMax, final String nomeTunel,
			final TipoStatusAtendimento parametroEstadoSistema, final TipoStatusAtendimento parametroSistemaIluminacao,
			final TipoStatusAtendimento parametroSistemaEletrico, final TipoClassificacaoDrenagem classificacaoDrenagem,
			final TipoStatusAtendimento parametroEstadoGeral, final List<String> especificacao,
			final List<Integer> idEspecificacaoEps, final List<TipoEPS> tipoEps,
			final MonitoracaoDesempenho indicadorEstadoChapa, final MonitoracaoDesempenho indicadorEstadoSuporte,
			final TipoStatusAtendimento parametroAtendimentoPeliculas,
			final TipoStatusAtendimento parametroDesempenhoPelicula1,
			final TipoStatusAtendimento indicadorClassificacaoPelicula1,
			final TipoStatusAtendimento parametroDesempenhoPelicula2,
			final TipoStatusAtendimento indicadorClassificacaoPelicula2,
			final TipoStatusAtendimento parametroDesempenhoPelicula3,
			final TipoStatusAtendimento indicadorClassificacaoPelicula3, final List<String> estadoChapa,
			final List<String> estadoSuporte, final TipoStatusAtendimento parametroAtendimentoMarca,
			final TipoStatusAtendimento parametroDesempenhoTacha, final TipoStatusAtendimento parametroDesempenhoBE,
			final TipoStatusAtendimento parametroDesempenhoBD, final TipoStatusAtendimento parametroDesempenhoEixo1,
			final TipoStatusAtendimento parametroDesempenhoEixo2, final TipoStatusAtendimento parametroDesempenhoEixo3,
			final TipoStatusAtendimento parametroAtendimentoBordosEixos,
			final TipoStatusAtendimento indicadorClassificacaoSinalizacao, final TipoStatusAtendimento parametroRetroBE,
			final TipoStatusAtendimento parametroRetroBD, final TipoStatusAtendimento parametroRetroEixo1,
			final TipoStatusAtendimento parametroRetroEixo2, final TipoStatusAtendimento parametroRetroEixo3,
			final TipoStatusAtendimento parametroRetroEixo4, final String classificacaoAtivo, final String tipoRelevo,
			final TipoStatusAtendimento parametroDegrauAcostamento, final TipoStatusAtendimento parametroDegrauPista) {
		// Each argument is stored as given, with no defensive copy and no null check. A list
		// passed in here is shared with the caller, so later changes to it show through this
		// object.
		this.idTipoElemento = idTipoElemento;
		this.idTipoElementoPai = idTipoElementoPai;
		this.categoriasId = categoriasId;
		this.anoConcessao = anoConcessao;
		this.rodovias = rodovias;
		this.search = search;
		this.kmInicial = kmInicial;
		this.kmFinal = kmFinal;
		this.latitudeInicial = latitudeInicial;
		this.latitudeFinal = latitudeFinal;
		this.longitudeInicial = longitudeInicial;
		this.longitudeFinal = longitudeFinal;
		this.faixa = faixa;
		this.sentido = sentido;
		this.direcao = direcao;
		this.uf = uf;
		this.sigla = sigla;
		this.classificacao = classificacao;
		this.kmReferencial = kmReferencial;
		this.anoFiscalizacao = anoFiscalizacao;
		this.parametro = parametro;
		this.parametroAmpliacaoCapacidade = parametroAmpliacaoCapacidade;
		this.parametroSegmentosContinuos = parametroSegmentosContinuos;
		this.estadoConservacao = estadoConservacao;
		this.seqImportacao = seqImportacao;
		this.statusImportacao = statusImportacao;
		this.dataInicial = dataInicial;
		this.dataFinal = dataFinal;
		this.ths = ths;
		this.calcularSnv = calcularSnv;
		this.tipoPelicula = tipoPelicula;
		this.notaAnoConcessao = notaAnoConcessao;
		this.recalqueMaximo = recalqueMaximo;
		this.nome = nome;
		this.tipo = tipo;
		this.indicadorClassificacaoRodovia = indicadorClassificacaoRodovia;
		this.parametroOae = parametroOae;
		this.parametroTremTipo = parametroTremTipo;
		this.parametroRecalqueMaximo = parametroRecalqueMaximo;
		this.parametroCondicaoJuntaDilatacao = parametroCondicaoJuntaDilatacao;
		this.parametroVidaUtilAparelhoApoio = parametroVidaUtilAparelhoApoio;
		this.recalqueMaximoEncontro1 = recalqueMaximoEncontro1;
		this.recalqueMaximoEncontro2 = recalqueMaximoEncontro2;
		this.tipoAcesso = tipoAcesso;
		this.parametroRegularizacaoAcesso = parametroRegularizacaoAcesso;
		this.tipoProprietario = tipoProprietario;
		this.parametroCerca = parametroCerca;
		this.condicaoAceiro = condicaoAceiro;
		this.titularOcupacao = titularOcupacao;
		this.tipoOcupacao = tipoOcupacao;
		this.parametroRegularizacaoOcupacao = parametroRegularizacaoOcupacao;
		this.parametroNotificacaoOcupacao = parametroNotificacaoOcupacao;
		this.variavel = variavel;
		this.variavelInicio = variavelInicio;
		this.variavelFim = variavelFim;
		this.nivel = nivel;
		this.parametroTerraplenoMapeado = parametroTerraplenoMapeado;
		this.parametroEstruturaInstavel = parametroEstruturaInstavel;
		this.parametroNivelRisco = parametroNivelRisco;
		this.estadoConservacaoAno1 = estadoConservacaoAno1;
		this.estadoConservacaoAno2 = estadoConservacaoAno2;
		this.idTipoInstabilizacao = idTipoInstabilizacao;
		this.idPresencaAgua = idPresencaAgua;
		this.idDrenagemSuperficial = idDrenagemSuperficial;
		this.idCondicaoDrenagemSuperficial = idCondicaoDrenagemSuperficial;
		this.idDrenagemSubterranea = idDrenagemSubterranea;
		this.idCondicaoDrenagemSubterranea = idCondicaoDrenagemSubterranea;
		this.materialResultanteDeslizamento = materialResultanteDeslizamento;
		this.passivoAmbiental = passivoAmbiental;
		this.inclinacaoMin = inclinacaoMin;
		this.inclinacaoMax = inclinacaoMax;
		this.distanciaAcostamentoMin = distanciaAcostamentoMin;
		this.distanciaAcostamentoMax = distanciaAcostamentoMax;
		this.nomeTunel = nomeTunel;
		this.parametroEstadoSistema = parametroEstadoSistema;
		this.parametroSistemaIluminacao = parametroSistemaIluminacao;
		this.parametroSistemaEletrico = parametroSistemaEletrico;
		this.classificacaoDrenagem = classificacaoDrenagem;
		this.parametroEstadoGeral = parametroEstadoGeral;
		this.especificacao = especificacao;
		this.idEspecificacaoEps = idEspecificacaoEps;
		this.tipoEps = tipoEps;
		this.indicadorEstadoChapa = indicadorEstadoChapa;
		this.indicadorEstadoSuporte = indicadorEstadoSuporte;
		this.parametroAtendimentoPeliculas = parametroAtendimentoPeliculas;
		this.parametroDesempenhoPelicula1 = parametroDesempenhoPelicula1;
		this.indicadorClassificacaoPelicula1 = indicadorClassificacaoPelicula1;
		this.parametroDesempenhoPelicula2 = parametroDesempenhoPelicula2;
		this.indicadorClassificacaoPelicula2 = indicadorClassificacaoPelicula2;
		this.parametroDesempenhoPelicula3 = parametroDesempenhoPelicula3;
		this.indicadorClassificacaoPelicula3 = indicadorClassificacaoPelicula3;
		this.estadoChapa = estadoChapa;
		this.estadoSuporte = estadoSuporte;
		this.parametroAtendimentoMarca = parametroAtendimentoMarca;
		this.parametroDesempenhoTacha = parametroDesempenhoTacha;
		this.parametroDesempenhoBE = parametroDesempenhoBE;
		this.parametroDesempenhoBD = parametroDesempenhoBD;
		this.parametroDesempenhoEixo1 = parametroDesempenhoEixo1;
		this.parametroDesempenhoEixo2 = parametroDesempenhoEixo2;
		this.parametroDesempenhoEixo3 = parametroDesempenhoEixo3;
		this.parametroAtendimentoBordosEixos = parametroAtendimentoBordosEixos;
		this.indicadorClassificacaoSinalizacao = indicadorClassificacaoSinalizacao;
		this.parametroRetroBE = parametroRetroBE;
		this.parametroRetroBD = parametroRetroBD;
		this.parametroRetroEixo1 = parametroRetroEixo1;
		this.parametroRetroEixo2 = parametroRetroEixo2;
		this.parametroRetroEixo3 = parametroRetroEixo3;
		this.parametroRetroEixo4 = parametroRetroEixo4;
		this.classificacaoAtivo = classificacaoAtivo;
		this.tipoRelevo = tipoRelevo;
		this.parametroDegrauAcostamento = parametroDegrauAcostamento;
		this.parametroDegrauPista = parametroDegrauPista;
	}

	public FindMonitoracoesDTO() {}

	// Builder genérico, extensível por subclasses do DTO
	public abstract static class FindMonitoracoesDTOBuilder<C extends FindMonitoracoesDTO, B extends FindMonitoracoesDTOBuilder<C, B>> {

		private List<Integer> idTipoElemento;

		private List<Integer> idTipoElementoPai;

		private List<Integer> categoriasId;

		private List<Integer> anoConcessao;

		private List<Integer> rodovias;

		private String search;

		private BigDecimal kmInicial;

		private BigDecimal kmFinal;

		private BigDecimal latitudeInicial;

		private BigDecimal latitudeFinal;

		private BigDecimal longitudeInicial;

		private BigDecimal longitudeFinal;

		private Integer faixa;

		private List<TipoSentido> sentido;

		private List<TipoDirecao> direcao;

		private String uf;

		private String sigla;

		private TipoClassificacaoDrenagem classificacao;

		private BigDecimal kmReferencial;

		private List<Integer> anoFiscalizacao;

		private TipoStatusAtendimento parametro;

		private TipoStatusAtendimento parametroAmpliacaoCapacidade;

		private TipoStatusAtendimento parametroSegmentosContinuos;

		private List<String> estadoConservacao;

		private Integer seqImportacao;

		private Integer statusImportacao;

		private LocalDate dataInicial;

		private LocalDate dataFinal;

		private List<Integer> ths;

		private boolean calcularSnv;

		private List<String> tipoPelicula;

		private Integer notaAnoConcessao;

		private TipoStatusAtendimento recalqueMaximo;

		private String nome;

		private String tipo;

		private TipoStatusAtendimento indicadorClassificacaoRodovia;

		private TipoStatusAtendimento parametroOae;

		private TipoStatusAtendimento parametroTremTipo;

		private TipoStatusAtendimento parametroRecalqueMaximo;

		private TipoStatusAtendimento parametroCondicaoJuntaDilatacao;

		private TipoStatusAtendimento parametroVidaUtilAparelhoApoio;

		private BigDecimal recalqueMaximoEncontro1;

		private BigDecimal recalqueMaximoEncontro2;

		private List<TipoAcesso> tipoAcesso;

		private TipoStatusAtendimento parametroRegularizacaoAcesso;

		private TipoProprietario tipoProprietario;

		private TipoStatusAtendimento parametroCerca;

		private String condicaoAceiro;

		private TipoProprietario titularOcupacao;

		private Integer tipoOcupacao;

		private TipoStatusAtendimento parametroRegularizacaoOcupacao;

		private TipoStatusAtendimento parametroNotificacaoOcupacao;

		private String variavel;

		private BigDecimal variavelInicio;

		private BigDecimal variavelFim;

		private List<String> nivel;

		private TipoStatusAtendimento parametroTerraplenoMapeado;
	}
}
