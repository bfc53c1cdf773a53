/*
 * Enumerates terrain relief types by three-letter code, resolved through fromCode.
 */
package br.gov.torletix.sgctt.ativos.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoRelevo {

    
    SUAVE("SUA"),
    ONDULADO("OND"),
    MONTANHOSO("MON"),
	PLANO("PLN"),
	NAO_APLICAVEL("N/A");
	

	
	private final String code;

    public static TipoRelevo fromCode(String code) {
        if (code == null) return null;
        for (TipoRelevo tipo : TipoRelevo.values()) {
            // This lookup is case-sensitive, so "PLN" finds PLANO but "pln" returns null.
            if (tipo.getCode().equals(code)) {
                return tipo;
            }
        }
        return null;
    }
}
