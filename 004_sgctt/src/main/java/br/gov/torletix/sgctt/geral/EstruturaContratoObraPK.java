/*
 * Composite key of EstruturaContratoObra over cd_empresa, cd_estrutura_contrato and cd_obra. The
 * equals and hashCode that @Data generates compare all three values, which lets the persistence
 * context match entities by key.
 */
package br.gov.torletix.sgctt.geral;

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
public class EstruturaContratoObraPK implements Serializable {

	private static final long serialVersionUID = -4533588346850382820L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_estrutura_contrato", nullable = false)
	private Integer idEstruturaContrato;

	@Column(name = "cd_obra", nullable = false)
	private Integer idObra;
	
}
