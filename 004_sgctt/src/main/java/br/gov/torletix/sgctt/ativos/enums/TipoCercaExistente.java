/*
 * Holds a yes/no flag for whether a fence exists, which Jackson serializes as the character 'S' or
 * 'N'. fromCode loops over both constants and returns null when the loop finds no match.
 */
package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TipoCercaExistente {
    SIM('S'),
    NAO('N');

    @JsonValue
    private final Character code;

    TipoCercaExistente(Character code) {
        this.code = code;
    }

    public Character getCode() {
        return code;
    }

    @JsonCreator
    public static TipoCercaExistente fromCode(Character code) {
        for (TipoCercaExistente tipo : TipoCercaExistente.values()) {
            if (tipo.code == code) {
                return tipo;
            }
        }
        return null;
    }
}
