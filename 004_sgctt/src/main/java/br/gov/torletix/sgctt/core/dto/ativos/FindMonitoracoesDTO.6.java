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

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Filter object for monitoring queries. Every field is optional: a null reference or null list
 * simply carries no value, and the only primitive field, calcularSnv, defaults to false. No field
 * checks another field, so any mix of values is accepted.
 */
public class FindMonitoracoesDTO {

	private List<Integer> idTipoElemento;
	/**
	 * Hidden from the generated OpenAPI schema, so clients reading the docs won't see this field.
	 * The field still exists in the class and in its builder.
	 */
	@Schema(hidden = true)
	private List<Integer> idTipoElementoPai;
	@Schema(hidden = true)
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
	/**
	 * Sets the pattern Spring uses to parse the incoming text into this date. Changing the ISO
	 * style here changes which request strings bind, and which ones fail to bind.
	 */
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	private LocalDate dataInicial;
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	private LocalDate dataFinal;
	private List<Integer> ths;
	/**
	 * Primitive, not Boolean, so "not sent" and "false" can't be told apart; both read as false.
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
	private List<String> estadoConservacaoAno1;
	private List<String> estadoConservacaoAno2;
	private List<String> especificacao;
	private List<Integer> idEspecificacaoEps;
	private List<TipoEPS> tipoEps;
	private List<String> estadoChapa;
	private List<String> estadoSuporte;

	/**
	 * Self-typed builder: C is the DTO type being built and B is the concrete builder's own type.
	 * Every setter returns self(), so a chain started on a subclass builder keeps the subclass
	 * type and can mix parent and child setters in any order. Setters only record values. Calling
	 * one twice keeps the last value, and nothing is checked until the build step.
	 */
	public static abstract class FindMonitoracoesDTOBuilder<C extends FindMonitoracoesDTO , B extends FindMonitoracoesDTOBuilder<C, B>>{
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
		/**
		 * Primitive like the DTO field. A builder that never calls calcularSnv(...) carries false,
		 * not null.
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
		 * Boxed Character, so null (no value given) stays distinct from any real character value.
		 */
		private Character materialResultanteDeslizamento;
		private Character passivoAmbiental;
		private Integer inclinacaoMin;
		private Integer inclinacaoMax;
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
		private TipoStatusAtendimento parametroAtendimentoMarca;
		private TipoStatusAtendimento parametroDesempenhoTacha;
		private TipoStatusAtendimento parametroDesempenhoBE;
		private TipoStatusAtendimento parametroDesempenhoBD;
		private TipoStatusAtendimento parametroDesempenhoEixo1;
		private TipoStatusAtendimento parametroDesempenhoEixo2;
		private TipoStatusAtendimento parametroDesempenhoEixo3;
		private TipoStatusAtendimento parametroAtendimentoBordosEixos;
		private TipoStatusAtendimento indicadorClassificacaoSinalizacao;
		private TipoStatusAtendimento parametroRetroBE;
		private TipoStatusAtendimento parametroRetroBD;
		private TipoStatusAtendimento parametroRetroEixo1;
		private TipoStatusAtendimento parametroRetroEixo2;
		private TipoStatusAtendimento parametroRetroEixo3;
		private TipoStatusAtendimento parametroRetroEixo4;
		private String classificacaoAtivo;
		private String tipoRelevo;
		private TipoStatusAtendimento parametroDegrauAcostamento;
		private TipoStatusAtendimento parametroDegrauPista;

		/**
		 * All setters below follow this contract: store the argument as given and return the
		 * builder for chaining. Null is accepted and simply overwrites any earlier value. List
		 * arguments are stored by reference, not copied, so later changes to the caller's list
		 * show up in the builder.
		 */
		public B idTipoElemento(List<Integer> idTipoElemento) {
			this.idTipoElemento = idTipoElemento;
			return self();
		}

		public B idTipoElementoPai(List<Integer> idTipoElementoPai) {
			this.idTipoElementoPai = idTipoElementoPai;
			return self();
		}

		public B categoriasId(List<Integer> categoriasId) {
			this.categoriasId = categoriasId;
			return self();
		}

		public B anoConcessao(List<Integer> anoConcessao) {
			this.anoConcessao = anoConcessao;
			return self();
		}

		public B rodovias(List<Integer> rodovias) {
			this.rodovias = rodovias;
			return self();
		}

		public B search(String search) {
			this.search = search;
			return self();
		}

		/**
		 * kmInicial and kmFinal are set on their own, and nothing here requires kmInicial <=
		 * kmFinal or that both be given. The same holds for the latitude, longitude, date and
		 * min/max pairs.
		 */
		public B kmInicial(BigDecimal kmInicial) {
			this.kmInicial = kmInicial;
			return self();
		}

		public B kmFinal(BigDecimal kmFinal) {
			this.kmFinal = kmFinal;
			return self();
		}

		public B latitudeInicial(BigDecimal latitudeInicial) {
			this.latitudeInicial = latitudeInicial;
			return self();
		}

		public B latitudeFinal(BigDecimal latitudeFinal) {
			this.latitudeFinal = latitudeFinal;
			return self();
		}

		public B longitudeInicial(BigDecimal longitudeInicial) {
			this.longitudeInicial = longitudeInicial;
			return self();
		}

		public B longitudeFinal(BigDecimal longitudeFinal) {
			this.longitudeFinal = longitudeFinal;
			return self();
		}

		public B faixa(Integer faixa) {
			this.faixa = faixa;
			return self();
		}

		/**
		 * An empty list is stored as-is and stays distinct from null. Any code that reads this
		 * filter must decide whether an empty list means "no filter" or "match nothing".
		 */
		public B sentido(List<TipoSentido> sentido) {
			this.sentido = sentido;
			return self();
		}

		public B direcao(List<TipoDirecao> direcao) {
			this.direcao = direcao;
			return self();
		}

		public B uf(String uf) {
			this.uf = uf;
			return self();
		}

		public B sigla(String sigla) {
			this.sigla = sigla;
			return self();
		}

		public B classificacao(TipoClassificacaoDrenagem classificacao) {
			this.classificacao = classificacao;
			return self();
		}

		public B kmReferencial(BigDecimal kmReferencial) {
			this.kmReferencial = kmReferencial;
			return self();
		}

		public B anoFiscalizacao(List<Integer> anoFiscalizacao) {
			this.anoFiscalizacao = anoFiscalizacao;
			return self();
		}

		public B parametro(TipoStatusAtendimento parametro) {
			this.parametro = parametro;
			return self();
		}

		public B parametroAmpliacaoCapacidade(TipoStatusAtendimento parametroAmpliacaoCapacidade) {
			this.parametroAmpliacaoCapacidade = parametroAmpliacaoCapacidade;
			return self();
		}

		public B parametroSegmentosContinuos(TipoStatusAtendimento parametroSegmentosContinuos) {
			this.parametroSegmentosContinuos = parametroSegmentosContinuos;
			return self();
		}

		public B estadoConservacao(List<String> estadoConservacao) {
			this.estadoConservacao = estadoConservacao;
			return self();
		}

		public B seqImportacao(Integer seqImportacao) {
			this.seqImportacao = seqImportacao;
			return self();
		}

		public B statusImportacao(Integer statusImportacao) {
			this.statusImportacao = statusImportacao;
			return self();
		}

		/**
		 * No ordering check against dataFinal. A start after the end is stored unchanged.
		 */
		public B dataInicial(LocalDate dataInicial) {
			this.dataInicial = dataInicial;
			return self();
		}

		public B dataFinal(LocalDate dataFinal) {
			this.dataFinal = dataFinal;
			return self();
		}

		public B ths(List<Integer> ths) {
			this.ths = ths;
			return self();
		}

		/**
		 * Takes a primitive, so callers can't pass null here. Boxed Boolean arguments are
		 * auto-unboxed, and a null one throws NullPointerException at the call site.
		 */
		public B calcularSnv(boolean calcularSnv) {
			this.calcularSnv = calcularSnv;
			return self();
		}

		public B tipoPelicula(List<String> tipoPelicula) {
			this.tipoPelicula = tipoPelicula;
			return self();
		}

		public B notaAnoConcessao(Integer notaAnoConcessao) {
			this.notaAnoConcessao = notaAnoConcessao;
			return self();
		}

		public B recalqueMaximo(TipoStatusAtendimento recalqueMaximo) {
			this.recalqueMaximo = recalqueMaximo;
			return self();
		}

		public B nome(String nome) {
			this.nome = nome;
			return self();
		}

		public B tipo(String tipo) {
			this.tipo = tipo;
			return self();
		}

		public B indicadorClassificacaoRodovia(TipoStatusAtendimento indicadorClassificacaoRodovia) {
			this.indicadorClassificacaoRodovia = indicadorClassificacaoRodovia;
			return self();
		}

		public B parametroOae(TipoStatusAtendimento parametroOae) {
			this.parametroOae = parametroOae;
			return self();
		}

		public B parametroTremTipo(TipoStatusAtendimento parametroTremTipo) {
			this.parametroTremTipo = parametroTremTipo;
			return self();
		}

		public B parametroRecalqueMaximo(TipoStatusAtendimento parametroRecalqueMaximo) {
			this.parametroRecalqueMaximo = parametroRecalqueMaximo;
			return self();
		}

		public B parametroCondicaoJuntaDilatacao(TipoStatusAtendimento parametroCondicaoJuntaDilatacao) {
			this.parametroCondicaoJuntaDilatacao = parametroCondicaoJuntaDilatacao;
			return self();
		}

		public B parametroVidaUtilAparelhoApoio(TipoStatusAtendimento parametroVidaUtilAparelhoApoio) {
			this.parametroVidaUtilAparelhoApoio = parametroVidaUtilAparelhoApoio;
			return self();
		}

		public B recalqueMaximoEncontro1(BigDecimal recalqueMaximoEncontro1) {
			this.recalqueMaximoEncontro1 = recalqueMaximoEncontro1;
			return self();
		}

		public B recalqueMaximoEncontro2(BigDecimal recalqueMaximoEncontro2) {
			this.recalqueMaximoEncontro2 = recalqueMaximoEncontro2;
			return self();
		}

		public B tipoAcesso(List<TipoAcesso> tipoAcesso) {
			this.tipoAcesso = tipoAcesso;
			return self();
		}

		public B parametroRegularizacaoAcesso(TipoStatusAtendimento parametroRegularizacaoAcesso) {
			this.parametroRegularizacaoAcesso = parametroRegularizacaoAcesso;
			return self();
		}

		public B tipoProprietario(TipoProprietario tipoProprietario) {
			this.tipoProprietario = tipoProprietario;
			return self();
		}

		public B parametroCerca(TipoStatusAtendimento parametroCerca) {
			this.parametroCerca = parametroCerca;
			return self();
		}

		public B condicaoAceiro(String condicaoAceiro) {
			this.condicaoAceiro = condicaoAceiro;
			return self();
		}

		public B titularOcupacao(TipoProprietario titularOcupacao) {
			this.titularOcupacao = titularOcupacao;
			return self();
		}

		public B tipoOcupacao(Integer tipoOcupacao) {
			this.tipoOcupacao = tipoOcupacao;
			return self();
		}

		public B parametroRegularizacaoOcupacao(TipoStatusAtendimento parametroRegularizacaoOcupacao) {
			this.parametroRegularizacaoOcupacao = parametroRegularizacaoOcupacao;
			return self();
		}

		public B parametroNotificacaoOcupacao(TipoStatusAtendimento parametroNotificacaoOcupacao) {
			this.parametroNotificacaoOcupacao = parametroNotificacaoOcupacao;
			return self();
		}

		public B variavel(String variavel) {
			this.variavel = variavel;
			return self();
		}

		public B variavelInicio(BigDecimal variavelInicio) {
			this.variavelInicio = variavelInicio;
			return self();
		}

		public B variavelFim(BigDecimal variavelFim) {
			this.variavelFim = variavelFim;
			return self();
		}

		public B nivel(List<String> nivel) {
			this.nivel = nivel;
			return self();
		}

		public B parametroTerraplenoMapeado(TipoStatusAtendimento parametroTerraplenoMapeado) {
			this.parametroTerraplenoMapeado = parametroTerraplenoMapeado;
			return self();
		}

		public B parametroEstruturaInstavel(TipoStatusAtendimento parametroEstruturaInstavel) {
			this.parametroEstruturaInstavel = parametroEstruturaInstavel;
			return self();
		}

		public B parametroNivelRisco(TipoStatusAtendimento parametroNivelRisco) {
			this.parametroNivelRisco = parametroNivelRisco;
			return self();
		}

		public B estadoConservacaoAno1(List<String> estadoConservacaoAno1) {
			this.estadoConservacaoAno1 = estadoConservacaoAno1;
			return self();
		}

		public B estadoConservacaoAno2(List<String> estadoConservacaoAno2) {
			this.estadoConservacaoAno2 = estadoConservacaoAno2;
			return self();
		}

		public B idTipoInstabilizacao(Integer idTipoInstabilizacao) {
			this.idTipoInstabilizacao = idTipoInstabilizacao;
			return self();
		}

		public B idPresencaAgua(Integer idPresencaAgua) {
			this.idPresencaAgua = idPresencaAgua;
			return self();
		}

		public B idDrenagemSuperficial(Integer idDrenagemSuperficial) {
			this.idDrenagemSuperficial = idDrenagemSuperficial;
			return self();
		}

		public B idCondicaoDrenagemSuperficial(Integer idCondicaoDrenagemSuperficial) {
			this.idCondicaoDrenagemSuperficial = idCondicaoDrenagemSuperficial;
			return self();
		}

		public B idDrenagemSubterranea(Integer idDrenagemSubterranea) {
			this.idDrenagemSubterranea = idDrenagemSubterranea;
			return self();
		}

		public B idCondicaoDrenagemSubterranea(Integer idCondicaoDrenagemSubterranea) {
			this.idCondicaoDrenagemSubterranea = idCondicaoDrenagemSubterranea;
			return self();
		}

		public B materialResultanteDeslizamento(Character materialResultanteDeslizamento) {
			this.materialResultanteDeslizamento = materialResultanteDeslizamento;
			return self();
		}

		public B passivoAmbiental(Character passivoAmbiental) {
			this.passivoAmbiental = passivoAmbiental;
			return self();
		}

		/**
		 * Stored without a range or sign check, and without comparing against inclinacaoMax. The
		 * distanciaAcostamento min/max pair follows the same rule.
		 */
		public B inclinacaoMin(Integer inclinacaoMin) {
			this.inclinacaoMin = inclinacaoMin;
			return self();
		}

		public B inclinacaoMax(Integer inclinacaoMax) {
			this.inclinacaoMax = inclinacaoMax;
			return self();
		}

	}
}
