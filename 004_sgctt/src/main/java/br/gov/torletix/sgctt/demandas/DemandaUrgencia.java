/*
 * Urgency levels carried as integer codes 1 to 5, written to JSON as the bare code and read back
 * through fromCode.
 */
package br.gov.torletix.sgctt.demandas;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum DemandaUrgencia {

	SEM_URGENCIA(1),
	POUCA_URGENCIA(2), 
	URGENCIA(3),
	MUITA_URGENCIA(4),
	MUITA_URGENCIA_IMEDIATA(5);

	private final int code;

	@JsonCreator
	public static DemandaUrgencia fromCode(int code) {
		for (DemandaUrgencia urgencia : values()) {
			if (urgencia.code == code) {
				return urgencia;
			}
		}
		// Unmatched codes yield null rather than an exception.
		return null;
	}

	@JsonValue
	public int getCode() {
		return code;
	}
}
