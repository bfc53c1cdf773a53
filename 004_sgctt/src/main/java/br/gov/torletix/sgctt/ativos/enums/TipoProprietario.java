/*
 * Enumerates owner types by three-letter code, which Jackson emits as the JSON value and parses
 * back via fromCode.
 */
package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoProprietario {
    PARTICULAR("PAR"),
    MUNICIPAL("MUN"),
    GOVERNO_ESTADUAL("GOE"),
    GOVERNO_FEDERAL("GOF");

    @JsonValue
    private final String code;

    @JsonCreator
    public static TipoProprietario fromCode(String code) {
        if (code == null) {
            return null;
        }
        // The scan ignores case, so "gof" gives GOVERNO_FEDERAL; unknown codes yield null rather
        // than an exception.
        for (TipoProprietario tipo : values()) {
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
