/*
 * Embeddable composite key of a user-area link, made of the user and area ids.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Embeddable
@Data
public class UsuarioAreaPK implements Serializable {

	private static final long serialVersionUID = 4167957120593668640L;

	@Column(name="cd_usuario", nullable = false)
	private Integer idUsuario;

	@Column(name="cd_area", nullable = false)
	private Integer idArea;

	/**
	 * Joins both parts as user:area, so 7 and 3 give "7:3"; it returns null when either part is
	 * missing.
	 */
	public String getKey() {
		if (this.idUsuario != null && this.idArea != null) {
			return this.idUsuario+":"+this.idArea;
		}
		else {
			return null;
		}
	}
}
