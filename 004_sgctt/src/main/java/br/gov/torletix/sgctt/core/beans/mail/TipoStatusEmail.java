/*
 * Email delivery states, each tied to an integer code. Jackson writes the code as the JSON value
 * and uses it to resolve the constant on input.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Getter
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TipoStatusEmail {
    PENDENTE(0),
    ENVIADO(1),
    ERRO(2),
    CACHE(3),
    CANCELADO(4);

    @JsonValue
    private final Integer code;

    /**
     * Reads the field directly. Codes 0 to 4 map to the constants in declaration order, and any
     * other value, including null, returns null.
     */
    @JsonCreator
    public static TipoStatusEmail fromCode(Integer code) {
        for (TipoStatusEmail item : TipoStatusEmail.values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }

        return null;
    }

}
