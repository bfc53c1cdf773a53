/*
 * Composite key of an attachment, where the caller supplies the company code and AnexoIdGenerator
 * supplies the attachment code.
 */
package br.gov.torletix.sgctt.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Embeddable
@Data
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class AnexoPK implements Serializable {

	private static final long serialVersionUID = 1784875272942662617L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@AnexoId
	@Column(name = "cd_anexo", nullable = false)
	private Integer idAnexo;

}
