/*
 * Composite key of a meeting record, made of the record code and the company code; Lombok @Data
 * gives it value-based equals and hashCode over both fields, as an embeddable JPA key requires.
 */
package br.gov.torletix.sgctt.relacoes;

import br.gov.torletix.sgctt.relacoes.ids.RegistroReuniaoId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@Data @NoArgsConstructor @AllArgsConstructor
public class RegistroReuniaoPK implements Serializable
{
	private static final long serialVersionUID = -8304243713507294335L;

	@RegistroReuniaoId
	@Column(name = "cd_registro", nullable = false )
	private Integer idRegistro;

	@Column(name = "cd_empresa", nullable = false )
	private Integer idEmpresa;
}
