/*
 * Composite identifier embedded in monitoring entities, made of a company code and a monitoring
 * code, both mapped to non-null columns. Lombok derives equals, hashCode and toString from the two
 * values, so two keys match only when both codes are equal.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
@Embeddable
public class MonitoracaoPK implements Serializable {

	private static final long serialVersionUID = -1575862136049986313L;

	@Getter
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Getter
	@Column(name = "cd_monitoracao", nullable = false)
	private Integer idMonitoracao;

	public void setIdEmpresa(Integer idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public void setIdMonitoracao(Integer idMonitoracao) {
		this.idMonitoracao = idMonitoracao;
	}

}
