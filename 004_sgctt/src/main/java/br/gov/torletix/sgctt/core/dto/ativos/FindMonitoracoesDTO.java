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
import java.util.Objects;

import lombok.Generated;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Filter parameters for a monitoring search. Spring binds each request parameter through the
 * setter with the matching property name, so renaming a setter also renames the parameter clients
 * must send. Any field with no parameter keeps its Java default: null for objects, false for the
 * one primitive.
 *
 * Filter object for monitoring queries. Every field is optional: a null reference or null list
 * simply carries no value, and the only primitive field, calcularSnv, defaults to false. No field
 * checks another field, so any mix of values is accepted.
 *
 * Search filters for monitoring records.
 */
@Setter
public class FindMonitoracoesDTO {

    @Generated
    private static final class FindMonitoracoesDTOBuilderImpl
            extends FindMonitoracoesDTOBuilder<FindMonitoracoesDTO, FindMonitoracoesDTOBuilderImpl> {
        @Generated
        private FindMonitoracoesDTOBuilderImpl() {}

        @Override
        @Generated
        protected FindMonitoracoesDTOBuilderImpl self() {
            return this;
        }

        @Override
        @Generated
        public FindMonitoracoesDTO build() {
            return new FindMonitoracoesDTO(this);
        }
    }

    private List<Integer> idTipoElemento;

    /**
     * Hidden from the generated OpenAPI schema only. The public setter still binds it, so a
     * request can set it even though the published API does not list it.
     *
     * hidden = true only keeps this field out of the generated OpenAPI schema. It does not stop a
     * request value from being bound to it.
     *
     * Hidden from the generated OpenAPI schema, so clients reading the docs won't see this field.
     * The field still exists in the class and in its builder.
     */
    @Schema(hidden = true)
    private List<Integer> idTipoElementoPai;

    /**
     * Like idTipoElementoPai, this is only left out of the documented schema. Binding still
     * accepts it through setCategoriasId.
     *
     * Also left out of the OpenAPI schema while still bindable, like idTipoElementoPai.
     */
    @Schema(hidden = true)
    private List<Integer> categoriasId;

    private List<Integer> anoConcessao;

    private List<Integer> rodovias;

    private String search;

    /**
     * Kilometre bounds are BigDecimal, so decimal positions are kept exactly as sent. This class
     * does not check that kmInicial is at most kmFinal, and either bound may be null on its own.
     *
     * kmInicial and kmFinal are set independently. Nothing here checks that kmInicial is at most
     * kmFinal, or that both are present. BigDecimal keeps the scale as sent, so 12.3 and 12.300
     * are not equal() even though compareTo returns 0.
     */
    private BigDecimal kmInicial;

    private BigDecimal kmFinal;

    /**
     * Coordinate bounds come as start and end pairs in the same exact decimal form as the
     * kilometre range. The class does not validate their order or range.
     *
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

    /**
     * Kept apart from classificacaoDrenagem, which has the same type. The two bind from different
     * parameter names and are never synchronised here.
     */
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
     * Both date bounds are parsed with the ISO date-time format, so the incoming text must be a
     * full date-time. Because the target is LocalDate, only the date part is kept and the time of
     * day is dropped.
     *
     * Parsed with the ISO date-time format, so the incoming text must carry a time part. Only its
     * date survives in the LocalDate. The same applies to dataFinal.
     *
     * Sets the pattern Spring uses to parse the incoming text into this date. Changing the ISO
     * style here changes which request strings bind, and which ones fail to bind.
     */
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDate dataInicial;

    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDate dataFinal;

    private List<Integer> ths;

    /**
     * This is a primitive, unlike every other filter here. An absent parameter binds as false, not
     * null, so callers cannot tell "not sent" apart from "sent as false".
     *
     * A primitive boolean, so it cannot be null. When no value is supplied it stays false, and a
     * caller cannot tell "absent" from "false".
     *
     * Primitive, not Boolean, so "not sent" and "false" can't be told apart; both read as false.
     */
    private boolean calcularSnv;

    private List<String> tipoPelicula;

    private Integer notaAnoConcessao;

    /**
     * This is a separate filter from parametroRecalqueMaximo further down, though both share the
     * same type. Each is set by its own parameter, and this class never copies one into the other.
     */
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

    // Condicao do pavimento
    /**
     * The regex must match the whole string and is case-sensitive. "iri" passes, while "IRI" or
     * "iri " fail with the Portuguese message. Bean Validation treats null as valid here, so an
     * absent variavel is accepted. The check runs only when this object goes through validation.
     */
    @Pattern(regexp = "dc|iri|trincamento|fc2|fc3|atr|igg|vrd|hs|icp", message = "O valor da variável é inválido.")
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
     * Boxed Character, so this can be null as well as a character. This class does not fix which
     * characters are accepted.
     *
     * A single Character, not a String. Multi-character input cannot be stored here.
     */
    private Character materialResultanteDeslizamento;

    /**
     * When bound from text, this accepts exactly one character. Spring's character conversion
     * rejects longer text, so a request carrying a longer word fails binding instead of being
     * truncated.
     */
    private Character passivoAmbiental;

    /**
     * The inclination bounds are whole numbers. The class does not enforce min not exceeding max,
     * and either may be null independently.
     *
     * Boxed Integer, so either bound can stay null while the other is set. Nothing here keeps
     * inclinacaoMin at or below inclinacaoMax.
     *
     * inclinacaoMin and inclinacaoMax are whole numbers. Nothing here checks that min is at most
     * max.
     */
    private Integer inclinacaoMin;

    private Integer inclinacaoMax;

    /**
     * Unlike the kilometre and coordinate bounds, these are Double, so the values are binary
     * floating point rather than exact decimals.
     *
     * Same min/max pairing as the inclination bounds, as Double. A minimum above the maximum is
     * stored without complaint.
     *
     * Double rather than BigDecimal, so decimal values such as 0.1 are held only approximately.
     * Min and max are not checked against each other.
     */
    private Double distanciaAcostamentoMin;

    private Double distanciaAcostamentoMax;

    //TÚNEIS
    private String nomeTunel;

    private TipoStatusAtendimento parametroEstadoSistema;

    private TipoStatusAtendimento parametroSistemaIluminacao;

    private TipoStatusAtendimento parametroSistemaEletrico;

    private TipoClassificacaoDrenagem classificacaoDrenagem;

    private TipoStatusAtendimento parametroEstadoGeral;

    //EPS
    private List<String> especificacao;

    /**
     * The Lombok setter stores the caller's list reference directly, so later changes to that list
     * show through here.
     */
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

    //PAVIMENTO
    private TipoStatusAtendimento parametroAtendimentoMarca;

    private TipoStatusAtendimento parametroDesempenhoTacha;

    private TipoStatusAtendimento parametroDesempenhoBE;

    private TipoStatusAtendimento parametroDesempenhoBD;

    private TipoStatusAtendimento parametroDesempenhoEixo1;

    private TipoStatusAtendimento parametroDesempenhoEixo2;

    private TipoStatusAtendimento parametroDesempenhoEixo3;

    private TipoStatusAtendimento parametroAtendimentoBordosEixos;

    //SINALIZACAO
    private TipoStatusAtendimento indicadorClassificacaoSinalizacao;

    private TipoStatusAtendimento parametroRetroBE;

    private TipoStatusAtendimento parametroRetroBD;

    private TipoStatusAtendimento parametroRetroEixo1;

    private TipoStatusAtendimento parametroRetroEixo2;

    private TipoStatusAtendimento parametroRetroEixo3;

    private TipoStatusAtendimento parametroRetroEixo4;

    //ALCA DE ACESSO
    private String classificacaoAtivo;

    private String tipoRelevo;

    private TipoStatusAtendimento parametroDegrauAcostamento;

    private TipoStatusAtendimento parametroDegrauPista;

    @Generated
    protected FindMonitoracoesDTO(final FindMonitoracoesDTOBuilder<?, ?> b) {
        idTipoElemento = b.idTipoElemento;
        idTipoElementoPai = b.idTipoElementoPai;
        categoriasId = b.categoriasId;
        anoConcessao = b.anoConcessao;
        rodovias = b.rodovias;
        search = b.search;
        kmInicial = b.kmInicial;
        kmFinal = b.kmFinal;
        latitudeInicial = b.latitudeInicial;
        latitudeFinal = b.latitudeFinal;
        longitudeInicial = b.longitudeInicial;
        longitudeFinal = b.longitudeFinal;
        faixa = b.faixa;
        sentido = b.sentido;
        direcao = b.direcao;
        uf = b.uf;
        sigla = b.sigla;
        classificacao = b.classificacao;
        kmReferencial = b.kmReferencial;
        anoFiscalizacao = b.anoFiscalizacao;
        parametro = b.parametro;
        parametroAmpliacaoCapacidade = b.parametroAmpliacaoCapacidade;
        parametroSegmentosContinuos = b.parametroSegmentosContinuos;
        estadoConservacao = b.estadoConservacao;
        seqImportacao = b.seqImportacao;
        statusImportacao = b.statusImportacao;
        dataInicial = b.dataInicial;
        dataFinal = b.dataFinal;
        ths = b.ths;
        calcularSnv = b.calcularSnv;
        tipoPelicula = b.tipoPelicula;
        notaAnoConcessao = b.notaAnoConcessao;
        recalqueMaximo = b.recalqueMaximo;
        nome = b.nome;
        tipo = b.tipo;
        indicadorClassificacaoRodovia = b.indicadorClassificacaoRodovia;
        parametroOae = b.parametroOae;
        parametroTremTipo = b.parametroTremTipo;
        parametroRecalqueMaximo = b.parametroRecalqueMaximo;
        parametroCondicaoJuntaDilatacao = b.parametroCondicaoJuntaDilatacao;
        parametroVidaUtilAparelhoApoio = b.parametroVidaUtilAparelhoApoio;
        recalqueMaximoEncontro1 = b.recalqueMaximoEncontro1;
        recalqueMaximoEncontro2 = b.recalqueMaximoEncontro2;
        tipoAcesso = b.tipoAcesso;
        parametroRegularizacaoAcesso = b.parametroRegularizacaoAcesso;
        tipoProprietario = b.tipoProprietario;
        parametroCerca = b.parametroCerca;
        condicaoAceiro = b.condicaoAceiro;
        titularOcupacao = b.titularOcupacao;
        tipoOcupacao = b.tipoOcupacao;
        parametroRegularizacaoOcupacao = b.parametroRegularizacaoOcupacao;
        parametroNotificacaoOcupacao = b.parametroNotificacaoOcupacao;
        variavel = b.variavel;
        variavelInicio = b.variavelInicio;
        variavelFim = b.variavelFim;
        nivel = b.nivel;
        parametroTerraplenoMapeado = b.parametroTerraplenoMapeado;
        parametroEstruturaInstavel = b.parametroEstruturaInstavel;
        parametroNivelRisco = b.parametroNivelRisco;
        estadoConservacaoAno1 = b.estadoConservacaoAno1;
        estadoConservacaoAno2 = b.estadoConservacaoAno2;
        idTipoInstabilizacao = b.idTipoInstabilizacao;
        idPresencaAgua = b.idPresencaAgua;
        idDrenagemSuperficial = b.idDrenagemSuperficial;
        idCondicaoDrenagemSuperficial = b.idCondicaoDrenagemSuperficial;
        idDrenagemSubterranea = b.idDrenagemSubterranea;
        idCondicaoDrenagemSubterranea = b.idCondicaoDrenagemSubterranea;
        materialResultanteDeslizamento = b.materialResultanteDeslizamento;
        passivoAmbiental = b.passivoAmbiental;
        inclinacaoMin = b.inclinacaoMin;
        inclinacaoMax = b.inclinacaoMax;
        distanciaAcostamentoMin = b.distanciaAcostamentoMin;
        distanciaAcostamentoMax = b.distanciaAcostamentoMax;
        nomeTunel = b.nomeTunel;
        parametroEstadoSistema = b.parametroEstadoSistema;
        parametroSistemaIluminacao = b.parametroSistemaIluminacao;
        parametroSistemaEletrico = b.parametroSistemaEletrico;
        classificacaoDrenagem = b.classificacaoDrenagem;
        parametroEstadoGeral = b.parametroEstadoGeral;
        especificacao = b.especificacao;
        idEspecificacaoEps = b.idEspecificacaoEps;
        tipoEps = b.tipoEps;
        indicadorEstadoChapa = b.indicadorEstadoChapa;
        indicadorEstadoSuporte = b.indicadorEstadoSuporte;
        parametroAtendimentoPeliculas = b.parametroAtendimentoPeliculas;
        parametroDesempenhoPelicula1 = b.parametroDesempenhoPelicula1;
        indicadorClassificacaoPelicula1 = b.indicadorClassificacaoPelicula1;
        parametroDesempenhoPelicula2 = b.parametroDesempenhoPelicula2;
        indicadorClassificacaoPelicula2 = b.indicadorClassificacaoPelicula2;
        parametroDesempenhoPelicula3 = b.parametroDesempenhoPelicula3;
        indicadorClassificacaoPelicula3 = b.indicadorClassificacaoPelicula3;
        estadoChapa = b.estadoChapa;
        estadoSuporte = b.estadoSuporte;
        parametroAtendimentoMarca = b.parametroAtendimentoMarca;
        parametroDesempenhoTacha = b.parametroDesempenhoTacha;
        parametroDesempenhoBE = b.parametroDesempenhoBE;
        parametroDesempenhoBD = b.parametroDesempenhoBD;
        parametroDesempenhoEixo1 = b.parametroDesempenhoEixo1;
        parametroDesempenhoEixo2 = b.parametroDesempenhoEixo2;
        parametroDesempenhoEixo3 = b.parametroDesempenhoEixo3;
        parametroAtendimentoBordosEixos = b.parametroAtendimentoBordosEixos;
        indicadorClassificacaoSinalizacao = b.indicadorClassificacaoSinalizacao;
        parametroRetroBE = b.parametroRetroBE;
        parametroRetroBD = b.parametroRetroBD;
        parametroRetroEixo1 = b.parametroRetroEixo1;
        parametroRetroEixo2 = b.parametroRetroEixo2;
        parametroRetroEixo3 = b.parametroRetroEixo3;
        parametroRetroEixo4 = b.parametroRetroEixo4;
        classificacaoAtivo = b.classificacaoAtivo;
        tipoRelevo = b.tipoRelevo;
        parametroDegrauAcostamento = b.parametroDegrauAcostamento;
        parametroDegrauPista = b.parametroDegrauPista;
    }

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

    @Generated
    public static FindMonitoracoesDTOBuilder<?, ?> builder() {
        return new FindMonitoracoesDTOBuilderImpl();
    }

    @Generated
    public List<Integer> getIdTipoElemento() {
        return idTipoElemento;
    }

    @Generated
    public List<Integer> getIdTipoElementoPai() {
        return idTipoElementoPai;
    }

    @Generated
    public List<Integer> getCategoriasId() {
        return categoriasId;
    }

    @Generated
    public List<Integer> getAnoConcessao() {
        return anoConcessao;
    }

    @Generated
    public List<Integer> getRodovias() {
        return rodovias;
    }

    @Generated
    public String getSearch() {
        return search;
    }

    @Generated
    public BigDecimal getKmInicial() {
        return kmInicial;
    }

    @Generated
    public BigDecimal getKmFinal() {
        return kmFinal;
    }

    @Generated
    public BigDecimal getLatitudeInicial() {
        return latitudeInicial;
    }

    @Generated
    public BigDecimal getLatitudeFinal() {
        return latitudeFinal;
    }

    @Generated
    public BigDecimal getLongitudeInicial() {
        return longitudeInicial;
    }

    @Generated
    public BigDecimal getLongitudeFinal() {
        return longitudeFinal;
    }

    @Generated
    public Integer getFaixa() {
        return faixa;
    }

    @Generated
    public List<TipoSentido> getSentido() {
        return sentido;
    }

    @Generated
    public List<TipoDirecao> getDirecao() {
        return direcao;
    }

    @Generated
    public String getUf() {
        return uf;
    }

    @Generated
    public String getSigla() {
        return sigla;
    }

    @Generated
    public TipoClassificacaoDrenagem getClassificacao() {
        return classificacao;
    }

    @Generated
    public BigDecimal getKmReferencial() {
        return kmReferencial;
    }

    @Generated
    public List<Integer> getAnoFiscalizacao() {
        return anoFiscalizacao;
    }

    @Generated
    public TipoStatusAtendimento getParametro() {
        return parametro;
    }

    @Generated
    public TipoStatusAtendimento getParametroAmpliacaoCapacidade() {
        return parametroAmpliacaoCapacidade;
    }

    @Generated
    public TipoStatusAtendimento getParametroSegmentosContinuos() {
        return parametroSegmentosContinuos;
    }

    @Generated
    public List<String> getEstadoConservacao() {
        return estadoConservacao;
    }

    @Generated
    public Integer getSeqImportacao() {
        return seqImportacao;
    }

    @Generated
    public Integer getStatusImportacao() {
        return statusImportacao;
    }

    @Generated
    public LocalDate getDataInicial() {
        return dataInicial;
    }

    @Generated
    public LocalDate getDataFinal() {
        return dataFinal;
    }

    @Generated
    public List<Integer> getThs() {
        return ths;
    }

    @Generated
    public boolean isCalcularSnv() {
        return calcularSnv;
    }

    @Generated
    public List<String> getTipoPelicula() {
        return tipoPelicula;
    }

    @Generated
    public Integer getNotaAnoConcessao() {
        return notaAnoConcessao;
    }

    @Generated
    public TipoStatusAtendimento getRecalqueMaximo() {
        return recalqueMaximo;
    }

    @Generated
    public String getNome() {
        return nome;
    }

    @Generated
    public String getTipo() {
        return tipo;
    }

    @Generated
    public TipoStatusAtendimento getIndicadorClassificacaoRodovia() {
        return indicadorClassificacaoRodovia;
    }

    @Generated
    public TipoStatusAtendimento getParametroOae() {
        return parametroOae;
    }

    @Generated
    public TipoStatusAtendimento getParametroTremTipo() {
        return parametroTremTipo;
    }

    @Generated
    public TipoStatusAtendimento getParametroRecalqueMaximo() {
        return parametroRecalqueMaximo;
    }

    @Generated
    public TipoStatusAtendimento getParametroCondicaoJuntaDilatacao() {
        return parametroCondicaoJuntaDilatacao;
    }

    @Generated
    public TipoStatusAtendimento getParametroVidaUtilAparelhoApoio() {
        return parametroVidaUtilAparelhoApoio;
    }

    @Generated
    public BigDecimal getRecalqueMaximoEncontro1() {
        return recalqueMaximoEncontro1;
    }

    @Generated
    public BigDecimal getRecalqueMaximoEncontro2() {
        return recalqueMaximoEncontro2;
    }

    @Generated
    public List<TipoAcesso> getTipoAcesso() {
        return tipoAcesso;
    }

    @Generated
    public TipoStatusAtendimento getParametroRegularizacaoAcesso() {
        return parametroRegularizacaoAcesso;
    }

    @Generated
    public TipoProprietario getTipoProprietario() {
        return tipoProprietario;
    }

    @Generated
    public TipoStatusAtendimento getParametroCerca() {
        return parametroCerca;
    }

    @Generated
    public String getCondicaoAceiro() {
        return condicaoAceiro;
    }

    @Generated
    public TipoProprietario getTitularOcupacao() {
        return titularOcupacao;
    }

    @Generated
    public Integer getTipoOcupacao() {
        return tipoOcupacao;
    }

    @Generated
    public TipoStatusAtendimento getParametroRegularizacaoOcupacao() {
        return parametroRegularizacaoOcupacao;
    }

    @Generated
    public TipoStatusAtendimento getParametroNotificacaoOcupacao() {
        return parametroNotificacaoOcupacao;
    }

    @Generated
    public String getVariavel() {
        return variavel;
    }

    @Generated
    public BigDecimal getVariavelInicio() {
        return variavelInicio;
    }

    @Generated
    public BigDecimal getVariavelFim() {
        return variavelFim;
    }

    @Generated
    public List<String> getNivel() {
        return nivel;
    }

    @Generated
    public TipoStatusAtendimento getParametroTerraplenoMapeado() {
        return parametroTerraplenoMapeado;
    }

    @Generated
    public TipoStatusAtendimento getParametroEstruturaInstavel() {
        return parametroEstruturaInstavel;
    }

    @Generated
    public TipoStatusAtendimento getParametroNivelRisco() {
        return parametroNivelRisco;
    }

    @Generated
    public List<String> getEstadoConservacaoAno1() {
        return estadoConservacaoAno1;
    }

    @Generated
    public List<String> getEstadoConservacaoAno2() {
        return estadoConservacaoAno2;
    }

    @Generated
    public Integer getIdTipoInstabilizacao() {
        return idTipoInstabilizacao;
    }

    @Generated
    public Integer getIdPresencaAgua() {
        return idPresencaAgua;
    }

    @Generated
    public Integer getIdDrenagemSuperficial() {
        return idDrenagemSuperficial;
    }

    @Generated
    public Integer getIdCondicaoDrenagemSuperficial() {
        return idCondicaoDrenagemSuperficial;
    }

    @Generated
    public Integer getIdDrenagemSubterranea() {
        return idDrenagemSubterranea;
    }

    @Generated
    public Integer getIdCondicaoDrenagemSubterranea() {
        return idCondicaoDrenagemSubterranea;
    }

    @Generated
    public Character getMaterialResultanteDeslizamento() {
        return materialResultanteDeslizamento;
    }

    /**
     * Getters return the stored references directly. A list obtained from one of them can be
     * modified, and the change shows up in this object.
     */
     public Character getPassivoAmbiental() {
       return passivoAmbiental;
    }

    public Integer getInclinacaoMin() {
        return inclinacaoMin;
    }

    public Integer getInclinacaoMax() {
        return inclinacaoMax;
    }

    public Double getDistanciaAcostamentoMin() {
        return distanciaAcostamentoMin;
    }

    public Double getDistanciaAcostamentoMax() {
        return distanciaAcostamentoMax;
    }

    public String getNomeTunel() {
        return nomeTunel;
    }

    public TipoStatusAtendimento getParametroEstadoSistema() {
        return parametroEstadoSistema;
    }

    public TipoStatusAtendimento getParametroSistemaIluminacao() {
        return parametroSistemaIluminacao;
    }

    public TipoStatusAtendimento getParametroSistemaEletrico() {
        return parametroSistemaEletrico;
    }

    public TipoClassificacaoDrenagem getClassificacaoDrenagem() {
        return classificacaoDrenagem;
    }

    public TipoStatusAtendimento getParametroEstadoGeral() {
        return parametroEstadoGeral;
    }

    public List<String> getEspecificacao() {
        return especificacao;
    }

    public List<Integer> getIdEspecificacaoEps() {
        return idEspecificacaoEps;
    }

    public List<TipoEPS> getTipoEps() {
        return tipoEps;
    }

    public MonitoracaoDesempenho getIndicadorEstadoChapa() {
        return indicadorEstadoChapa;
    }

    public MonitoracaoDesempenho getIndicadorEstadoSuporte() {
        return indicadorEstadoSuporte;
    }

    public TipoStatusAtendimento getParametroAtendimentoPeliculas() {
        return parametroAtendimentoPeliculas;
    }

    public TipoStatusAtendimento getParametroDesempenhoPelicula1() {
        return parametroDesempenhoPelicula1;
    }

    public TipoStatusAtendimento getIndicadorClassificacaoPelicula1() {
        return indicadorClassificacaoPelicula1;
    }

    public TipoStatusAtendimento getParametroDesempenhoPelicula2() {
        return parametroDesempenhoPelicula2;
    }

    public TipoStatusAtendimento getIndicadorClassificacaoPelicula2() {
        return indicadorClassificacaoPelicula2;
    }

    public TipoStatusAtendimento getParametroDesempenhoPelicula3() {
        return parametroDesempenhoPelicula3;
    }

    public TipoStatusAtendimento getIndicadorClassificacaoPelicula3() {
        return indicadorClassificacaoPelicula3;
    }

    public List<String> getEstadoChapa() {
        return estadoChapa;
    }

    public List<String> getEstadoSuporte() {
        return estadoSuporte;
    }

    public TipoStatusAtendimento getParametroAtendimentoMarca() {
        return parametroAtendimentoMarca;
    }

    public TipoStatusAtendimento getParametroDesempenhoTacha() {
        return parametroDesempenhoTacha;
    }

    public TipoStatusAtendimento getParametroDesempenhoBE() {
        return parametroDesempenhoBE;
    }

    public TipoStatusAtendimento getParametroDesempenhoBD() {
        return parametroDesempenhoBD;
    }

    public TipoStatusAtendimento getParametroDesempenhoEixo1() {
        return parametroDesempenhoEixo1;
    }

    public TipoStatusAtendimento getParametroDesempenhoEixo2() {
        return parametroDesempenhoEixo2;
    }

    public TipoStatusAtendimento getParametroDesempenhoEixo3() {
        return parametroDesempenhoEixo3;
    }

    public TipoStatusAtendimento getParametroAtendimentoBordosEixos() {
        return parametroAtendimentoBordosEixos;
    }

    public TipoStatusAtendimento getIndicadorClassificacaoSinalizacao() {
        return indicadorClassificacaoSinalizacao;
    }

    public TipoStatusAtendimento getParametroRetroBE() {
        return parametroRetroBE;
    }

    public TipoStatusAtendimento getParametroRetroBD() {
        return parametroRetroBD;
    }

    public TipoStatusAtendimento getParametroRetroEixo1() {
        return parametroRetroEixo1;
    }

    public TipoStatusAtendimento getParametroRetroEixo2() {
        return parametroRetroEixo2;
    }

    public TipoStatusAtendimento getParametroRetroEixo3() {
        return parametroRetroEixo3;
    }

    public TipoStatusAtendimento getParametroRetroEixo4() {
        return parametroRetroEixo4;
    }

    public String getClassificacaoAtivo() {
        return classificacaoAtivo;
    }

    public String getTipoRelevo() {
        return tipoRelevo;
    }

    public TipoStatusAtendimento getParametroDegrauAcostamento() {
        return parametroDegrauAcostamento;
    }

    public TipoStatusAtendimento getParametroDegrauPista() {
        return parametroDegrauPista;
    }

    /**
     * List setters store the reference they are given without copying it. A caller that modifies
     * its list afterwards also changes this filter.
     */
    public void setIdTipoElemento(List<Integer> idTipoElemento) {
        this.idTipoElemento = idTipoElemento;
    }

    public void setIdTipoElementoPai(List<Integer> idTipoElementoPai) {
        this.idTipoElementoPai = idTipoElementoPai;
    }

     public void setCategoriasId(List<Integer> categoriasId) {
       this.categoriasId = categoriasId;
    }

    /**
     * A null or empty list is stored as given. This class does not treat the two differently or
     * replace either with a default.
     */
    public void setAnoConcessao(final List<Integer> anoConcessao) {
        this.anoConcessao = anoConcessao;
    }

    public void setRodovias(List<Integer> rodovias) {
        this.rodovias = rodovias;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setKmInicial(BigDecimal kmInicial) {
        this.kmInicial = kmInicial;
    }

    public void setKmFinal(final BigDecimal kmFinal) {
        this.kmFinal = kmFinal;
    }

    public void setLatitudeInicial(final BigDecimal latitudeInicial) {
        this.latitudeInicial = latitudeInicial;
    }

    public void setLatitudeFinal(BigDecimal latitudeFinal) {
        this.latitudeFinal = latitudeFinal;
    }

    public void setLongitudeInicial(final BigDecimal longitudeInicial) {
        this.longitudeInicial = longitudeInicial;
    }

    public void setLongitudeFinal(BigDecimal longitudeFinal) {
        this.longitudeFinal = longitudeFinal;
    }

    public void setFaixa(Integer faixa) {
        this.faixa = faixa;
    }

    public void setSentido(List<TipoSentido> sentido) {
        this.sentido = sentido;
    }

    public void setDirecao(List<TipoDirecao> direcao) {
        this.direcao = direcao;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    public void setClassificacao(TipoClassificacaoDrenagem classificacao) {
       this.classificacao = classificacao;
    }

    public void setKmReferencial(BigDecimal kmReferencial) {
        this.kmReferencial = kmReferencial;
    }

    public void setAnoFiscalizacao(List<Integer> anoFiscalizacao) {
        this.anoFiscalizacao = anoFiscalizacao;
    }

    public void setParametro(TipoStatusAtendimento parametro) {
        this.parametro = parametro;
    }

    public void setParametroAmpliacaoCapacidade(TipoStatusAtendimento parametroAmpliacaoCapacidade) {
        this.parametroAmpliacaoCapacidade = parametroAmpliacaoCapacidade;
    }

    public void setParametroSegmentosContinuos(TipoStatusAtendimento parametroSegmentosContinuos) {
        this.parametroSegmentosContinuos = parametroSegmentosContinuos;
    }

    public void setEstadoConservacao(final List<String> estadoConservacao) {
        this.estadoConservacao = estadoConservacao;
    }

    public void setSeqImportacao(final Integer seqImportacao) {
        this.seqImportacao = seqImportacao;
    }

    public void setStatusImportacao(final Integer statusImportacao) {
        this.statusImportacao = statusImportacao;
    }

    /**
     * The value is stored as given. No ordering against dataFinal is checked, and either date may
     * be left null.
     */
    public void setDataInicial(final LocalDate dataInicial) {
        this.dataInicial = dataInicial;
    }

    public void setDataFinal(final LocalDate dataFinal) {
        this.dataFinal = dataFinal;
    }

    public void setThs(List<Integer> ths) {
        this.ths = ths;
    }

    /**
     * Plain boolean in and out. Passing false here is indistinguishable from never calling the
     * setter.
     */
    public void setCalcularSnv(boolean calcularSnv) {
        this.calcularSnv = calcularSnv;
    }

    public void setTipoPelicula(List<String> tipoPelicula) {
        this.tipoPelicula = tipoPelicula;
    }

    /**
     * Integer rather than int, so null stays possible and marks the value as not supplied.
     */
    public void setNotaAnoConcessao(Integer notaAnoConcessao) {
       this.notaAnoConcessao = notaAnoConcessao;
    }

    public void setRecalqueMaximo(TipoStatusAtendimento recalqueMaximo) {
       this.recalqueMaximo = recalqueMaximo;
    }

    public void setNome(String nome) {
       this.nome = nome;
    }

    public void setTipo(String tipo) {
       this.tipo = tipo;
    }

    public void setIndicadorClassificacaoRodovia(TipoStatusAtendimento indicadorClassificacaoRodovia) {
       this.indicadorClassificacaoRodovia = indicadorClassificacaoRodovia;
    }

    public void setParametroOae(TipoStatusAtendimento parametroOae) {
       this.parametroOae = parametroOae;
    }

    public void setParametroTremTipo(TipoStatusAtendimento parametroTremTipo) {
       this.parametroTremTipo = parametroTremTipo;
    }

    public void setParametroRecalqueMaximo(TipoStatusAtendimento parametroRecalqueMaximo) {
       this.parametroRecalqueMaximo = parametroRecalqueMaximo;
    }

    public void setParametroCondicaoJuntaDilatacao(TipoStatusAtendimento parametroCondicaoJuntaDilatacao) {
       this.parametroCondicaoJuntaDilatacao = parametroCondicaoJuntaDilatacao;
    }

    public void setParametroVidaUtilAparelhoApoio(TipoStatusAtendimento parametroVidaUtilAparelhoApoio) {
       this.parametroVidaUtilAparelhoApoio = parametroVidaUtilAparelhoApoio;
    }

    public void setRecalqueMaximoEncontro1(BigDecimal recalqueMaximoEncontro1) {
       this.recalqueMaximoEncontro1 = recalqueMaximoEncontro1;
    }

    public void setRecalqueMaximoEncontro2(BigDecimal recalqueMaximoEncontro2) {
       this.recalqueMaximoEncontro2 = recalqueMaximoEncontro2;
    }

    public void setTipoAcesso(List<TipoAcesso> tipoAcesso) {
       this.tipoAcesso = tipoAcesso;
    }

    public void setParametroRegularizacaoAcesso(TipoStatusAtendimento parametroRegularizacaoAcesso) {
       this.parametroRegularizacaoAcesso = parametroRegularizacaoAcesso;
    }

    public void setTipoProprietario(TipoProprietario tipoProprietario) {
       this.tipoProprietario = tipoProprietario;
    }

    public void setParametroCerca(TipoStatusAtendimento parametroCerca) {
       this.parametroCerca = parametroCerca;
    }

    public void setCondicaoAceiro(String condicaoAceiro) {
       this.condicaoAceiro = condicaoAceiro;
    }

    public void setTitularOcupacao(TipoProprietario titularOcupacao) {
       this.titularOcupacao = titularOcupacao;
    }

    public void setTipoOcupacao(Integer tipoOcupacao) {
       this.tipoOcupacao = tipoOcupacao;
    }

    public void setParametroRegularizacaoOcupacao(TipoStatusAtendimento parametroRegularizacaoOcupacao) {
       this.parametroRegularizacaoOcupacao = parametroRegularizacaoOcupacao;
    }

    public void setParametroNotificacaoOcupacao(TipoStatusAtendimento parametroNotificacaoOcupacao) {
       this.parametroNotificacaoOcupacao = parametroNotificacaoOcupacao;
    }

    public void setVariavel(String variavel) {
       this.variavel = variavel;
    }

    /**
     * The start and end of the variable range are stored independently. The class does not require
     * both, nor check their order.
     */
    public void setVariavelInicio(BigDecimal variavelInicio) {
       this.variavelInicio = variavelInicio;
    }

    public void setVariavelFim(BigDecimal variavelFim) {
       this.variavelFim = variavelFim;
    }

    public void setNivel(List<String> nivel) {
       this.nivel = nivel;
    }

    public void setParametroTerraplenoMapeado(TipoStatusAtendimento parametroTerraplenoMapeado) {
       this.parametroTerraplenoMapeado = parametroTerraplenoMapeado;
    }

    public void setParametroEstruturaInstavel(TipoStatusAtendimento parametroEstruturaInstavel) {
       this.parametroEstruturaInstavel = parametroEstruturaInstavel;
    }

    public void setParametroNivelRisco(TipoStatusAtendimento parametroNivelRisco) {
       this.parametroNivelRisco = parametroNivelRisco;
    }

    public void setEstadoConservacaoAno1(List<String> estadoConservacaoAno1) {
       this.estadoConservacaoAno1 = estadoConservacaoAno1;
    }

    public void setEstadoConservacaoAno2(List<String> estadoConservacaoAno2) {
       this.estadoConservacaoAno2 = estadoConservacaoAno2;
    }

    public void setIdTipoInstabilizacao(Integer idTipoInstabilizacao) {
       this.idTipoInstabilizacao = idTipoInstabilizacao;
    }

    public void setIdPresencaAgua(Integer idPresencaAgua) {
       this.idPresencaAgua = idPresencaAgua;
    }

    public void setIdDrenagemSuperficial(Integer idDrenagemSuperficial) {
       this.idDrenagemSuperficial = idDrenagemSuperficial;
    }

    public void setIdCondicaoDrenagemSuperficial(Integer idCondicaoDrenagemSuperficial) {
       this.idCondicaoDrenagemSuperficial = idCondicaoDrenagemSuperficial;
    }

    public void setIdDrenagemSubterranea(Integer idDrenagemSubterranea) {
       this.idDrenagemSubterranea = idDrenagemSubterranea;
    }

    public void setIdCondicaoDrenagemSubterranea(Integer idCondicaoDrenagemSubterranea) {
       this.idCondicaoDrenagemSubterranea = idCondicaoDrenagemSubterranea;
    }

    @Override
    @Generated
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FindMonitoracoesDTO)) return false;
        final FindMonitoracoesDTO other = (FindMonitoracoesDTO) o;
        if (!other.canEqual(this)) return false;
        return this.isCalcularSnv() == other.isCalcularSnv()
                && Objects.equals(this.getIdTipoElemento(), other.getIdTipoElemento())
                && Objects.equals(this.getIdTipoElementoPai(), other.getIdTipoElementoPai())
                && Objects.equals(this.getCategoriasId(), other.getCategoriasId())
                && Objects.equals(this.getAnoConcessao(), other.getAnoConcessao())
                && Objects.equals(this.getRodovias(), other.getRodovias())
                && Objects.equals(this.getSearch(), other.getSearch())
                && Objects.equals(this.getKmInicial(), other.getKmInicial())
                && Objects.equals(this.getKmFinal(), other.getKmFinal())
                && Objects.equals(this.getLatitudeInicial(), other.getLatitudeInicial())
                && Objects.equals(this.getLatitudeFinal(), other.getLatitudeFinal())
                && Objects.equals(this.getLongitudeInicial(), other.getLongitudeInicial())
                && Objects.equals(this.getLongitudeFinal(), other.getLongitudeFinal())
                && Objects.equals(this.getFaixa(), other.getFaixa())
                && Objects.equals(this.getSentido(), other.getSentido())
                && Objects.equals(this.getDirecao(), other.getDirecao())
                && Objects.equals(this.getUf(), other.getUf())
                && Objects.equals(this.getSigla(), other.getSigla())
                && Objects.equals(this.getClassificacao(), other.getClassificacao())
                && Objects.equals(this.getKmReferencial(), other.getKmReferencial())
                && Objects.equals(this.getAnoFiscalizacao(), other.getAnoFiscalizacao())
                && Objects.equals(this.getParametro(), other.getParametro())
                && Objects.equals(this.getParametroAmpliacaoCapacidade(), other.getParametroAmpliacaoCapacidade())
                && Objects.equals(this.getParametroSegmentosContinuos(), other.getParametroSegmentosContinuos())
                && Objects.equals(this.getEstadoConservacao(), other.getEstadoConservacao())
                && Objects.equals(this.getSeqImportacao(), other.getSeqImportacao())
                && Objects.equals(this.getStatusImportacao(), other.getStatusImportacao())
                && Objects.equals(this.getDataInicial(), other.getDataInicial())
                && Objects.equals(this.getDataFinal(), other.getDataFinal())
                && Objects.equals(this.getThs(), other.getThs())
                && Objects.equals(this.getTipoPelicula(), other.getTipoPelicula())
                && Objects.equals(this.getNotaAnoConcessao(), other.getNotaAnoConcessao())
                && Objects.equals(this.getRecalqueMaximo(), other.getRecalqueMaximo())
                && Objects.equals(this.getNome(), other.getNome())
                && Objects.equals(this.getTipo(), other.getTipo())
                && Objects.equals(this.getIndicadorClassificacaoRodovia(), other.getIndicadorClassificacaoRodovia())
                && Objects.equals(this.getParametroOae(), other.getParametroOae())
                && Objects.equals(this.getParametroTremTipo(), other.getParametroTremTipo())
                && Objects.equals(this.getParametroRecalqueMaximo(), other.getParametroRecalqueMaximo())
                && Objects.equals(this.getParametroCondicaoJuntaDilatacao(), other.getParametroCondicaoJuntaDilatacao())
                && Objects.equals(this.getParametroVidaUtilAparelhoApoio(), other.getParametroVidaUtilAparelhoApoio())
                && Objects.equals(this.getRecalqueMaximoEncontro1(), other.getRecalqueMaximoEncontro1())
                && Objects.equals(this.getRecalqueMaximoEncontro2(), other.getRecalqueMaximoEncontro2())
                && Objects.equals(this.getTipoAcesso(), other.getTipoAcesso())
                && Objects.equals(this.getParametroRegularizacaoAcesso(), other.getParametroRegularizacaoAcesso())
                && Objects.equals(this.getTipoProprietario(), other.getTipoProprietario())
                && Objects.equals(this.getParametroCerca(), other.getParametroCerca())
                && Objects.equals(this.getCondicaoAceiro(), other.getCondicaoAceiro())
                && Objects.equals(this.getTitularOcupacao(), other.getTitularOcupacao())
                && Objects.equals(this.getTipoOcupacao(), other.getTipoOcupacao())
                && Objects.equals(this.getParametroRegularizacaoOcupacao(), other.getParametroRegularizacaoOcupacao())
                && Objects.equals(this.getParametroNotificacaoOcupacao(), other.getParametroNotificacaoOcupacao())
                && Objects.equals(this.getVariavel(), other.getVariavel())
                && Objects.equals(this.getVariavelInicio(), other.getVariavelInicio())
                && Objects.equals(this.getVariavelFim(), other.getVariavelFim())
                && Objects.equals(this.getNivel(), other.getNivel())
                && Objects.equals(this.getParametroTerraplenoMapeado(), other.getParametroTerraplenoMapeado())
                && Objects.equals(this.getParametroEstruturaInstavel(), other.getParametroEstruturaInstavel())
                && Objects.equals(this.getParametroNivelRisco(), other.getParametroNivelRisco())
                && Objects.equals(this.getEstadoConservacaoAno1(), other.getEstadoConservacaoAno1())
                && Objects.equals(this.getEstadoConservacaoAno2(), other.getEstadoConservacaoAno2())
                && Objects.equals(this.getIdTipoInstabilizacao(), other.getIdTipoInstabilizacao())
                && Objects.equals(this.getIdPresencaAgua(), other.getIdPresencaAgua())
                && Objects.equals(this.getIdDrenagemSuperficial(), other.getIdDrenagemSuperficial())
                && Objects.equals(this.getIdCondicaoDrenagemSuperficial(), other.getIdCondicaoDrenagemSuperficial())
                && Objects.equals(this.getIdDrenagemSubterranea(), other.getIdDrenagemSubterranea())
                && Objects.equals(this.getIdCondicaoDrenagemSubterranea(), other.getIdCondicaoDrenagemSubterranea())
                && Objects.equals(this.getMaterialResultanteDeslizamento(), other.getMaterialResultanteDeslizamento())
                && Objects.equals(this.getPassivoAmbiental(), other.getPassivoAmbiental())
                && Objects.equals(this.getInclinacaoMin(), other.getInclinacaoMin())
                && Objects.equals(this.getInclinacaoMax(), other.getInclinacaoMax())
                && Objects.equals(this.getDistanciaAcostamentoMin(), other.getDistanciaAcostamentoMin())
                && Objects.equals(this.getDistanciaAcostamentoMax(), other.getDistanciaAcostamentoMax())
                && Objects.equals(this.getNomeTunel(), other.getNomeTunel())
                && Objects.equals(this.getParametroEstadoSistema(), other.getParametroEstadoSistema())
                && Objects.equals(this.getParametroSistemaIluminacao(), other.getParametroSistemaIluminacao())
                && Objects.equals(this.getParametroSistemaEletrico(), other.getParametroSistemaEletrico())
                && Objects.equals(this.getClassificacaoDrenagem(), other.getClassificacaoDrenagem())
                && Objects.equals(this.getParametroEstadoGeral(), other.getParametroEstadoGeral())
                && Objects.equals(this.getEspecificacao(), other.getEspecificacao())
                && Objects.equals(this.getIdEspecificacaoEps(), other.getIdEspecificacaoEps())
                && Objects.equals(this.getTipoEps(), other.getTipoEps())
                && Objects.equals(this.getIndicadorEstadoChapa(), other.getIndicadorEstadoChapa())
                && Objects.equals(this.getIndicadorEstadoSuporte(), other.getIndicadorEstadoSuporte())
                && Objects.equals(this.getParametroAtendimentoPeliculas(), other.getParametroAtendimentoPeliculas())
                && Objects.equals(this.getParametroDesempenhoPelicula1(), other.getParametroDesempenhoPelicula1())
                && Objects.equals(this.getIndicadorClassificacaoPelicula1(), other.getIndicadorClassificacaoPelicula1())
                && Objects.equals(this.getParametroDesempenhoPelicula2(), other.getParametroDesempenhoPelicula2())
                && Objects.equals(this.getIndicadorClassificacaoPelicula2(), other.getIndicadorClassificacaoPelicula2())
                && Objects.equals(this.getParametroDesempenhoPelicula3(), other.getParametroDesempenhoPelicula3())
                && Objects.equals(this.getIndicadorClassificacaoPelicula3(), other.getIndicadorClassificacaoPelicula3())
                && Objects.equals(this.getEstadoChapa(), other.getEstadoChapa())
                && Objects.equals(this.getEstadoSuporte(), other.getEstadoSuporte())
                && Objects.equals(this.getParametroAtendimentoMarca(), other.getParametroAtendimentoMarca())
                && Objects.equals(this.getParametroDesempenhoTacha(), other.getParametroDesempenhoTacha())
                && Objects.equals(this.getParametroDesempenhoBE(), other.getParametroDesempenhoBE())
                && Objects.equals(this.getParametroDesempenhoBD(), other.getParametroDesempenhoBD())
                && Objects.equals(this.getParametroDesempenhoEixo1(), other.getParametroDesempenhoEixo1())
                && Objects.equals(this.getParametroDesempenhoEixo2(), other.getParametroDesempenhoEixo2())
                && Objects.equals(this.getParametroDesempenhoEixo3(), other.getParametroDesempenhoEixo3())
                && Objects.equals(this.getParametroAtendimentoBordosEixos(), other.getParametroAtendimentoBordosEixos())
                && Objects.equals(this.getIndicadorClassificacaoSinalizacao(), other.getIndicadorClassificacaoSinalizacao())
                && Objects.equals(this.getParametroRetroBE(), other.getParametroRetroBE())
                && Objects.equals(this.getParametroRetroBD(), other.getParametroRetroBD())
                && Objects.equals(this.getParametroRetroEixo1(), other.getParametroRetroEixo1())
                && Objects.equals(this.getParametroRetroEixo2(), other.getParametroRetroEixo2())
                && Objects.equals(this.getParametroRetroEixo3(), other.getParametroRetroEixo3())
                && Objects.equals(this.getParametroRetroEixo4(), other.getParametroRetroEixo4())
                && Objects.equals(this.getClassificacaoAtivo(), other.getClassificacaoAtivo())
                && Objects.equals(this.getTipoRelevo(), other.getTipoRelevo())
                && Objects.equals(this.getParametroDegrauAcostamento(), other.getParametroDegrauAcostamento())
                && Objects.equals(this.getParametroDegrauPista(), other.getParametroDegrauPista());
    }

    @Override
    @Generated
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isCalcularSnv() ? 79 : 97);
        final Object faixa = this.getFaixa();
        result = result * PRIME + (faixa == null ? 43 : faixa.hashCode());
        final Object seqImportacao = this.getSeqImportacao();
        result = result * PRIME + (seqImportacao == null ? 43 : seqImportacao.hashCode());
        final Object statusImportacao = this.getStatusImportacao();
        result = result * PRIME + (statusImportacao == null ? 43 : statusImportacao.hashCode());
        final Object notaAnoConcessao = this.getNotaAnoConcessao();
        result = result * PRIME + (notaAnoConcessao == null ? 43 : notaAnoConcessao.hashCode());
        final Object tipoOcupacao = this.getTipoOcupacao();
        result = result * PRIME + (tipoOcupacao == null ? 43 : tipoOcupacao.hashCode());
        final Object idTipoInstabilizacao = this.getIdTipoInstabilizacao();
        result = result * PRIME + (idTipoInstabilizacao == null ? 43 : idTipoInstabilizacao.hashCode());
        final Object idPresencaAgua = this.getIdPresencaAgua();
        result = result * PRIME + (idPresencaAgua == null ? 43 : idPresencaAgua.hashCode());
        final Object idDrenagemSuperficial = this.getIdDrenagemSuperficial();
        result = result * PRIME + (idDrenagemSuperficial == null ? 43 : idDrenagemSuperficial.hashCode());
        final Object idCondicaoDrenagemSuperficial = this.getIdCondicaoDrenagemSuperficial();
        result = result * PRIME
                + (idCondicaoDrenagemSuperficial == null ? 43 : idCondicaoDrenagemSuperficial.hashCode());
        final Object idDrenagemSubterranea = this.getIdDrenagemSubterranea();
        result = result * PRIME + (idDrenagemSubterranea == null ? 43 : idDrenagemSubterranea.hashCode());
        final Object idCondicaoDrenagemSubterranea = this.getIdCondicaoDrenagemSubterranea();
        result = result * PRIME
                + (idCondicaoDrenagemSubterranea == null ? 43 : idCondicaoDrenagemSubterranea.hashCode());
        final Object materialResultanteDeslizamento = this.getMaterialResultanteDeslizamento();
        result = result * PRIME
                + (materialResultanteDeslizamento == null ? 43 : materialResultanteDeslizamento.hashCode());
        final Object passivoAmbiental = this.getPassivoAmbiental();
        result = result * PRIME + (passivoAmbiental == null ? 43 : passivoAmbiental.hashCode());
        final Object inclinacaoMin = this.getInclinacaoMin();
        result = result * PRIME + (inclinacaoMin == null ? 43 : inclinacaoMin.hashCode());
        final Object inclinacaoMax = this.getInclinacaoMax();
        result = result * PRIME + (inclinacaoMax == null ? 43 : inclinacaoMax.hashCode());
        final Object distanciaAcostamentoMin = this.getDistanciaAcostamentoMin();
        result = result * PRIME + (distanciaAcostamentoMin == null ? 43 : distanciaAcostamentoMin.hashCode());
        final Object distanciaAcostamentoMax = this.getDistanciaAcostamentoMax();
        result = result * PRIME + (distanciaAcostamentoMax == null ? 43 : distanciaAcostamentoMax.hashCode());
        final Object idTipoElemento = this.getIdTipoElemento();
        result = result * PRIME + (idTipoElemento == null ? 43 : idTipoElemento.hashCode());
        final Object idTipoElementoPai = this.getIdTipoElementoPai();
        result = result * PRIME + (idTipoElementoPai == null ? 43 : idTipoElementoPai.hashCode());
        final Object categoriasId = this.getCategoriasId();
        result = result * PRIME + (categoriasId == null ? 43 : categoriasId.hashCode());
        final Object anoConcessao = this.getAnoConcessao();
        result = result * PRIME + (anoConcessao == null ? 43 : anoConcessao.hashCode());
        final Object rodovias = this.getRodovias();
        result = result * PRIME + (rodovias == null ? 43 : rodovias.hashCode());
        final Object search = this.getSearch();
        result = result * PRIME + (search == null ? 43 : search.hashCode());
        final Object kmInicial = this.getKmInicial();
        result = result * PRIME + (kmInicial == null ? 43 : kmInicial.hashCode());
        final Object kmFinal = this.getKmFinal();
        result = result * PRIME + (kmFinal == null ? 43 : kmFinal.hashCode());
        final Object latitudeInicial = this.getLatitudeInicial();
        result = result * PRIME + (latitudeInicial == null ? 43 : latitudeInicial.hashCode());
        final Object latitudeFinal = this.getLatitudeFinal();
        result = result * PRIME + (latitudeFinal == null ? 43 : latitudeFinal.hashCode());
        final Object longitudeInicial = this.getLongitudeInicial();
        result = result * PRIME + (longitudeInicial == null ? 43 : longitudeInicial.hashCode());
        final Object longitudeFinal = this.getLongitudeFinal();
        result = result * PRIME + (longitudeFinal == null ? 43 : longitudeFinal.hashCode());
        final Object sentido = this.getSentido();
        result = result * PRIME + (sentido == null ? 43 : sentido.hashCode());
        final Object direcao = this.getDirecao();
        result = result * PRIME + (direcao == null ? 43 : direcao.hashCode());
        final Object uf = this.getUf();
        result = result * PRIME + (uf == null ? 43 : uf.hashCode());
        final Object sigla = this.getSigla();
        result = result * PRIME + (sigla == null ? 43 : sigla.hashCode());
        final Object classificacao = this.getClassificacao();
        result = result * PRIME + (classificacao == null ? 43 : classificacao.hashCode());
        final Object kmReferencial = this.getKmReferencial();
        result = result * PRIME + (kmReferencial == null ? 43 : kmReferencial.hashCode());
        final Object anoFiscalizacao = this.getAnoFiscalizacao();
        result = result * PRIME + (anoFiscalizacao == null ? 43 : anoFiscalizacao.hashCode());
        final Object parametro = this.getParametro();
        result = result * PRIME + (parametro == null ? 43 : parametro.hashCode());
        final Object parametroAmpliacaoCapacidade = this.getParametroAmpliacaoCapacidade();
        result = result * PRIME + (parametroAmpliacaoCapacidade == null ? 43 : parametroAmpliacaoCapacidade.hashCode());
        final Object parametroSegmentosContinuos = this.getParametroSegmentosContinuos();
        result = result * PRIME + (parametroSegmentosContinuos == null ? 43 : parametroSegmentosContinuos.hashCode());
        final Object estadoConservacao = this.getEstadoConservacao();
        result = result * PRIME + (estadoConservacao == null ? 43 : estadoConservacao.hashCode());
        final Object dataInicial = this.getDataInicial();
        result = result * PRIME + (dataInicial == null ? 43 : dataInicial.hashCode());
        final Object dataFinal = this.getDataFinal();
        result = result * PRIME + (dataFinal == null ? 43 : dataFinal.hashCode());
        final Object ths = this.getThs();
        result = result * PRIME + (ths == null ? 43 : ths.hashCode());
        final Object tipoPelicula = this.getTipoPelicula();
        result = result * PRIME + (tipoPelicula == null ? 43 : tipoPelicula.hashCode());
        final Object recalqueMaximo = this.getRecalqueMaximo();
        result = result * PRIME + (recalqueMaximo == null ? 43 : recalqueMaximo.hashCode());
        final Object nome = this.getNome();
        result = result * PRIME + (nome == null ? 43 : nome.hashCode());
        final Object tipo = this.getTipo();
        result = result * PRIME + (tipo == null ? 43 : tipo.hashCode());
        final Object indicadorClassificacaoRodovia = this.getIndicadorClassificacaoRodovia();
        result = result * PRIME + (indicadorClassificacaoRodovia == null ? 43 : indicadorClassificacaoRodovia.hashCode());
        final Object parametroOae = this.getParametroOae();
        result = result * PRIME + (parametroOae == null ? 43 : parametroOae.hashCode());
        final Object parametroTremTipo = this.getParametroTremTipo();
        result = result * PRIME + (parametroTremTipo == null ? 43 : parametroTremTipo.hashCode());
        final Object parametroRecalqueMaximo = this.getParametroRecalqueMaximo();
        result = result * PRIME + (parametroRecalqueMaximo == null ? 43 : parametroRecalqueMaximo.hashCode());
        final Object parametroCondicaoJuntaDilatacao = this.getParametroCondicaoJuntaDilatacao();
        result = result * PRIME + (parametroCondicaoJuntaDilatacao == null ? 43 : parametroCondicaoJuntaDilatacao.hashCode());
        final Object parametroVidaUtilAparelhoApoio = this.getParametroVidaUtilAparelhoApoio();
        result = result * PRIME + (parametroVidaUtilAparelhoApoio == null ? 43 : parametroVidaUtilAparelhoApoio.hashCode());
        final Object recalqueMaximoEncontro1 = this.getRecalqueMaximoEncontro1();
        result = result * PRIME + (recalqueMaximoEncontro1 == null ? 43 : recalqueMaximoEncontro1.hashCode());
        final Object recalqueMaximoEncontro2 = this.getRecalqueMaximoEncontro2();
        result = result * PRIME + (recalqueMaximoEncontro2 == null ? 43 : recalqueMaximoEncontro2.hashCode());
        final Object tipoAcesso = this.getTipoAcesso();
        result = result * PRIME + (tipoAcesso == null ? 43 : tipoAcesso.hashCode());
        final Object parametroRegularizacaoAcesso = this.getParametroRegularizacaoAcesso();
        result = result * PRIME + (parametroRegularizacaoAcesso == null ? 43 : parametroRegularizacaoAcesso.hashCode());
        final Object tipoProprietario = this.getTipoProprietario();
        result = result * PRIME + (tipoProprietario == null ? 43 : tipoProprietario.hashCode());
        final Object parametroCerca = this.getParametroCerca();
        result = result * PRIME + (parametroCerca == null ? 43 : parametroCerca.hashCode());
        final Object condicaoAceiro = this.getCondicaoAceiro();
        result = result * PRIME + (condicaoAceiro == null ? 43 : condicaoAceiro.hashCode());
        final Object titularOcupacao = this.getTitularOcupacao();
        result = result * PRIME + (titularOcupacao == null ? 43 : titularOcupacao.hashCode());
        final Object parametroRegularizacaoOcupacao = this.getParametroRegularizacaoOcupacao();
        result = result * PRIME + (parametroRegularizacaoOcupacao == null ? 43 : parametroRegularizacaoOcupacao.hashCode());
        final Object parametroNotificacaoOcupacao = this.getParametroNotificacaoOcupacao();
        result = result * PRIME + (parametroNotificacaoOcupacao == null ? 43 : parametroNotificacaoOcupacao.hashCode());
        final Object variavel = this.getVariavel();
        result = result * PRIME + (variavel == null ? 43 : variavel.hashCode());
        final Object variavelInicio = this.getVariavelInicio();
        result = result * PRIME + (variavelInicio == null ? 43 : variavelInicio.hashCode());
        final Object variavelFim = this.getVariavelFim();
        result = result * PRIME + (variavelFim == null ? 43 : variavelFim.hashCode());
        final Object nivel = this.getNivel();
        result = result * PRIME + (nivel == null ? 43 : nivel.hashCode());
        final Object parametroTerraplenoMapeado = this.getParametroTerraplenoMapeado();
        result = result * PRIME + (parametroTerraplenoMapeado == null ? 43 : parametroTerraplenoMapeado.hashCode());
        final Object parametroEstruturaInstavel = this.getParametroEstruturaInstavel();
        result = result * PRIME + (parametroEstruturaInstavel == null ? 43 : parametroEstruturaInstavel.hashCode());
        final Object parametroNivelRisco = this.getParametroNivelRisco();
        result = result * PRIME + (parametroNivelRisco == null ? 43 : parametroNivelRisco.hashCode());
        final Object estadoConservacaoAno1 = this.getEstadoConservacaoAno1();
        result = result * PRIME + (estadoConservacaoAno1 == null ? 43 : estadoConservacaoAno1.hashCode());
        final Object estadoConservacaoAno2 = this.getEstadoConservacaoAno2();
        result = result * PRIME + (estadoConservacaoAno2 == null ? 43 : estadoConservacaoAno2.hashCode());
        final Object nomeTunel = this.getNomeTunel();
        result = result * PRIME + (nomeTunel == null ? 43 : nomeTunel.hashCode());
        final Object parametroEstadoSistema = this.getParametroEstadoSistema();
        result = result * PRIME + (parametroEstadoSistema == null ? 43 : parametroEstadoSistema.hashCode());
        final Object parametroSistemaIluminacao = this.getParametroSistemaIluminacao();
        result = result * PRIME + (parametroSistemaIluminacao == null ? 43 : parametroSistemaIluminacao.hashCode());
        final Object parametroSistemaEletrico = this.getParametroSistemaEletrico();
        result = result * PRIME + (parametroSistemaEletrico == null ? 43 : parametroSistemaEletrico.hashCode());
        final Object classificacaoDrenagem = this.getClassificacaoDrenagem();
        result = result * PRIME + (classificacaoDrenagem == null ? 43 : classificacaoDrenagem.hashCode());
        final Object parametroEstadoGeral = this.getParametroEstadoGeral();
        result = result * PRIME + (parametroEstadoGeral == null ? 43 : parametroEstadoGeral.hashCode());
        final Object especificacao = this.getEspecificacao();
        result = result * PRIME + (especificacao == null ? 43 : especificacao.hashCode());
        final Object idEspecificacaoEps = this.getIdEspecificacaoEps();
        result = result * PRIME + (idEspecificacaoEps == null ? 43 : idEspecificacaoEps.hashCode());
        final Object tipoEps = this.getTipoEps();
        result = result * PRIME + (tipoEps == null ? 43 : tipoEps.hashCode());
        final Object indicadorEstadoChapa = this.getIndicadorEstadoChapa();
        result = result * PRIME + (indicadorEstadoChapa == null ? 43 : indicadorEstadoChapa.hashCode());
        final Object indicadorEstadoSuporte = this.getIndicadorEstadoSuporte();
        result = result * PRIME + (indicadorEstadoSuporte == null ? 43 : indicadorEstadoSuporte.hashCode());
        final Object parametroAtendimentoPeliculas = this.getParametroAtendimentoPeliculas();
        result = result * PRIME + (parametroAtendimentoPeliculas == null ? 43 : parametroAtendimentoPeliculas.hashCode());
        final Object parametroDesempenhoPelicula1 = this.getParametroDesempenhoPelicula1();
        result = result * PRIME + (parametroDesempenhoPelicula1 == null ? 43 : parametroDesempenhoPelicula1.hashCode());
        final Object indicadorClassificacaoPelicula1 = this.getIndicadorClassificacaoPelicula1();
        result = result * PRIME + (indicadorClassificacaoPelicula1 == null ? 43 : indicadorClassificacaoPelicula1.hashCode());
        final Object parametroDesempenhoPelicula2 = this.getParametroDesempenhoPelicula2();
        result = result * PRIME + (parametroDesempenhoPelicula2 == null ? 43 : parametroDesempenhoPelicula2.hashCode());
        final Object indicadorClassificacaoPelicula2 = this.getIndicadorClassificacaoPelicula2();
        result = result * PRIME + (indicadorClassificacaoPelicula2 == null ? 43 : indicadorClassificacaoPelicula2.hashCode());
        final Object parametroDesempenhoPelicula3 = this.getParametroDesempenhoPelicula3();
        result = result * PRIME + (parametroDesempenhoPelicula3 == null ? 43 : parametroDesempenhoPelicula3.hashCode());
        final Object indicadorClassificacaoPelicula3 = this.getIndicadorClassificacaoPelicula3();
        result = result * PRIME + (indicadorClassificacaoPelicula3 == null ? 43 : indicadorClassificacaoPelicula3.hashCode());
        final Object estadoChapa = this.getEstadoChapa();
        result = result * PRIME + (estadoChapa == null ? 43 : estadoChapa.hashCode());
        final Object estadoSuporte = this.getEstadoSuporte();
        result = result * PRIME + (estadoSuporte == null ? 43 : estadoSuporte.hashCode());
        final Object parametroAtendimentoMarca = this.getParametroAtendimentoMarca();
        result = result * PRIME + (parametroAtendimentoMarca == null ? 43 : parametroAtendimentoMarca.hashCode());
        final Object parametroDesempenhoTacha = this.getParametroDesempenhoTacha();
        result = result * PRIME + (parametroDesempenhoTacha == null ? 43 : parametroDesempenhoTacha.hashCode());
        final Object parametroDesempenhoBE = this.getParametroDesempenhoBE();
        result = result * PRIME + (parametroDesempenhoBE == null ? 43 : parametroDesempenhoBE.hashCode());
        final Object parametroDesempenhoBD = this.getParametroDesempenhoBD();
        result = result * PRIME + (parametroDesempenhoBD == null ? 43 : parametroDesempenhoBD.hashCode());
        final Object parametroDesempenhoEixo1 = this.getParametroDesempenhoEixo1();
        result = result * PRIME + (parametroDesempenhoEixo1 == null ? 43 : parametroDesempenhoEixo1.hashCode());
        final Object parametroDesempenhoEixo2 = this.getParametroDesempenhoEixo2();
        result = result * PRIME + (parametroDesempenhoEixo2 == null ? 43 : parametroDesempenhoEixo2.hashCode());
        final Object parametroDesempenhoEixo3 = this.getParametroDesempenhoEixo3();
        result = result * PRIME + (parametroDesempenhoEixo3 == null ? 43 : parametroDesempenhoEixo3.hashCode());
        final Object parametroAtendimentoBordosEixos = this.getParametroAtendimentoBordosEixos();
        result = result * PRIME + (parametroAtendimentoBordosEixos == null ? 43 : parametroAtendimentoBordosEixos.hashCode());
        final Object indicadorClassificacaoSinalizacao = this.getIndicadorClassificacaoSinalizacao();
        result = result * PRIME + (indicadorClassificacaoSinalizacao == null ? 43 : indicadorClassificacaoSinalizacao.hashCode());
        final Object parametroRetroBE = this.getParametroRetroBE();
        result = result * PRIME + (parametroRetroBE == null ? 43 : parametroRetroBE.hashCode());
        final Object parametroRetroBD = this.getParametroRetroBD();
        result = result * PRIME + (parametroRetroBD == null ? 43 : parametroRetroBD.hashCode());
        final Object parametroRetroEixo1 = this.getParametroRetroEixo1();
        result = result * PRIME + (parametroRetroEixo1 == null ? 43 : parametroRetroEixo1.hashCode());
        final Object parametroRetroEixo2 = this.getParametroRetroEixo2();
        result = result * PRIME + (parametroRetroEixo2 == null ? 43 : parametroRetroEixo2.hashCode());
        final Object parametroRetroEixo3 = this.getParametroRetroEixo3();
        result = result * PRIME + (parametroRetroEixo3 == null ? 43 : parametroRetroEixo3.hashCode());
        final Object parametroRetroEixo4 = this.getParametroRetroEixo4();
        result = result * PRIME + (parametroRetroEixo4 == null ? 43 : parametroRetroEixo4.hashCode());
        final Object classificacaoAtivo = this.getClassificacaoAtivo();
        result = result * PRIME + (classificacaoAtivo == null ? 43 : classificacaoAtivo.hashCode());
        final Object tipoRelevo = this.getTipoRelevo();
        result = result * PRIME + (tipoRelevo == null ? 43 : tipoRelevo.hashCode());
        final Object parametroDegrauAcostamento = this.getParametroDegrauAcostamento();
        result = result * PRIME + (parametroDegrauAcostamento == null ? 43 : parametroDegrauAcostamento.hashCode());
        final Object parametroDegrauPista = this.getParametroDegrauPista();
        result = result * PRIME + (parametroDegrauPista == null ? 43 : parametroDegrauPista.hashCode());
        return result;
    }

    @Generated
    protected boolean canEqual(final Object other) {
        return other instanceof FindMonitoracoesDTO;
    }

    // Builder genérico, extensível por subclasses do DTO
    /**
     * Self-typed builder: C is the DTO type being built and B is the concrete builder's own type.
     * Every setter returns self(), so a chain started on a subclass builder keeps the subclass
     * type and can mix parent and child setters in any order. Setters only record values. Calling
     * one twice keeps the last value, and nothing is checked until the build step.
     */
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

        public B distanciaAcostamentoMin(Double distanciaAcostamentoMin) {
            this.distanciaAcostamentoMin = distanciaAcostamentoMin;
            return self();
        }

        public B distanciaAcostamentoMax(Double distanciaAcostamentoMax) {
            this.distanciaAcostamentoMax = distanciaAcostamentoMax;
            return self();
        }

        public B nomeTunel(String nomeTunel) {
            this.nomeTunel = nomeTunel;
            return self();
        }

        public B parametroEstadoSistema(TipoStatusAtendimento parametroEstadoSistema) {
            this.parametroEstadoSistema = parametroEstadoSistema;
            return self();
        }

        public B parametroSistemaIluminacao(TipoStatusAtendimento parametroSistemaIluminacao) {
            this.parametroSistemaIluminacao = parametroSistemaIluminacao;
            return self();
        }

        public B parametroSistemaEletrico(TipoStatusAtendimento parametroSistemaEletrico) {
            this.parametroSistemaEletrico = parametroSistemaEletrico;
            return self();
        }

        public B classificacaoDrenagem(TipoClassificacaoDrenagem classificacaoDrenagem) {
            this.classificacaoDrenagem = classificacaoDrenagem;
            return self();
        }

        public B parametroEstadoGeral(TipoStatusAtendimento parametroEstadoGeral) {
            this.parametroEstadoGeral = parametroEstadoGeral;
            return self();
        }

        public B especificacao(List<String> especificacao) {
            this.especificacao = especificacao;
            return self();
        }

        public B idEspecificacaoEps(List<Integer> idEspecificacaoEps) {
            this.idEspecificacaoEps = idEspecificacaoEps;
            return self();
        }

        public B tipoEps(List<TipoEPS> tipoEps) {
            this.tipoEps = tipoEps;
            return self();
        }

        public B indicadorEstadoChapa(MonitoracaoDesempenho indicadorEstadoChapa) {
            this.indicadorEstadoChapa = indicadorEstadoChapa;
            return self();
        }

        public B indicadorEstadoSuporte(MonitoracaoDesempenho indicadorEstadoSuporte) {
            this.indicadorEstadoSuporte = indicadorEstadoSuporte;
            return self();
        }

        public B parametroAtendimentoPeliculas(TipoStatusAtendimento parametroAtendimentoPeliculas) {
            this.parametroAtendimentoPeliculas = parametroAtendimentoPeliculas;
            return self();
        }

        public B parametroDesempenhoPelicula1(TipoStatusAtendimento parametroDesempenhoPelicula1) {
            this.parametroDesempenhoPelicula1 = parametroDesempenhoPelicula1;
            return self();
        }

        public B indicadorClassificacaoPelicula1(TipoStatusAtendimento indicadorClassificacaoPelicula1) {
            this.indicadorClassificacaoPelicula1 = indicadorClassificacaoPelicula1;
            return self();
        }

        public B parametroDesempenhoPelicula2(TipoStatusAtendimento parametroDesempenhoPelicula2) {
            this.parametroDesempenhoPelicula2 = parametroDesempenhoPelicula2;
            return self();
        }

        public B indicadorClassificacaoPelicula2(TipoStatusAtendimento indicadorClassificacaoPelicula2) {
            this.indicadorClassificacaoPelicula2 = indicadorClassificacaoPelicula2;
            return self();
        }

        public B parametroDesempenhoPelicula3(TipoStatusAtendimento parametroDesempenhoPelicula3) {
            this.parametroDesempenhoPelicula3 = parametroDesempenhoPelicula3;
            return self();
        }

        public B indicadorClassificacaoPelicula3(TipoStatusAtendimento indicadorClassificacaoPelicula3) {
            this.indicadorClassificacaoPelicula3 = indicadorClassificacaoPelicula3;
            return self();
        }

        public B estadoChapa(List<String> estadoChapa) {
            this.estadoChapa = estadoChapa;
            return self();
        }

        public B estadoSuporte(List<String> estadoSuporte) {
            this.estadoSuporte = estadoSuporte;
            return self();
        }

        public B parametroAtendimentoMarca(TipoStatusAtendimento parametroAtendimentoMarca) {
            this.parametroAtendimentoMarca = parametroAtendimentoMarca;
            return self();
        }

        public B parametroDesempenhoTacha(TipoStatusAtendimento parametroDesempenhoTacha) {
            this.parametroDesempenhoTacha = parametroDesempenhoTacha;
            return self();
        }

        public B parametroDesempenhoBE(TipoStatusAtendimento parametroDesempenhoBE) {
            this.parametroDesempenhoBE = parametroDesempenhoBE;
            return self();
        }

        public B parametroDesempenhoBD(TipoStatusAtendimento parametroDesempenhoBD) {
            this.parametroDesempenhoBD = parametroDesempenhoBD;
            return self();
        }

        public B parametroDesempenhoEixo1(TipoStatusAtendimento parametroDesempenhoEixo1) {
            this.parametroDesempenhoEixo1 = parametroDesempenhoEixo1;
            return self();
        }

        public B parametroDesempenhoEixo2(TipoStatusAtendimento parametroDesempenhoEixo2) {
            this.parametroDesempenhoEixo2 = parametroDesempenhoEixo2;
            return self();
        }

        public B parametroDesempenhoEixo3(TipoStatusAtendimento parametroDesempenhoEixo3) {
            this.parametroDesempenhoEixo3 = parametroDesempenhoEixo3;
            return self();
        }

        public B parametroAtendimentoBordosEixos(TipoStatusAtendimento parametroAtendimentoBordosEixos) {
            this.parametroAtendimentoBordosEixos = parametroAtendimentoBordosEixos;
            return self();
        }

        public B indicadorClassificacaoSinalizacao(TipoStatusAtendimento indicadorClassificacaoSinalizacao) {
            this.indicadorClassificacaoSinalizacao = indicadorClassificacaoSinalizacao;
            return self();
        }

        public B parametroRetroBE(TipoStatusAtendimento parametroRetroBE) {
            this.parametroRetroBE = parametroRetroBE;
            return self();
        }

        public B parametroRetroBD(TipoStatusAtendimento parametroRetroBD) {
            this.parametroRetroBD = parametroRetroBD;
            return self();
        }

        public B parametroRetroEixo1(TipoStatusAtendimento parametroRetroEixo1) {
            this.parametroRetroEixo1 = parametroRetroEixo1;
            return self();
        }

        public B parametroRetroEixo2(TipoStatusAtendimento parametroRetroEixo2) {
            this.parametroRetroEixo2 = parametroRetroEixo2;
            return self();
        }

        public B parametroRetroEixo3(TipoStatusAtendimento parametroRetroEixo3) {
            this.parametroRetroEixo3 = parametroRetroEixo3;
            return self();
        }

        public B parametroRetroEixo4(TipoStatusAtendimento parametroRetroEixo4) {
            this.parametroRetroEixo4 = parametroRetroEixo4;
            return self();
        }

        public B classificacaoAtivo(String classificacaoAtivo) {
            this.classificacaoAtivo = classificacaoAtivo;
            return self();
        }

        public B tipoRelevo(String tipoRelevo) {
            this.tipoRelevo = tipoRelevo;
            return self();
        }

        public B parametroDegrauAcostamento(TipoStatusAtendimento parametroDegrauAcostamento) {
            this.parametroDegrauAcostamento = parametroDegrauAcostamento;
            return self();
        }

        public B parametroDegrauPista(TipoStatusAtendimento parametroDegrauPista) {
            this.parametroDegrauPista = parametroDegrauPista;
            return self();
        }

        protected abstract B self();

        public abstract C build();
    }
}
