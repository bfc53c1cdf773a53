/*
 * Enum of company types with integer codes 1 to 4. @JsonValue writes the number to JSON, and
 * fromCode scans the constants to read it back. A null or unmatched code, such as 5, returns null.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum TipoEmpresa {

    AGENCIA_REGULADORA(1),
    CONCESSIONARIA(2),
    HOLDING(3),
    OUTROS(4);

    @JsonValue
    private final Integer code;

    @JsonCreator
    public static TipoEmpresa fromCode(Integer code) {
        for (TipoEmpresa tipo : values()) {
            if (tipo.getCode().equals(code))
                return tipo;
        }
        return null;
    }

}
