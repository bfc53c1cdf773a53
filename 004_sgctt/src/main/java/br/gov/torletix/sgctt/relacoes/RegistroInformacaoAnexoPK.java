/*
 * Composite key embedded in RegistroInformacaoAnexo, made of the informacao code and an attachment
 * sequence. Lombok's equals and hashCode over both fields give the key the value identity that JPA
 * relies on.
 */
package br.gov.torletix.sgctt.relacoes;

import br.gov.torletix.sgctt.relacoes.ids.RegistroInformacaoAnexoId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Embeddable
public class RegistroInformacaoAnexoPK implements Serializable {

	private static final long serialVersionUID = 3249000991454120385L;

	@Column(name = "cd_informacao",
	        nullable = false)
	private Integer idInformacao;

	@RegistroInformacaoAnexoId
	@Column(name = "cd_seq_anexo",
	        nullable = false)
	private Integer sequencia;

}
