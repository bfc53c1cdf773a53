/*
 * Maps the EPS-specific columns of an element to gac.tb_elemento_sinalizacao_eps, joined to
 * Elemento by the company and element key and tagged with the discriminator value EPS. The
 * specification and terminal ids each hold a ReferenciaAtivo key and are mirrored by read-only
 * associations on the same columns, so the ids must be set to change them.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoEPS;
import br.gov.torletix.sgctt.ativos.enums.TipoRefletor;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Dados do Elemento EPS
 *
 * <hr>
 * ESTRUTURA DE DADOS:<br>
 * <br>
 * TABELA: tb_elemento_sinalizacao_eps<br>
 * EXTENDS: {@link Elemento}<br>
 * <br>
 * <hr>
 *
 * @see Elemento
 */
@Entity
@Table(name = "tb_elemento_sinalizacao_eps", schema = "gac")
@PrimaryKeyJoinColumns({
		@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento") })
@DiscriminatorValue("EPS")
@NoArgsConstructor
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class ElementoSinalizacaoEps extends Elemento implements Serializable {

	private static final long serialVersionUID = -669794968484014481L;

	// This is the only column in this class declared non-null, so tipoEps must be set before the
	// entity is persisted.
	@Column(name = "tp_tipo_eps", length = 4, nullable = false)
	private TipoEPS tipoEps;

	@Column(name = "tp_eps_oae", length = 1)
	private String epsOae;

	@Column(name = "tp_refletor_eps", length = 4)
	private TipoRefletor tipoRefletorEps;

	@Column(name = "cd_especificacao_eps")
	private Integer idEspecificacaoEps;

	@Column(name = "cd_terminal")
	private Integer idTerminal;

	// No fetch type is given, so the ManyToOne default of eager loading applies and the reference
	// is loaded with each element.
	@ManyToOne
	@JoinColumn(name = "cd_especificacao_eps", referencedColumnName="cd_referencia_ativo", insertable=false, updatable=false)
	private ReferenciaAtivo especificacao;

	// Follows the same read-only pattern as especificacao, bound to cd_terminal and written only
	// through idTerminal.
	@ManyToOne
	@JoinColumn(name = "cd_terminal", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
	private ReferenciaAtivo terminal;

}
