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

import lombok.Generated;

import org.springframework.format.annotation.DateTimeFormat;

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
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDate dataInicial;
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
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

    // Condicao do pavimento
    @Pattern(regexp = "dc|iri|trincamento|fc2|fc3|atr|igg|vrd|hs|icp", message = "O valor da variável é inválido.")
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
}
