/*
 * Composite primary key for a monitoring history row, built from company, monitoring and sequence
 * columns, all non-null; Lombok's @Data supplies equals and hashCode over all three, which JPA
 * uses to compare keys.
 */
package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.ativos.ids.monitoracao.MonitoracaoHistoricoId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MonitoracaoHistoricoPK implements Serializable {

	private static final long serialVersionUID = 7358483485151091243L;

		
	@Column(name="cd_empresa", nullable=false)
	private Integer idEmpresa;
	
	@Column(name="cd_monitoracao", nullable=false)
	private Integer idMonitoracao;

	/**
	 * Sequence separates history rows that share the same company and monitoring.
	 */
	@Column(name="cd_seq_historico", nullable=false)
	@MonitoracaoHistoricoId
	private Integer sequencia;


}
