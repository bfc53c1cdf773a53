/*
 * Mutable count triple whose accessors, equals, hashCode and toString come from Lombok @Data; the
 * empty constructor leaves every count zero.
 */
package br.gov.torletix.sgctt.core.dto.ativos;

import lombok.Data;

@Data
public class ElementoCountDTO {
	private long total;
	private long atendidos;
	private long naoAtendidos;

	public ElementoCountDTO() {
	}

	public ElementoCountDTO(long total, long atendidos, long naoAtendidos) {
		this.total = total;
		this.atendidos = atendidos;
		this.naoAtendidos = naoAtendidos;
	}
}
