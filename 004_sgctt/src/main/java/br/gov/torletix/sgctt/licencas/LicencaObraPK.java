/*
 * Composite key holding a licence, a company and a sequence number, none of them nullable;
 * Lombok's equals and hashCode compare all three.
 */
package br.gov.torletix.sgctt.licencas;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Data
@Embeddable
public class LicencaObraPK implements Serializable {

	private static final long serialVersionUID = 8477576837092377523L;
	
	@Column(name = "cd_licenca", nullable = false)
	private Integer idLicenca;
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	@Column(name = "cd_seq_obra", nullable = false)
	private Integer sequencia;
	
}
