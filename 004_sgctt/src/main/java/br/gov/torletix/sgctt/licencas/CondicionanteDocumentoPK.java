/*
 * Composite key of cd_condicionante and cd_documento, the latter held in the field sequencia; with
 * no all-args constructor, both are set through setters.
 */
package br.gov.torletix.sgctt.licencas;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Data
@Embeddable
public class CondicionanteDocumentoPK implements Serializable {

	private static final long serialVersionUID = 2905478731650245716L;

	@Column(name = "cd_condicionante", nullable = false)
	private Integer idCondicionante;

	@Column(name = "cd_documento", nullable = false)
	private Integer sequencia;

}
