/*
 * Composite key for an attachment history entry, with value-based equality over all three parts
 * and a text form of the key.
 */
package br.gov.torletix.sgctt.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Embeddable
public class AnexoHistoricoPK implements Serializable {

	private static final long serialVersionUID = 2103974381219471169L;
	
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_anexo", nullable = false)
	private Integer idAnexo;

	@Column(name = "cd_seq_historico", nullable = false)
	private Integer sequencia;

	
	/**
	 * Appends only the non-null parts, each id followed by a colon. Company 1, attachment 20 and
	 * sequence 3 give "1:20:3". With a null sequence, the same ids give "1:20:" with a trailing
	 * colon.
	 */
	public String getKeyTxt() {
		StringBuilder keyId = new StringBuilder();

		if (this.idEmpresa != null)
			keyId.append(this.idEmpresa).append(":");
		
		if (this.idAnexo != null)
			keyId.append(this.idAnexo).append(":");

		if (this.sequencia != null)
			keyId.append(this.sequencia);

		return keyId.toString();
	}

}
