/*
 * Maps one Obra de Arte Especial monitoring to gac.tb_monitoracao_obra_arte_especial under the OAE
 * discriminator, joined to the Monitoracao parent by (cd_empresa, cd_monitoracao). Most fields are
 * flat columns holding ratings, status parameters and measurements exactly as callers set them.
 * Three lookups into ReferenciaAtivo are mapped twice: as a writable Integer id and as a lazy,
 * read-only relation on the same column. The withAll graph fetches those three relations together
 * with empresa, monitorador and rodovia. Lombok generates accessors, and equals, hashCode and
 * toString cover these fields plus the parent's.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.NotaOae;
import br.gov.torletix.sgctt.ativos.enums.TipoInspecaoDnit;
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

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Monitoração do tipo Obra de Arte Especial
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_obra_arte_especial", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "OAE")
@NamedEntityGraph(name = "MonitoracaoOae.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia"),
		@NamedAttributeNode("condicaoGuardaCorpo"), @NamedAttributeNode("condicaoDrenagem"),
		@NamedAttributeNode("presencaPlacaGabarito") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoOae extends Monitoracao {

	private static final long serialVersionUID = 1186624380419573218L;

	@Column(name = "tp_inspecao", length = 3)
	private TipoInspecaoDnit tipoInspecao;

	// S, N or N/A, like the other yes/no fields below.
	@Column(name = "tp_ampliacao_capacidade_prevista", length = 3)
	private String ampliacaoCapacidadePrevista;

	// Integer, so a missing year stays null; nothing ties it to ampliacaoCapacidadePrevista.
	@Column(name = "nu_ano_previsto_ampliacao")
	private Integer anoPrevistoAmpliacao;

	@Column(name = "tp_parametro_trem_tipo", length = 1)
	private TipoStatusAtendimento parametroTremTipo;

	@Column(name = "tp_oae_transversivel", length = 3)
	private String oaeTransversivel;

	// Five structural ratings follow, then one for the concession year and two yearly ones, all of
	// the same NotaOae enum in four-character columns.
	@Column(name = "tp_nota_laje", length = 4)
	private NotaOae notaLaje;

	@Column(name = "tp_nota_vigamento_principal", length = 4)
	private NotaOae notaVigamentoPrincipal;

	@Column(name = "tp_nota_infraestrutura", length = 4)
	private NotaOae notaInfraestrutura;

	@Column(name = "tp_nota_mesoestrutura", length = 4)
	private NotaOae notaMesoestrutura;

	@Column(name = "tp_nota_pista_acesso", length = 4)
	private NotaOae notaPistaAcesso;

	@Column(name = "tp_nota_ano_concessao", length = 4)
	private NotaOae notaAnoConcessao;

	@Column(name = "tp_nota_oae_ano_1", length = 4)
	private NotaOae notaOaeAno1;

	@Column(name = "tp_nota_oae_ano_2", length = 4)
	private NotaOae notaOaeAno2;

	// Status columns such as this one are stored beside the ratings, not computed from them here.
	@Column(name = "tp_parametro_oae", length = 1)
	private TipoStatusAtendimento parametroOae;

	@Column(name = "tp_indicador_classificacao_rodovia", length = 1)
	private TipoStatusAtendimento indicadorClassificacaoRodovia;

	// Precision 10 with scale 2 allows eight digits before the point and two after, up to
	// 99999999.99.
	@Column(name = "vl_recalque_maximo_encontro_1", precision = 10, scale = 2)
	private BigDecimal recalqueMaximoEncontro1;

	@Column(name = "vl_recalque_maximo_encontro_2", precision = 10, scale = 2)
	private BigDecimal recalqueMaximoEncontro2;

	@Column(name = "tp_parametro_recalque_maximo", length = 1)
	private TipoStatusAtendimento parametroRecalqueMaximo;

	@Column(name = "tp_juntas_dilatacao_boas_condicoes", length = 3)
	private String juntasDilatacaoBoasCondicoes;

	@Column(name = "tp_parametro_condicao_junta_dilatacao", length = 1)
	private TipoStatusAtendimento parametroCondicaoJuntaDilatacao;

	@Column(name = "tp_aparelho_apoio_boas_condicoes", length = 3)
	private String aparelhoApoioBoasCondicoes;

	@Column(name = "tp_parametro_vida_util_aparelho_apoio", length = 1)
	private TipoStatusAtendimento parametroVidaUtilAparelhoApoio;

	// LocalDate, so only the day is kept, with no time of day.
	@Column(name = "dt_ultima_inspecao_especial")
	private LocalDate datUltimaInspecaoEspecial;

	// Each id below shares its column with a read-only ReferenciaAtivo relation further down. Only
	// these id fields are written on insert and update.
	@Column(name = "cd_condicao_guarda_corpo")
	private Integer idCondicaoGuardaCorpo;

	@Column(name = "cd_condicao_drenagem")
	private Integer idCondicaoDrenagem;

	@Column(name = "cd_presenca_placa_gabarito")
	private Integer idPresencaPlacaGabarito;

	// Assigning a ReferenciaAtivo here never writes cd_condicao_guarda_corpo; set
	// idCondicaoGuardaCorpo instead. A relation already loaded in the persistence context can
	// still show the old row after the id changes, until the entity is refreshed or reloaded.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_condicao_guarda_corpo", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
	private ReferenciaAtivo condicaoGuardaCorpo;

	// Same read-only pattern as condicaoGuardaCorpo, driven by idCondicaoDrenagem.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_condicao_drenagem", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
	private ReferenciaAtivo condicaoDrenagem;

	// Same pattern again, driven by idPresencaPlacaGabarito.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_presenca_placa_gabarito", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
	private ReferenciaAtivo presencaPlacaGabarito;

}
