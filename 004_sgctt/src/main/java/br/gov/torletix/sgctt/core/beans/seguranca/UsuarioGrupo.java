/*
 * JPA entity for rows of seg.tb_usuario_grupo, linking a user to an access group under an embedded
 * composite key. It records the authentication source, the creation time and the inserting user;
 * the last two are fixed after insert because updatable is false. Both lazy associations are
 * read-only views over key columns.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import br.gov.torletix.sgctt.seguranca.AuthenticationSource;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.ToString;

@Entity
@Table(name = "tb_usuario_grupo", schema = "seg")
@Data
public class UsuarioGrupo implements Serializable {

	private static final long		serialVersionUID	= -2510068884816167699L;

	@EmbeddedId
	private UsuarioGrupoPK			id;

	@Column(name = "ds_fonte", length = 20, nullable = false)
	private AuthenticationSource	fonte;

	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime			datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer					idUsuarioIns;

	/**
	 * Left out of toString so that printing the entity does not trigger a lazy load of the group.
	 */
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_grupo_usuario", insertable = false, updatable = false)
	private GrupoAcessoUsuario		grupoAcesso;

	/**
	 * Jackson leaves this back reference out of serialized output, and toString skips it, so
	 * neither walks back into the user.
	 */
	@ToString.Exclude
	@JsonBackReference
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario", insertable = false, updatable = false)
	private Usuario					usuario;

	/**
	 * Starts with an empty key so callers can fill in its fields without a null check.
	 */
	public UsuarioGrupo() {
		setId(new UsuarioGrupoPK());
	}

}
