/*
 * Composite key of a pleito history entry: cd_pleito identifies the parent pleito, and
 * cd_seq_historico numbers its entries, filled by the generator bound through the annotation on
 * sequencia.
 */
package br.gov.torletix.sgctt.pleitos;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

/**
 * Classe Primary Key de {@link HistoricoPleito}
 */
@Data
@Embeddable
public class HistoricoPleitoPK implements Serializable {

	private static final long serialVersionUID = 259779205933691600L;
	
	@Column(name = "cd_pleito", nullable = false)
	private Integer idPleito;

	@HistoricoPleitoId
	@Column(name = "cd_seq_historico", nullable = false)
	private Integer sequencia;
}
