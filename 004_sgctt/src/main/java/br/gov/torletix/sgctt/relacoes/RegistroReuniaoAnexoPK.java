/*
 * Composite key of a meeting-record attachment, made of record, company and sequence. Lombok @Data
 * supplies equals and hashCode over all three fields, which a JPA embedded id needs to compare
 * keys.
 */
package br.gov.torletix.sgctt.relacoes;

import br.gov.torletix.sgctt.relacoes.ids.RegistroReuniaoAnexoId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@Data @NoArgsConstructor @AllArgsConstructor
public class RegistroReuniaoAnexoPK implements Serializable{

	@Column(name = "cd_registro", nullable = false )
	private Integer idRegistro;

	@Column(name = "cd_empresa", nullable = false )
	private Integer idEmpresa;

	@RegistroReuniaoAnexoId
	@Column(name = "cd_seq_anexo", nullable = false)
	private Integer sequencia;
}
