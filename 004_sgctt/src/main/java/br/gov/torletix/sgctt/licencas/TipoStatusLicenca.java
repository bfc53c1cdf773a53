/*
 * License status kinds, each carrying a one-letter code used both as its JSON form and, through
 * the converters, in the database.
 */
package br.gov.torletix.sgctt.licencas;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TipoStatusLicenca {
    ANDAMENTO("A"),
    ENCERRADO("E"),
    CANCELADO("C");

    @JsonValue
    private final String code;

    /**
     * Exact, case-sensitive match, so "a", null or any unknown code yields null instead of an
     * error.
     */
    @JsonCreator
    public static TipoStatusLicenca fromCode(String code) {
        if (code == null) return null;
        for (TipoStatusLicenca tipo : TipoStatusLicenca.values()) {
            if (tipo.getCode().equals(code)) {
                return tipo;
            }
        }
        return null;
    }
}
