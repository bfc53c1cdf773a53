/*
 * Composite key of an attachment: empresa, obrigação and a sequence within them. @Data compares
 * all three fields null-safely, so two keys with the same null field are equal.
 */
package br.gov.torletix.sgctt.obrigacoes;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Embeddable
public class ObrigacaoAnexoPK implements Serializable {

	private static final long serialVersionUID = 3318472106254017760L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_obrigacao", nullable = false)
	private Integer idObrigacao;

	@Column(name = "cd_seq_anexo", nullable = false)
	private Integer sequencia;

}
