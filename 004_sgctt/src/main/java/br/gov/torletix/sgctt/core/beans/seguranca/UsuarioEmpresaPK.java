/*
 * Composite key for a user–company link, embedded in an entity: two integer columns, cd_usuario
 * and cd_empresa, both declared non-null. Lombok's @Data generates equals and hashCode over both
 * fields, which key identity depends on.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Embeddable
@Data
public class UsuarioEmpresaPK implements Serializable {

	private static final long	serialVersionUID	= -4070948482643564459L;

	// NÃO NULO
	@Column(name = "cd_usuario", nullable = false)
	private Integer				idUsuario;

	// NÃO NULO
	@Column(name = "cd_empresa", nullable = false)
	private Integer				idEmpresa;

	public UsuarioEmpresaPK() {

	}

	public UsuarioEmpresaPK(final Integer idUsuario, final Integer idEmpresa) {
		this.idUsuario = idUsuario;
		this.idEmpresa = idEmpresa;
	}

}
