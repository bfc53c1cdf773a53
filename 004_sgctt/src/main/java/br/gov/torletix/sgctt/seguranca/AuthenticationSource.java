/*
 * Maps the fixed codes KEYCLOAK and DATABASE to constants; fromCode does an exact, case-sensitive
 * match and returns null for a null or unknown code.
 */
package br.gov.torletix.sgctt.seguranca;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AuthenticationSource {

    KEYCLOAK("KEYCLOAK"),
    DATABASE("DATABASE");

    final String code;

    public static AuthenticationSource fromCode(String code) {
        if (code == null) {
            return null;
        }

        for (AuthenticationSource source : values()) {
            if (source.getCode().equals(code)) {
                return source;
            }
        }

        return null;
    }


}
