/*
 * Composite key embedded in AnexoAprovacao, made of company, attachment and responsible sequence,
 * with a helper that joins the parts into one text key.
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

@Embeddable
@ToString
@EqualsAndHashCode
@Getter
@Setter
@NoArgsConstructor
public class AnexoAprovacaoPK implements Serializable {

	private static final long serialVersionUID = -2938520600327615117L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "cd_anexo", nullable = false)
	private Integer idAnexo;
	
	@Column(name = "cd_seq_responsavel", nullable = false)
	private Integer sequencia;
	
	// Chave em texto no formato empresa:anexo:sequencia, omitindo as partes nulas
	public String getKeyTxt() {
		StringBuilder keyId = new StringBuilder();

		if (idEmpresa != null)
			keyId.append(idEmpresa).append(":");

		if (idAnexo != null)
			keyId.append(idAnexo).append(":");

		// For example, empresa 1, anexo 2, sequencia 3 gives "1:2:3". With sequencia null it gives
		// "1:2:", and with all three null it gives an empty string.
		if (sequencia != null)
			keyId.append(sequencia);

		return keyId.toString();
	}

}
