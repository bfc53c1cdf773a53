/*
 * Composite key of attachment content: a company code plus an attachment code, both required,
 * compared by value through the Lombok equals and hashCode.
 */
package br.gov.torletix.sgctt.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Embeddable
@Data
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class AnexoConteudoPK implements Serializable {
	
	private static final long serialVersionUID = 522660580504958011L;

	/**
	 * Uses the same column names as the join columns in AnexoConteudo.
	 */
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "cd_anexo", nullable = false)
	private Integer idAnexo;
	
}
