/*
 * Embeddable composite key pairing a company id with an element id, both mapped to non-null
 * columns, with Lombok-generated equals and hashCode used to compare entity identities.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Chave primária composta dos elementos (empresa + elemento)
 */
@Embeddable
@AllArgsConstructor
@NoArgsConstructor
@Data
public class ElementoPK implements Serializable {

	private static final long serialVersionUID = 7464500749374618949L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_elemento", nullable = false)
	private Integer idElemento;

	/**
	 * Leaves idElemento null, so the key is incomplete until the element id is set.
	 */
	public ElementoPK(Integer idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

}
