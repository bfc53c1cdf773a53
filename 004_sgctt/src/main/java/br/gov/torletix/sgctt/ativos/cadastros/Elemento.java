/*
 * JPA entity for table gac.tb_elemento, mapped as the root of a joined inheritance hierarchy whose
 * type is read from column tp_tipo_ativo, with rows of this class itself tagged "TUN". The same
 * object also serves as a JSON model through Jackson and as a CSV bean through OpenCSV. Scalar
 * foreign-key ids are the writable side of the rodovia and tipo-elemento links, while the matching
 * associations only read through the same columns. Audit fields are hidden from JSON, and the
 * creation ones are frozen after insert.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.TipoElemento;
import br.gov.torletix.sgctt.ativos.enums.TipoFaixaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.core.beans.BaseEntity;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.opencsv.bean.CsvRecurse;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorColumn;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Lombok builds accessors plus equals and hashCode that also include BaseEntity's state; unknown
 * JSON properties are dropped instead of failing deserialization.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Entity
@Table(name = "tb_elemento", schema = "gac")
@Inheritance(strategy =  InheritanceType.JOINED)
@DiscriminatorColumn(name = "tp_tipo_ativo")
@DiscriminatorValue("TUN")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Elemento extends BaseEntity<ElementoPK> {

	private static final long serialVersionUID = -5624677414380594719L;

	@EmbeddedId
	@CsvRecurse
	private ElementoPK id;

	@Column(name = "nu_ativo", length = 50, nullable = false)
	private String codigo;
	
	@Column(name = "nu_ativo_complemento", length = 20)
	private String codigoComplementar;
	
	@Column(name = "seq_importacao")
	private Integer seqImportacao;
	
	@Column(name = "ds_codigo_sir", length = 100)
	private String codigoSir;

	/**
	 * Read-only mirror of the discriminator column: JPA writes tp_tipo_ativo from the entity
	 * class, never from this field, yet bean validation still checks the in-memory value, so a new
	 * instance must have it set to pass.
	 */
	@NotBlank(message = "\u00c9 necess\u00e1rio informar o Tipo de Ativo do Elemento.")
	@Column(name = "tp_tipo_ativo", length = 3, insertable = false, updatable = false)
	private String tipoAtivo;

	/**
	 * Writable source of cd_tipo_elemento; to change the type, set this id, since the tipoElemento
	 * association below cannot write the column.
	 */
	@Column(name = "cd_tipo_elemento")
	private Integer idTipoElemento;

	/**
	 * Writable source of cd_rodovia, shared with the read-only rodovia association.
	 */
	@NotNull(message = "\u00c9 necess\u00e1rio informar uma Rodovia.")
	@Column(name = "cd_rodovia")
	private Integer idRodovia;

	@NotBlank(message = "\u00c9 necess\u00e1rio informar a Unidade Federativa do Elemento.")
	@Column(name = "sg_uf", length = 2, nullable = false)
	private String uf;

	/**
	 * Not null in the database but carries no validation annotation, so a missing value fails only
	 * when the insert is flushed.
	 */
	@Column(name = "tp_sentido", length = 1, nullable = false)
	private TipoSentido sentido;

	@Column(name = "tp_direcao", length = 1)
	private TipoDirecao direcao;

	/**
	 * Precision 10 with scale 3 leaves seven integer digits, so 1234567.125 fits while a kilometre
	 * of eight integer digits is rejected by the column.
	 */
	@Column(name = "nu_km_inicial", precision = 10, scale = 3)
	private BigDecimal kmInicial;

	@Column(name = "nu_km_final", precision = 10, scale = 3)
	private BigDecimal kmFinal;

	/**
	 * Scale 7 leaves three integer digits, enough for any latitude or longitude within ±180.
	 */
	@Column(name = "cg_latitude", precision = 10, scale = 7)
	private BigDecimal latitudeReferencial;

	@Column(name = "cg_longitude", precision = 10, scale = 7)
	private BigDecimal longitudeReferencial;
	
	@Column(name = "vl_largura", precision = 10, scale = 3)
	private BigDecimal largura;

	@Column(name = "vl_altura", precision = 10, scale = 3)
	private BigDecimal altura;

	@Column(name = "vl_comprimento", precision = 10, scale = 3)
	private BigDecimal comprimento;
	
	@Column(name = "vl_profundidade", precision = 10, scale = 3)
	private BigDecimal profundidade;
	
	/**
	 * Unlike the other measures, extension keeps only two decimal places.
	 */
	@Column(name = "vl_extensao", precision = 10, scale = 2)
	private BigDecimal extensao;
	
	@Column(name = "dt_importacao")
	private LocalDateTime datHorImportacao;

	/**
	 * Audit columns are kept out of JSON output; with updatable false, creation time and user are
	 * written on insert only and later changes to them are ignored.
	 */
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	@JsonIgnore
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name="tp_faixa", length = 16)
	private TipoFaixaAtivo faixa;
	
	@Column(name="tp_pista", length = 1)
	private TipoPistaAtivo pista;

	
	@JsonIgnore
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	/**
	 * Eagerly fetched by default for many-to-one and recursed into by OpenCSV; it reflects
	 * idTipoElemento only after the entity is reloaded.
	 */
	@ManyToOne
	@JoinColumn(name = "cd_tipo_elemento", referencedColumnName = "cd_tipo_elemento", insertable = false, updatable = false)
	@CsvRecurse
	private TipoElemento tipoElemento;

	/**
	 * Lazy, so reading it outside an open persistence context can fail; it reflects idRodovia only
	 * after reload.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_rodovia", referencedColumnName = "cd_rodovia", insertable = false, updatable = false)
	private Rodovia rodovia;
	
	@Column(name = "ds_observacao", length = 500)
	private String observacao;
	
	@Column(name = "nu_km_referencial", precision = 10,scale = 3)
	private BigDecimal kmReferencial;
	
	@Column(name = "ds_municipio")
	private String municipio;
	
	
	/**
	 * Assigns every field straight from its argument with no validation or defaulting; a tipoAtivo
	 * given here satisfies validation but is not what gets persisted.
	 */
	public Elemento(ElementoPK id, String codigo, String codigoComplementar, Integer seqImportacao, String codigoSir,
			String tipoAtivo, Integer idTipoElemento, Integer idRodovia, String uf, TipoSentido sentido,
			TipoDirecao direcao, BigDecimal kmInicial, BigDecimal kmFinal, BigDecimal latitudeReferencial,
			BigDecimal longitudeReferencial, BigDecimal largura, BigDecimal altura, BigDecimal comprimento,
			BigDecimal profundidade, BigDecimal extensao, LocalDateTime datHorImportacao, LocalDateTime datHorCadastro,
			Integer idUsuarioIns, LocalDateTime datHorAlteracao, TipoFaixaAtivo faixa, TipoPistaAtivo pista,
			Integer idUsuarioUpd, TipoElemento tipoElemento, Rodovia rodovia, String observacao,
			BigDecimal kmReferencial, String municipio) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.codigoComplementar = codigoComplementar;
		this.seqImportacao = seqImportacao;
		this.codigoSir = codigoSir;
		this.tipoAtivo = tipoAtivo;
		this.idTipoElemento = idTipoElemento;
		this.idRodovia = idRodovia;
		this.uf = uf;
		this.sentido = sentido;
		this.direcao = direcao;
		this.kmInicial = kmInicial;
		this.kmFinal = kmFinal;
		this.latitudeReferencial = latitudeReferencial;
		this.longitudeReferencial = longitudeReferencial;
		this.largura = largura;
		this.altura = altura;
		this.comprimento = comprimento;
		this.profundidade = profundidade;
		this.extensao = extensao;
		this.datHorImportacao = datHorImportacao;
		this.datHorCadastro = datHorCadastro;
		this.idUsuarioIns = idUsuarioIns;
		this.datHorAlteracao = datHorAlteracao;
		this.faixa = faixa;
		this.pista = pista;
		this.idUsuarioUpd = idUsuarioUpd;
		this.tipoElemento = tipoElemento;
		this.rodovia = rodovia;
		this.observacao = observacao;
		this.kmReferencial = kmReferencial;
		this.municipio = municipio;
	}
}
