/*
 * cd_seq_referencia numbers references within one empresa and obrigação; the all-args constructor
 * takes them in declared order: empresa, obrigação, then sequence.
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
public class ObrigacaoReferenciaPK implements Serializable {

	private static final long serialVersionUID = 4472013562170981327L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_obrigacao", nullable = false)
	private Integer idObrigacao;

	@Column(name = "cd_seq_referencia", nullable = false)
	private Integer sequencia;

}
