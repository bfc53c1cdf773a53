/*
 * Enum of two constants, each carrying a one-letter String code that Jackson writes and reads and
 * that TipoTerraplenoConverter stores in the database. Lombok supplies the constructor and
 * getCode, and fromCode maps a code back to its constant.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
@EnumMapping({
    @EnumValueMapping(input = "Corte", enumValue = "CORTE"),
    @EnumValueMapping(input = "Aterro", enumValue = "ATERRO")
})
public enum TipoTerrapleno {

    CORTE("C"), ATERRO("A");

    // @JsonValue makes Jackson serialize a constant as this code, so CORTE appears in JSON as "C".
    @JsonValue
    private final String code;

    // A linear, case-sensitive scan over values(): "A" returns ATERRO, while "a", "Aterro", an
    // unknown code or null all return null instead of throwing.
    @JsonCreator
    public static TipoTerrapleno fromCode(final String code) {
        if (code == null) {
            return null;
        }

        for (final TipoTerrapleno tipo : TipoTerrapleno.values()) {
            if (tipo.getCode().equals(code)) {
                return tipo;
            }
        }

        return null;
    }

}
