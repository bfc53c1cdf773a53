/*
 * Composite key of a correspondence, made of company id and correspondence id, both stored in
 * non-null columns. Equality and hash code use both fields, so two keys with the same pair are
 * equal. getKeyTxt renders the pair as text.
 */
package br.gov.torletix.sgctt.correspondencias;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Embeddable
public class CorrespondenciaPK implements Serializable {

	private static final long serialVersionUID = -435647638261639385L;
	@Column(name="cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name="cd_correspondencia", nullable = false)
	private Integer idCorrespondencia;
	
	/**
	 * JPA needs a no-argument constructor to build the embeddable when it loads a row.
	 */
	public CorrespondenciaPK() {
		
	}
	
	/**
	 * 
	 * @param idEmpresa
	 * @param idCorrespondencia
	 */
	public CorrespondenciaPK(Integer idEmpresa, Integer idCorrespondencia) {
		this.idEmpresa = idEmpresa;
		this.idCorrespondencia = idCorrespondencia;
	}
	
	
	/**
	 * Joins the ids with a colon and skips a null part. (3, 17) gives "3:17", (null, 17) gives
	 * "17", (3, null) gives "3:", and both null give "".
	 */
	public String getKeyTxt() {
		StringBuilder keyId = new StringBuilder();
		if (idEmpresa != null) {
			keyId.append(idEmpresa).append(":");
		}
		if (idCorrespondencia != null) {
			keyId.append(idCorrespondencia);
		}
		return keyId.toString() ;
	}
	
}
