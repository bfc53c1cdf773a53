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
 * Filter parameters for a monitoring search. Spring binds each request parameter through the
 * setter with the matching property name, so renaming a setter also renames the parameter clients
 * must send. Any field with no parameter keeps its Java default: null for objects, false for the
 * one primitive.
 */
public class FindMonitoracoesDTO {
	private List<Integer> idTipoElemento;

	/**
	 * Hidden from the generated OpenAPI schema only. The public setter still binds it, so a
	 * request can set it even though the published API does not list it.
	 */
	@Schema(hidden = true)
	private List<Integer> idTipoElementoPai;

	/**
	 * Like idTipoElementoPai, this is only left out of the documented schema. Binding still
	 * accepts it through setCategoriasId.
	 */
	@Schema(hidden = true)
	private List<Integer> categoriasId;

	private List<Integer> anoConcessao;

	private List<Integer> rodovias;

	private String search;

	/**
	 * Kilometre bounds are BigDecimal, so decimal positions are kept exactly as sent. This class
	 * does not check that kmInicial is at most kmFinal, and either bound may be null on its own.
	 */
	private BigDecimal kmInicial;

	private BigDecimal kmFinal;

	/**
	 * Coordinate bounds come as start and end pairs in the same exact decimal form as the
	 * kilometre range. The class does not validate their order or range.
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
	 */
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	private LocalDate dataInicial;
	
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	private LocalDate dataFinal;

	private List<Integer> ths;

	/**
	 * This is a primitive, unlike every other filter here. An absent parameter binds as false, not
	 * null, so callers cannot tell "not sent" apart from "sent as false".
	 */
	private boolean calcularSnv;

	private List<String> tipoPelicula;
   private Integer notaAnoConcessao;
   /**
    * This is a separate filter from parametroRecalqueMaximo further down, though both share the
    * same type. Each is set by its own parameter, and this class never copies one into the other.
    */
   private TipoStatusAtendimento recalqueMaximo;
	
	/**
	 * When bound from text, this accepts exactly one character. Spring's character conversion
	 * rejects longer text, so a request carrying a longer word fails binding instead of being
	 * truncated.
	 */
	private Character passivoAmbiental;
	
	/**
	 * The inclination bounds are whole numbers. The class does not enforce min not exceeding max,
	 * and either may be null independently.
	 */
	private Integer inclinacaoMin;
	
	private Integer inclinacaoMax;

	/**
	 * Unlike the kilometre and coordinate bounds, these are Double, so the values are binary
	 * floating point rather than exact decimals.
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
	private TipoStatusAtendimento parametroAtendimentoPeliculas ;
	private TipoStatusAtendimento parametroDesempenhoPelicula1;
	private TipoStatusAtendimento indicadorClassificacaoPelicula1;
	private TipoStatusAtendimento parametroDesempenhoPelicula2;
	private TipoStatusAtendimento indicadorClassificacaoPelicula2;
	private TipoStatusAtendimento parametroDesempenhoPelicula3;
	private TipoStatusAtendimento indicadorClassificacaoPelicula3;
	private List<String> estadoChapa;
	private List<String> estadoSuporte;

	private TipoStatusAtendimento parametroAtendimentoMarca ;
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

   private String nome;
   private String tipo;

   public void setNome(String nome) {
      this.nome = nome;
   } 
   
   public void setTipo(String tipo) {
      this.tipo = tipo;
   }

   private TipoStatusAtendimento indicadorClassificacaoRodovia;

   public void setIndicadorClassificacaoRodovia(TipoStatusAtendimento indicadorClassificacaoRodovia) {
      this.indicadorClassificacaoRodovia = indicadorClassificacaoRodovia;
   }

   private TipoStatusAtendimento parametroOae;
   private TipoStatusAtendimento parametroTremTipo;
   private TipoStatusAtendimento parametroRecalqueMaximo;
   private TipoStatusAtendimento parametroCondicaoJuntaDilatacao;
   private TipoStatusAtendimento parametroVidaUtilAparelhoApoio;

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

   private BigDecimal recalqueMaximoEncontro1;
   private BigDecimal recalqueMaximoEncontro2;

   public void setRecalqueMaximoEncontro1(BigDecimal recalqueMaximoEncontro1) {
      this.recalqueMaximoEncontro1 = recalqueMaximoEncontro1;
   }

   public void setRecalqueMaximoEncontro2(BigDecimal recalqueMaximoEncontro2) {
      this.recalqueMaximoEncontro2 = recalqueMaximoEncontro2;
   }

   private List<TipoAcesso> tipoAcesso;
   private TipoStatusAtendimento parametroRegularizacaoAcesso;

   public void setTipoAcesso(List<TipoAcesso> tipoAcesso) {
      this.tipoAcesso = tipoAcesso;
   }

   public void setParametroRegularizacaoAcesso(TipoStatusAtendimento parametroRegularizacaoAcesso) {
      this.parametroRegularizacaoAcesso = parametroRegularizacaoAcesso;
   }

   private TipoProprietario tipoProprietario;
   private TipoStatusAtendimento parametroCerca;
   private String condicaoAceiro;
   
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

}
