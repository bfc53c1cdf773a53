/*
 * Composite key embedded in FatorCalculoItem, made of factor code and item sequence. The equals
 * and hashCode generated by Lombok compare both fields.
 */
package br.gov.torletix.sgctt.fatores;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Data
@Embeddable
public class FatorCalculoItemPK implements Serializable {

	private static final long serialVersionUID = -9211452144145994431L;

	@Column(name = "cd_fator")
	private Integer idFator;
	
	@Column(name = "seq_item")
	private Integer sequencia;
}
