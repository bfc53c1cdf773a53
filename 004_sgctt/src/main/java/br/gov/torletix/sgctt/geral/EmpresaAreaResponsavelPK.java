/*
 * Composite key pairing cd_area with cd_usuario; @Data gives equals and hashCode over both fields,
 * which JPA needs to match keys.
 */
package br.gov.torletix.sgctt.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Embeddable
@NoArgsConstructor
@AllArgsConstructor
public class EmpresaAreaResponsavelPK implements Serializable {

	private static final long serialVersionUID = -1893604271586932410L;

	@Column(name = "cd_area", nullable = false)
	private Integer idArea;

	@Column(name = "cd_usuario", nullable = false)
	private Integer idUsuario;

}
