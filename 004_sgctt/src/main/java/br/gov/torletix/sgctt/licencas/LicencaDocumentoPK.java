/*
 * Composite key for LicencaDocumento. Because the key is the pair, a document number only needs to
 * be unique within one licence. Lombok supplies the equals and hashCode that Hibernate uses to
 * compare keys.
 */
package br.gov.torletix.sgctt.licencas;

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
public class LicencaDocumentoPK implements Serializable {
	
	private static final long serialVersionUID = -4363302755671328926L;

	@Column(name="cd_licenca", nullable=false)
	private Integer idLicenca;	
	
	@Column(name="cd_documento", nullable=false)
	private Integer sequencia;

}
