/*
 * Two-column key over cd_empresa and cd_estrutura_per, the columns that
 * EstruturaContratoEscopo.item joins to. @Data supplies the value-based equals and hashCode that a
 * composite key needs.
 */
package br.gov.torletix.sgctt.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Embeddable
public class EstruturaContratoPK implements Serializable {

	private static final long serialVersionUID = 3451941336475540915L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_estrutura_per", nullable = false)
	private Integer idEstrutura;
	
	
	/**
	 * Builds a full key directly, alongside the empty constructor used by the persistence
	 * provider.
	 */
	public EstruturaContratoPK(Integer idEmpresa, Integer idEstrutura) {
		this.idEmpresa = idEmpresa;
		this.idEstrutura = idEstrutura;
	}
	
}
