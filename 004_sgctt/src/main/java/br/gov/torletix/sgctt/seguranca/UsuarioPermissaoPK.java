package br.gov.torletix.sgctt.seguranca;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Classe que mapeia a chave primaria da entidade de Usuario vs modulo
 * 
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Embeddable
public class UsuarioPermissaoPK implements Serializable {

	private static final long serialVersionUID = -2570296012025065031L;

	/**
	 * Equality over both fields identifies a permission row. The no-argument constructor is the
	 * one JPA uses.
	 */
	@Column(name = "cd_usuario", nullable = false)
	private Integer idUsuario;

	@Column(name = "cd_modulo", nullable = false)
	private Integer idModulo;
}
