/*
 * Composite key of DemandaTipoArquivo, pairing the demand type code with the file sequence within
 * it; a null sequence is what makes the owning entity report itself as new.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.demandas.ids.DemandaTipoArquivoId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DemandaTipoArquivoPK implements Serializable {

	private static final long serialVersionUID = -8652993796291620005L;

	@Column(name = "cd_tipo_demanda")
	private Integer idTipo;

	@DemandaTipoArquivoId
	@Column(name = "cd_seq_arquivo")
	private Integer sequencia;

}
