/*
 * Enum of six road classes, each holding a code equal to its own name. @JsonValue writes the code
 * to JSON, and fromCode, as @JsonCreator, reads it back. The @EnumMapping list pairs each input
 * text with the constant of the same name for importing.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@EnumMapping({
    @EnumValueMapping(input = "O", enumValue = "O"),
    @EnumValueMapping(input = "IA", enumValue = "IA"),
    @EnumValueMapping(input = "IB", enumValue = "IB"),
    @EnumValueMapping(input = "II", enumValue = "II"),
    @EnumValueMapping(input = "III", enumValue = "III"),
    @EnumValueMapping(input = "IV", enumValue = "IV")
})
@AllArgsConstructor
@Getter
public enum TipoClasseRodovia {

    O("O"),
    IA("IA"),
    IB("IB"),
    II("II"),
    III("III"),
    IV("IV");

    @JsonValue
    private final String code;

    @JsonCreator
    public static TipoClasseRodovia fromCode(String code) {
        // Null returns straight away; the loop would also find no match for null.
        if (code == null) {
            return null;
        }
        for (TipoClasseRodovia tipo : values()) {
            // The match is exact and case-sensitive, so "ia" finds nothing.
            if (tipo.getCode().equals(code)) {
                return tipo;
            }
        }
        // An unknown code such as "V" gives null rather than an exception, so the JSON field ends
        // up null.
        return null;
    }

}
