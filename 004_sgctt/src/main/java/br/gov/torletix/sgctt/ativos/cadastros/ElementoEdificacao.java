package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The Class ElementoEdificacao.
 */
/*
 * Entity Elemento Edificacao.
 */
@Entity
@Table(name = "tb_elemento_edificacao", schema = "gac")
@PrimaryKeyJoinColumns(value = { @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"), @PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento") })
@DiscriminatorValue("EDF")
@EqualsAndHashCode(callSuper = true)
@Data
@ToString(callSuper = true)
public class ElementoEdificacao extends Elemento implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -4790297123147176141L;

	/**
	 * Nome da edificacao.
	 */
	@Column(name = "ds_nome_edificacao")
	private String nomeEdificacao;

	/**
	 * Area edificada.
	 */
	@Column(name = "vl_area_edificada", precision = 10, scale = 2, nullable = false)
	private BigDecimal areaEdificada;

	/**
	 * Area de estacionamento.
	 */
	@Column(name = "vl_area_estacionamento", precision = 10, scale = 2)
	private BigDecimal areaEstacionamento;

	/**
	 * Cobertura do estacionamento.
	 */
	@Column(name = "vl_area_coberta_estacionamento", precision = 10, scale = 2)
	private BigDecimal coberturaEstacionamento;

	/**
	 * Id do tipo da construcao.
	 */
	@Column(name = "cd_tipo_construcao")
	private Integer idTipoConstrucao;

	/**
	 * Tipo da construcao.
	 */
	@ManyToOne
	@JoinColumn(name = "cd_tipo_construcao", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
	private ReferenciaAtivo tipoConstrucao;

	/**
	 * Instantiates a new elemento edificacao.
	 */
	public ElementoEdificacao() {
	}

}
