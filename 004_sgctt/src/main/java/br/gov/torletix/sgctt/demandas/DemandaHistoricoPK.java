/*
 * Composite primary key of a demanda history row, embedded in DemandaHistorico; Lombok's
 * value-based equals and hashCode let JPA match keys by content.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.demandas.ids.DemandaHistoricoId;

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
public class DemandaHistoricoPK implements Serializable{

	private static final long serialVersionUID = -3867909102270586245L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_demanda", nullable = false)
	private Integer idDemanda;

	@Column(name = "nu_versao")
	private Integer versao;

	/**
	 * Sequence that cd_seq_hist_origem of a reply points to; also carries the DemandaHistoricoId
	 * annotation.
	 */
	@DemandaHistoricoId
	@Column(name = "cd_seq_historico", nullable = false)
	private Integer sequencia;
}
