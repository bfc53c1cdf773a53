/*
 * Enumerates train types whose codes keep the hyphen, e.g. TB36 is written and matched as "TB-36".
 */
package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TremTipo {
	TB24("TB-24"),
	TB36("TB-36"),
	TB45("TB-45"),
	NAO_SE_APLICA("N/A");
	
	@JsonValue
	private final String code;
	
	public static TremTipo fromCode(String code) {
	    if (code == null) {
	        return null;
	    }
	    for (TremTipo tipo : TremTipo.values()) {
	        // Case-insensitive but literal, so "tb-45" matches while "TB45" returns null.
	        if (tipo.getCode().equalsIgnoreCase(code)) {
	            return tipo;
	        }
	    }
	    return null;
	}
}
