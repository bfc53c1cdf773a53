/*
 * Composite key of AnexoTema made of company, attachment and theme sequence; Lombok @Data supplies
 * the value-based equals and hashCode that JPA embedded ids rely on.
 */
package br.gov.torletix.sgctt.core.beans.ged;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Data
@Embeddable
public class AnexoTemaPK implements Serializable {

	private static final long serialVersionUID = 3619807702117749089L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_anexo", nullable = false)
	private Integer idAnexo;

	@Column(name = "cd_seq_tema", nullable = false)
	private Integer sequencia;

}
