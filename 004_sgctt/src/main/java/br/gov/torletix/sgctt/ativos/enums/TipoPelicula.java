/*
 * Enumerates film types, each carrying a code string that Jackson uses as the JSON form in both
 * directions.
 */
package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoPelicula {

    I("I"),
    II("II"),
    III("III"),
    IV("IV"),
    V("V"),
    VI("VI"),
    VII("VII"),
    X("X");



    @JsonValue
    final String code;

    @JsonCreator
    public static TipoPelicula fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (TipoPelicula value : TipoPelicula.values()) {
            // Matching ignores case, so "vii" yields VII; null or an unmatched code returns null
            // instead of throwing.
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        return null;
    }
}
