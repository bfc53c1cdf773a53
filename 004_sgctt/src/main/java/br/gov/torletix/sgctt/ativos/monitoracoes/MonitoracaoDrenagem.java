/*
 * Adds the drainage (OAC) columns in gac.tb_monitoracao_drenagem, joined to the base row by
 * company and monitoração code. Saving an instance writes both rows, with tp_tipo_ativo set to
 * OAC. The withAll graph loads empresa, monitorador, rodovia and forma in the same fetch as the
 * entity. Equality and toString include the base fields before the ones declared here.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoDirecaoCurso;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Monitoração do tipo Drenagem (Obra de Arte Corrente)
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_drenagem", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue("OAC")
@NamedEntityGraph(name = "MonitoracaoDrenagem.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia"), @NamedAttributeNode("forma") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoDrenagem extends Monitoracao {

	// Serialization version; changing it makes instances serialized under the old value
	// unreadable.
	private static final long serialVersionUID = -4417205376619803356L;

	@Column(name = "ds_sigla")
	private String sigla;

	// Shares cd_forma with the read-only forma relation below; only this id is written.
	@Column(name = "cd_forma")
	private Integer idForma;

	// Enum stored in a column 12 characters wide; whatever text an enum value is stored as must
	// fit in that width.
	@Column(name = "tp_classificacao_drenagem", length = 12)
	private TipoClassificacaoDrenagem classificacaoDrenagem;

	@Column(name = "tp_direcao_curso", length = 9)
	private TipoDirecaoCurso direcaoCurso;

	@Column(name = "tp_ambiente", length = 1)
	private TipoAmbiente ambiente;

	@Column(name = "tp_parametro_oac", length = 1)
	private TipoStatusAtendimento parametroOac;

	@Column(name = "tp_indicador_classificacao_rodovia", length = 1)
	private TipoStatusAtendimento indicadorClassificacaoRodovia;

	// Per-year conservation state as MonitoracaoDesempenho values, while the base class keeps the
	// current state as a String code in estadoConservacao.
	@Column(name = "tp_estado_conservacao_ano_1", length = 4)
	private MonitoracaoDesempenho estadoConservacaoAno1;

	@Column(name = "tp_estado_conservacao_ano_2", length = 4)
	private MonitoracaoDesempenho estadoConservacaoAno2;

	// 'S' or 'N'.
	@Column(name = "tp_necessita_ampliacao_capacidade_hidraulica", length = 1)
	private Character necessitaAmpliacaoCapacidadeHidraulica;

	@Column(name = "tp_parametro_ampliacao_capacidade", length = 1)
	private TipoStatusAtendimento parametroAmpliacaoCapacidade;

	// A single character in a wrapper type, so it can be null when the answer is missing.
	@Column(name = "tp_necessidade_segmentos", length = 1)
	private Character necessidadeSegmentos;

	@Column(name = "tp_parametro_segmentos_continuos", length = 1)
	private TipoStatusAtendimento parametroSegmentosContinuos;

	// S, N or N/A.
	@Column(name = "tp_no_canteiro_central", length = 3)
	private String noCanteiroCentral;

	// Joins cd_forma to cd_referencia_ativo, so a shape is a generic ReferenciaAtivo row and has
	// no entity of its own. The relation is lazy unless loaded through the withAll graph.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_forma", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
	private ReferenciaAtivo forma;

}
