/*
 * Maps one approval step for an attachment, stored in ged.tb_anexo_aprovacao and keyed by company,
 * attachment and responsible sequence. The approver and attachment links reuse columns that scalar
 * fields or the key already map, and they are read-only, so those fields and the key are what get
 * written.
 */
package br.gov.torletix.sgctt.beans;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality and toString cover the key and all data columns but leave out both lazy associations,
 * so these methods never touch them.
 */
@Entity
@Table(name = "tb_anexo_aprovacao", schema = "ged")
@ToString
@EqualsAndHashCode
@Getter
@Setter
public class AnexoAprovacao implements Serializable {

	private static final long serialVersionUID = 8606245656189977752L;

	/*
	 * Atributos PK
	 */
	@EmbeddedId
	private AnexoAprovacaoPK id = new AnexoAprovacaoPK();

	/*
	 * Atributos de dados
	 */
	@Column(name = "nu_ordem", nullable = false)
	private Integer ordem;

	@Column(name = "tp_status", nullable = false)
	private Integer status;

	/**
	 * The aprovador association reads this same column but cannot write it, so set this id to
	 * change the approver.
	 */
	@Column(name = "cd_aprovador", nullable = false)
	private Integer idAprovador;

	@Column(name = "nu_prazo")
	private Integer prazo;

	@Column(name = "dt_prev_resposta")
	private LocalDate datPrevisaoResposta;

	@Column(name = "ds_reprovacao", length = 200)
	private String reprovacao;

	@Column(name = "ds_aprovacao", length = 200)
	private String aprovacao;

	@Column(name = "dt_aprovacao")
	private LocalDateTime datHorAprovacao;

	@Column(name = "dt_reprovacao")
	private LocalDateTime datHorReprovacao;

	@Column(name = "cd_usuario_aprovacao")
	private Integer idUsuarioAprovacao;

	@Column(name = "cd_usuario_reprovacao")
	private Integer idUsuarioReprovacao;

	/*
	 * Atributos para relatório de log
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

	/**
	 * Together with datHorCadastro, this is written only on insert and left out of every update,
	 * so later changes to either field are not saved.
	 */
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

	/*
	 * Relacionamentos 'muitos para 1'
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_aprovador", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private Usuario aprovador;


	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		// Both columns also belong to the embedded id, so the key fields are what decide which
		// Anexo is linked.
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
	})
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private Anexo anexo;

}
