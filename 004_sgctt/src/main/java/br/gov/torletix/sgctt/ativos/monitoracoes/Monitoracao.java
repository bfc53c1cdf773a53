/*
 * Maps the columns shared by every asset monitoração to gac.tb_monitoracao and acts as the root of
 * a JPA joined hierarchy and of a Jackson polymorphic type. Loading a subclass joins its own table
 * to this one on (cd_empresa, cd_monitoracao), and saving one writes a row in both tables, with
 * tp_tipo_ativo taken from the subclass's DiscriminatorValue. When JSON is bound, the tipoAtivo
 * value picks the subclass from the list below and, being visible, is also copied into the field.
 * Foreign keys are plain Integer ids that get written, while the lazy relations at the end only
 * read those same columns.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.ativos.MonitoracaoAnexo;
import br.gov.torletix.sgctt.ativos.MonitoracaoImagem;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.Monitorador;
import br.gov.torletix.sgctt.ativos.enums.TipoFaixaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracao;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.core.beans.BaseEntity;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.TipoClasseRodovia;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;
import br.gov.torletix.sgctt.obrigacoes.TipoPeriodicidade;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.OptBoolean;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorColumn;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Base de todas as monitorações de ativos (herança joined). Cada tipo de ativo tem sua tabela,
 * ligada a tb_monitoracao pela chave (cd_empresa, cd_monitoracao), e é identificado pela sigla
 * em tp_tipo_ativo, que cabe até as siglas de pavimento como PAVIGG. BaseEntity has no equals of
 * its own, so equality compares the fields declared here.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@Entity
@Table(name = "tb_monitoracao", schema = "gac")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "tp_tipo_ativo", length = 6)
@JsonIgnoreProperties(ignoreUnknown = true)
// tipoAtivo (the sigla of the subclass's DiscriminatorValue) picks the subclass to bind; a body
// without it still binds the concrete class a typed path declares.
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "tipoAtivo",
	visible = true, requireTypeIdForSubtypes = OptBoolean.FALSE)
@JsonSubTypes({
	// Each name in this list must equal the DiscriminatorValue of its class, or JSON and the
	// database would name the type differently; for example, MonitoracaoDrenagem is OAC both here
	// and in its own mapping. A sigla that is not listed cannot select a subclass. No name may be
	// longer than the six characters of the discriminator column, and PAVDAC is exactly six.
	@JsonSubTypes.Type(value = MonitoracaoDrenagem.class, name = "OAC"),
	@JsonSubTypes.Type(value = MonitoracaoEdificacao.class, name = "EDF"),
	@JsonSubTypes.Type(value = MonitoracaoFaixaDominioAcesso.class, name = "FDA"),
	@JsonSubTypes.Type(value = MonitoracaoFaixaDominioCerca.class, name = "FDC"),
	@JsonSubTypes.Type(value = MonitoracaoFaixaDominioOcupacao.class, name = "FDO"),
	@JsonSubTypes.Type(value = MonitoracaoOae.class, name = "OAE"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoDegrauAcostamento.class, name = "PAVDAC"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoDegrauAcostamentoSth.class, name = "PAVDAS"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoDegrauPista.class, name = "PAVDPI"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoDegrauPistaSth.class, name = "PAVDPS"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoExsudacao.class, name = "PAVEXS"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoFlecha.class, name = "PAVFLE"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoFlechaSth.class, name = "PAVFLS"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoFwd.class, name = "PAVFWD"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoFwdSth.class, name = "PAVFWS"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoIcp.class, name = "PAVICP"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoIfi.class, name = "PAVIFI"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoIfiSth.class, name = "PAVIFS"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoIgg.class, name = "PAVIGG"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoIggSth.class, name = "PAVIGS"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoIri.class, name = "PAVIRI"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoIriSth.class, name = "PAVIRS"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoTrinca.class, name = "PAVTRI"),
	@JsonSubTypes.Type(value = MonitoracaoPavimentoTrincaSth.class, name = "PAVTRS"),
	@JsonSubTypes.Type(value = MonitoracaoSinalizacaoEps.class, name = "EPS"),
	@JsonSubTypes.Type(value = MonitoracaoSinalizacaoHorizontalLongitudinal.class, name = "SHL"),
	@JsonSubTypes.Type(value = MonitoracaoSinalizacaoHorizontalMarcaViaria.class, name = "SHM"),
	@JsonSubTypes.Type(value = MonitoracaoSinalizacaoHorizontalTachaTachao.class, name = "SHT"),
	@JsonSubTypes.Type(value = MonitoracaoSinalizacaoVertical.class, name = "SNV"),
	@JsonSubTypes.Type(value = MonitoracaoSistemaEletrico.class, name = "SEL"),
	@JsonSubTypes.Type(value = MonitoracaoSistemaIluminacao.class, name = "SEI"),
	@JsonSubTypes.Type(value = MonitoracaoTerrapleno.class, name = "TEC"),
	@JsonSubTypes.Type(value = MonitoracaoTunel.class, name = "TUN")
})
public class Monitoracao extends BaseEntity<MonitoracaoPK> {

	// Serialization version of the entity; changing it makes instances serialized under the old
	// value unreadable.
	private static final long serialVersionUID = 4581920334716502941L;

	/**
	 * Created eagerly so callers can fill the company through getId() without a null check.
	 */
	@EmbeddedId
	private MonitoracaoPK id = new MonitoracaoPK();

	/**
	 * Read-only view of the discriminator; the stored value comes from the subclass's
	 * DiscriminatorValue, so setting it only fills the in-memory field.
	 */
	@Column(name = "tp_tipo_ativo", length = 6, insertable = false, updatable = false)
	private String tipoAtivo;

	// Written column for the element; the elemento relation reads it together with cd_empresa.
	@Column(name = "cd_elemento")
	private Integer idElemento;

	@Column(name = "cd_monitorador")
	private Integer idMonitorador;

	// Date only, with no time of day; the insert timestamp is kept separately in datHorCadastro.
	@Column(name = "dt_monitoracao")
	private LocalDate datMonitoracao;

	@Column(name = "tp_monitoracao", length = 3)
	private TipoMonitoracao tipoMonitoracao;

	// Written link to the import batch. The importacao relation matches this value against
	// cd_importacao, so the two columns have different names but must hold the same value.
	@Column(name = "seq_importacao")
	private Integer seqImportacao;

	// Plain Integer years for the concession and the inspection; this mapping applies no range
	// check to either one.
	@Column(name = "nu_ano_concessao")
	private Integer anoConcessao;

	@Column(name = "nu_ano_fiscalizacao")
	private Integer anoFiscalizacao;

	@Column(name = "tp_periodicidade", length = 3)
	private TipoPeriodicidade periodicidade;

	@Column(name = "cd_rodovia")
	private Integer idRodovia;

	// uf, classeRodovia and municipio are columns of their own and are not read from the Rodovia
	// entity, so they can disagree with the highway that idRodovia points to.
	@Column(name = "sg_uf", length = 2)
	private String uf;

	@Column(name = "tp_classe_rodovia", length = 5)
	private TipoClasseRodovia classeRodovia;

	@Column(name = "ds_municipio")
	private String municipio;

	@Column(name = "ds_codigo_sir", length = 100)
	private String codigoSir;

	@Column(name = "ds_observacao", length = 500)
	private String observacao;

	@Column(name = "tp_faixa", length = 16)
	private TipoFaixaAtivo faixa;

	@Column(name = "tp_pista", length = 1)
	private TipoPistaAtivo pista;

	@Column(name = "tp_sentido", length = 1)
	private TipoSentido sentido;

	@Column(name = "tp_direcao", length = 1)
	private TipoDirecao direcao;

	// Precision 10 with scale 3 allows seven digits before the point and three after, so
	// 1234567.125 fits. kmFinal, the SNV kms and the dimension fields below follow the same rule.
	@Column(name = "nu_km_inicial", precision = 10, scale = 3)
	private BigDecimal kmInicial;

	@Column(name = "nu_km_final", precision = 10, scale = 3)
	private BigDecimal kmFinal;

	@Column(name = "nu_km_referencial", precision = 10, scale = 3)
	private BigDecimal kmReferencial;

	// SNV kms are kept beside the concession kms above; this mapping does no conversion between
	// the two.
	@Column(name = "nu_km_inicial_snv", precision = 10, scale = 3)
	private BigDecimal kmInicialSnv;

	@Column(name = "nu_km_final_snv", precision = 10, scale = 3)
	private BigDecimal kmFinalSnv;

	// Precision 10 with scale 7 leaves three integer digits, which is enough for any latitude or
	// longitude with seven decimals, for example -23.5505200 or -046.6333090.
	@Column(name = "cg_latitude", precision = 10, scale = 7)
	private BigDecimal latitude;

	@Column(name = "cg_longitude", precision = 10, scale = 7)
	private BigDecimal longitude;

	@Column(name = "vl_largura", precision = 10, scale = 3)
	private BigDecimal largura;

	@Column(name = "vl_altura", precision = 10, scale = 3)
	private BigDecimal altura;

	@Column(name = "vl_comprimento", precision = 10, scale = 3)
	private BigDecimal comprimento;

	@Column(name = "vl_profundidade", precision = 10, scale = 3)
	private BigDecimal profundidade;

	// Unlike the other dimensions, extensao keeps only two decimals, so 12345678.91 fits the
	// column.
	@Column(name = "vl_extensao", precision = 10, scale = 2)
	private BigDecimal extensao;

	@Column(name = "cd_responsavel")
	private Integer idResponsavel;

	/**
	 * Code of a MonitoracaoDesempenho; the importers store INDEFINIDO's code when none is given.
	 */
	@Column(name = "tp_estado_conservacao", length = 4)
	private String estadoConservacao;

	// A single character in a wrapper type, so null stays possible when no answer is given.
	@Column(name = "tp_intervencao_programada", length = 1)
	private Character intervencaoProgramada;

	@Column(name = "ds_tipo_intervencao_programada", length = 200)
	private String tipoIntervencaoProgramada;

	/**
	 * Held as ISO text (yyyy-MM-dd); the response mapper parses it into a LocalDate.
	 */
	@Column(name = "dt_programada_intervencao", length = 10)
	private String datProgramadaIntervencao;

	// The end date and the maximum date are real LocalDate columns, unlike the text start date
	// above.
	@Column(name = "dt_programada_fim_intervencao")
	private LocalDate datProgramadaFimIntervencao;

	@Column(name = "dt_maxima_intervencao")
	private LocalDate datMaximaIntervencao;

	// Hidden from JSON so that a request body cannot set it. The mapping also marks it not null
	// and not updatable, so it must be filled before the first insert, and later updates never
	// rewrite it.
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	// Follows the same rules as datHorCadastro, for the id of the inserting user.
	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	// The relations below reuse columns written through the id fields above, so they are
	// read-only: set the id field to change what is stored.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
	private Empresa empresa;

	// Composite join: cd_empresa comes from the embedded id and cd_elemento from idElemento, so an
	// element is found only within the monitoração's own company.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento", insertable = false, updatable = false)
	})
	private Elemento elemento;

	// The withAll graphs of the shown subclasses fetch monitorador, empresa and rodovia together
	// with the entity. Without such a graph, each of these relations loads on first access.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_monitorador", referencedColumnName = "cd_monitorador", insertable = false, updatable = false)
	private Monitorador monitorador;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_rodovia", referencedColumnName = "cd_rodovia", insertable = false, updatable = false)
	private Rodovia rodovia;

	// None of the Drenagem, Edificacao or FaixaDominioAcesso graphs includes this relation or
	// elemento, so they load on first access.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "seq_importacao", referencedColumnName = "cd_importacao", insertable = false, updatable = false)
	private ImportacaoMonitoracao importacao;

	/**
	 * Images and attachments point back here, so they are left out of equals, hashCode and
	 * toString to avoid a cycle.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@OneToMany(mappedBy = "monitoracao", fetch = FetchType.LAZY)
	private List<MonitoracaoImagem> imagens;

	// mappedBy makes MonitoracaoAnexo.monitoracao the owning side, so adding an attachment to this
	// list alone writes nothing; the attachment's own reference must be set. The same holds for
	// imagens.
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@OneToMany(mappedBy = "monitoracao", fetch = FetchType.LAZY)
	private List<MonitoracaoAnexo> anexos;

}
