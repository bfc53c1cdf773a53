/*
 * Maps each inspection type to a three-letter code. fromCode turns a code back into its constant.
 */
package br.gov.torletix.sgctt.ativos.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoInspecaoDnit {

	CADASTRAL("CAD"),
    ROTINEIRA("ROT"),
    EXTRAORDINARIA("EXT"),
    ESPECIAL("ESP"),
    INTERMEDIARIA("INT");
	
	private final String code;

    public static TipoInspecaoDnit fromCode(String code) {
        if (code == null) {
            return null;
        }

        // The comparison is case-sensitive, so "rot" gives null. A null or unknown code also gives
        // null.
        for (TipoInspecaoDnit inspecao : values()) {
            if (inspecao.getCode().equals(code)) {
                return inspecao;
            }
        }

        return null;
    }
}
