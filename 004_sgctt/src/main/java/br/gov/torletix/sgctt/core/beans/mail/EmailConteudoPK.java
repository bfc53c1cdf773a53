/*
 * Composite key of an e-mail body: company code plus e-mail code, both non-null columns. The
 * Lombok-generated equals and hashCode compare it by value.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Embeddable
@AllArgsConstructor
@NoArgsConstructor
public class EmailConteudoPK implements Serializable {

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_email", nullable = false)
	private Integer idEmail;

}
