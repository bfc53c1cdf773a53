/*
 * JPA entity for one history entry of an attachment, keyed by company, attachment and sequence
 * number, recording a user, a timestamp and a short description.
 */
package br.gov.torletix.sgctt.beans;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(exclude = "usuario")
@EqualsAndHashCode(exclude = "usuario")
@Entity
@Table(name = "tb_anexo_historico", schema = "ged")
public class AnexoHistorico implements Serializable {

	private static final long serialVersionUID = -8485253147226802861L;

	/**
	 * Created eagerly so callers can set the key parts through getId() on a new entry.
	 */
	@EmbeddedId
	private AnexoHistoricoPK id = new AnexoHistoricoPK();

	/**
	 * Writes cd_usuario. The usuario relation maps the same column read-only and is left out of
	 * equality, so comparing entries never loads a user.
	 */
	@Column(name = "cd_usuario")
	private Integer idUsuario;

	@Column(name = "dt_historico", nullable = false)
	private LocalDateTime datHorHistorico;

	@Column(name = "ds_historico", length = 150)
	private String descricao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;

}
