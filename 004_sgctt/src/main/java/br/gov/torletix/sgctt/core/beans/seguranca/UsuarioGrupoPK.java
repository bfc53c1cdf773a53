/*
 * Composite key of one user-to-group link, embedded in the entity that owns the row; @Data
 * supplies equals and hashCode over both ids, which JPA uses to match keys.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Embeddable
@Data
public class UsuarioGrupoPK implements Serializable {

	private static final long	serialVersionUID	= 7319504166203588913L;

	@Column(name = "cd_usuario", nullable = false)
	private Integer				idUsuario;

	@Column(name = "cd_grupo_usuario", nullable = false)
	private Integer				idGrupoUsuario;

	/**
	 * No-argument constructor that JPA uses to build the key when loading.
	 */
	public UsuarioGrupoPK() {

	}

	public UsuarioGrupoPK(final Integer idUsuario, final Integer idGrupoUsuario) {
		this.idUsuario = idUsuario;
		this.idGrupoUsuario = idGrupoUsuario;
	}

}
