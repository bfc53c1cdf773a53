/*
 * JPA entity in ctr.tb_obrigacao_anexo that links an obligation to an attachment, keyed by an
 * embedded ObrigacaoAnexoPK. The plain id columns are the writable side, while the user,
 * attachment and obligation associations map the same columns read-only and load lazily. Setting
 * idAnexo or idUsuarioIns is therefore what gets stored; setting an association does not.
 */
package br.gov.torletix.sgctt.obrigacoes;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(name = "tb_obrigacao_anexo", schema = "ctr")
public class ObrigacaoAnexo implements Serializable {

	private static final long serialVersionUID = 5868454911592558101L;

	@EmbeddedId
	private ObrigacaoAnexoPK id = new ObrigacaoAnexoPK();

	@Column(name = "cd_anexo", nullable = false)
	private Integer idAnexo;

	@Column(name = "sq_lancamento")
	private Integer seqLancamento;
	
	/**
	 * The creation time and the inserting user are written once on insert and left unchanged by
	 * updates.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	/**
	 * The associations are excluded from Lombok's equals, hashCode and toString, so those methods
	 * compare only column values and do not load the lazy associations.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario_ins", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;

	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = {
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
	})
	private Anexo anexo;
	
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = {
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_obrigacao", referencedColumnName = "cd_obrigacao", insertable = false, updatable = false)
	})
	private ObrigacaoContratual obrigacao;
	
	/**
	 * Transient, so it lives only in memory and is never mapped to a column.
	 */
	@Transient
	private String tempFileName;

}
