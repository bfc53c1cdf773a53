/*
 * Identifies an action-plan row by empresa, obrigação and cd_seq_plano; all three columns are
 * declared non-null, so each must be set before the owning entity is persisted.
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
public class ObrigacaoPlanoAcaoPK implements Serializable {

	private static final long serialVersionUID = -7215608322148840113L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_obrigacao", nullable = false)
	private Integer idObrigacao;

	@Column(name = "cd_seq_plano", nullable = false)
	private Integer sequencia;

}
