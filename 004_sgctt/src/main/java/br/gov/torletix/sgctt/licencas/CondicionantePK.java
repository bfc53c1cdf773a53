/*
 * Embeddable composite key made of cd_condicionante and cd_licenca. Lombok @Data supplies the
 * value-based equals and hashCode that JPA uses to compare keys.
 */
package br.gov.torletix.sgctt.licencas;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Data
@Embeddable
public class CondicionantePK implements Serializable {

	private static final long serialVersionUID = -4363302755671328926L;

	@Column(name = "cd_condicionante", nullable = false)
	private Integer idCondicionante;
	
	@Column(name = "cd_licenca", nullable = false)
	private Integer idLicenca;
	
}
