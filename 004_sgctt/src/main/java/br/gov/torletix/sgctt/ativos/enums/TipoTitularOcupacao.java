/*
 * Enumerates occupation holder types with the same codes as TipoProprietario, serialised by
 * Jackson through the code field and parsed back by fromCode.
 */
package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoTitularOcupacao {
	PARTICULAR("PAR"),
	MUNICIPAL("MUN"),
	GOVERNO_ESTADUAL("GOE"),
	GOVERNO_FEDERAL("GOF");
			
	
	@JsonValue	
	private final String code;
	
	@JsonCreator

	public static TipoTitularOcupacao fromCode(String code) {
		if (code == null) {
			return null;
		}
		for (TipoTitularOcupacao tipo : TipoTitularOcupacao.values()) {
			// Ignores case; null or unknown codes yield null.
			if (tipo.getCode().equalsIgnoreCase(code)) {
				return tipo;
			}
		}
		return null;
	}
}
