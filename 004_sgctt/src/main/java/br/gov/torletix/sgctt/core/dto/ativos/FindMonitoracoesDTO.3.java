package br.gov.torletix.sgctt.core.dto.ativos;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoEPS;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import java.util.List;

import lombok.Setter;

/**
 * Search filters for monitoring records.
 */
@Setter
public class FindMonitoracoesDTO{
	
	/**
	 * Boxed Character, so this can be null as well as a character. This class does not fix which
	 * characters are accepted.
	 */
	private Character materialResultanteDeslizamento;
	
	private Character passivoAmbiental;
	
	/**
	 * Boxed Integer, so either bound can stay null while the other is set. Nothing here keeps
	 * inclinacaoMin at or below inclinacaoMax.
	 */
	private Integer inclinacaoMin;
	private Integer inclinacaoMax;
	
	/**
	 * Same min/max pairing as the inclination bounds, as Double. A minimum above the maximum is
	 * stored without complaint.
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

}
