package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoDirecaoCurso;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The Class ElementoDrenagem.
 */
/*
 * Entity ElementoDrenagem
 */
@Entity
@Table(name = "tb_elemento_drenagem", schema = "gac")
@PrimaryKeyJoinColumns(value = { @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"), @PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento") })
@DiscriminatorValue("OAC")
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ElementoDrenagem extends Elemento {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -6568777173714029527L;

	/**
	 * Id do material.
	 */
	@Column(name = "cd_material")
	private Integer idMaterial;

	/**
	 * Sigla.
	 */
	@Column(name = "ds_sigla")
	private String sigla;

	/**
	 * Id da forma.
	 */
	@Column(name = "cd_forma")
	private Integer idForma;

	/**
	 * Classificacao.
	 */
	@NotNull(message = "É necessário informar a classifação de Drenagem")
	@Column(name = "tp_classificacao", length = 12)
	private TipoClassificacaoDrenagem classificacao;

	/**
	 * Direcao do curso.
	 */
	@Column(name = "tp_direcao_curso", length = 9)
	private TipoDirecaoCurso direcaoCurso;

	/**
	 * Ambiente.
	 */
	@Column(name = "tp_ambiente", length = 1)
	private TipoAmbiente ambiente;

	/**
	 * No canteiro central.
	 */
	@Column(name = "tp_no_canteiro_central", length = 1)
	private String noCanteiroCentral;

	/**
	 * Material.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "cd_material", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
	private ReferenciaAtivo material;

	/**
	 * Forma.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_forma", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
	private ReferenciaAtivo forma;

}
