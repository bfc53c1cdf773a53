/*
 * Enumerates reflector types by short code; with no Jackson annotations, fromCode is its parsing
 * path.
 */
package br.gov.torletix.sgctt.ativos.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoRefletor {

    BIDIRECIONAL("BIDI"),
    MONODIRECIONAL("MONO"),
    NAO_SE_APLICA("N/A");

    private final String code;

    public static TipoRefletor fromCode(String code) {
        if (code == null) return null;
        for (TipoRefletor tipo : TipoRefletor.values()) {
            // The input is trimmed and compared ignoring case, so " n/a " yields NAO_SE_APLICA.
            if (tipo.getCode().equalsIgnoreCase(code.trim())) {
                return tipo;
            }
        }
        return null;
    }
}
