/*
 * Email priority levels from IMEDIATA (0) to BAIXISSIMA (4). Through @JsonValue and @JsonCreator,
 * Jackson writes and reads each constant as its integer code instead of its name.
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
public enum EmailPrioridade {

    IMEDIATA(0),
    ALTA(1),
    NORMAL(2),
    BAIXA(3),
    BAIXISSIMA(4);

    @JsonValue
    private final Integer code;
    /**
     * Scans the constants in order. An unknown code, or null, returns null instead of throwing, so
     * callers must check the result.
     */
    @JsonCreator
    public static EmailPrioridade fromCodigo(Integer codigo) {
        for (EmailPrioridade prioridade : EmailPrioridade.values()) {
            if (prioridade.getCode().equals(codigo)) {
                return prioridade;
            }
        }
        return null;
    }

}
