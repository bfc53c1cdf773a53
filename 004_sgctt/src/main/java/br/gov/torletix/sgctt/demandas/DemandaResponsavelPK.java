/*
 * Composite key of a responsible row: company, demand, version and sequence. Lombok generates
 * equals and hashCode from all four fields, which JPA relies on for entity identity.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.demandas.ids.DemandaResponsavelId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Embeddable
@AllArgsConstructor
@NoArgsConstructor
public class DemandaResponsavelPK implements Serializable {

	private static final long serialVersionUID = 8228818859046181561L;
	
	@Column(name="cd_empresa",nullable=false)
    private Integer idEmpresa;
	
	@Column(name="cd_demanda",nullable=false)
	private Integer idDemanda;
	
	@Column(name="nu_versao")
	private Integer versao;
	
	@Column(name = "cd_seq_responsavel", nullable=false)
	@DemandaResponsavelId
	private Integer sequencia;
	
	/**
	 * Appends each non-null part followed by a colon, skipping versao, so (1, 2, v, 3) gives
	 * "1:2:3:" and an all-null key gives "".
	 */
	public String getKeyTxt() {
		StringBuilder keyId = new StringBuilder();
		if ( idEmpresa != null) {
			keyId.append(idEmpresa).append(":");
		}
		if ( idDemanda != null) {
			keyId.append(idDemanda).append(":");
		}
		if(sequencia != null) {
			keyId.append(sequencia).append(":");
		}
		return keyId.toString();
	}
  

}
