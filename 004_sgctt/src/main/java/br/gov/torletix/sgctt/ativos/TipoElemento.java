package br.gov.torletix.sgctt.ativos;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * Entity of table tb_tipo_elemento. Ids come from the row "tb_tipo_elemento.cd_tipo_elemento" of
 * geral.tb_seq_table, and with allocationSize 1 each insert takes exactly one value from it.
 * Column cd_tipo_elemento_pai is mapped twice: only idTipoElementoPai is written, and
 * tipoElementoPai is read-only, so a parent must be set through the id. Creation date and user are
 * never changed by updates, and all four audit fields are left out of JSON.
 */
@Entity
@Table(name = "tb_tipo_elemento", schema = "gac")
@Data
public class TipoElemento implements Serializable {

	/** Id da classe. */
	@Serial
	private static final long serialVersionUID = -4462324995349542033L;

	/** Id do tipo de elemento. */
	@Id
	@Column(name = "cd_tipo_elemento")
	@TableGenerator(name = "tipoElmtoSeq", table = "tb_seq_table", schema = "geral", pkColumnName = "cd_sequencia", pkColumnValue = "tb_tipo_elemento.cd_tipo_elemento", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "tipoElmtoSeq")
	private Integer id;

	/** Sigla do tipo de elemento. */
	@Column(name = "sg_sigla", length = 20)
	private String sigla;

	/** Descri&ccedil;&atilde;o do tipo de elemento. */
	@Column(name = "ds_tipo_elemento", length = 60, nullable = false)
	private String descricao;

	/** Tipo de ativo. */
	@Column(name = "tp_tipo_ativo", length = 3, nullable = false)
	private String tipoAtivo;

	/** Id do tipo de elemento pai. */
	@Column(name = "cd_tipo_elemento_pai")
	private Integer idTipoElementoPai;

	/** C&oacute;digo do tipo de elemento. */
	@Column(name = "nu_codigo_tipo")
	private Integer codigoTipo;

	/** Data e hora do cadastro. */
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	/** Id do usu&aacute;rio que realizou a inclus&atilde;o do registro. */
	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/** Data e hora da &uacute;ltima altera&ccedil;&atilde;o do registro. */
	@JsonIgnore
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	/** Id do usu&aacute;rio que realizou a altera&ccedil;&atilde;o do registro. */
	@JsonIgnore
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	/** Tipo de elemento pai. */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_tipo_elemento_pai", referencedColumnName = "cd_tipo_elemento", updatable = false, insertable = false)
	private TipoElemento tipoElementoPai;
}
