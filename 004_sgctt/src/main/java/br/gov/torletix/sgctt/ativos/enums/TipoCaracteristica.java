/*
 * Maps a characteristic's geometry to a one-letter code, T, L or P. Jackson writes the code and
 * reads it back through a case-insensitive lookup that returns null for null or unknown codes.
 */
package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoCaracteristica {

    TRANSVERSAL("T"), LONGITUDINAL("L"),PONTO("P");
    @JsonValue
    private final String code;

    @JsonCreator
    public static TipoCaracteristica fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (TipoCaracteristica tipo : TipoCaracteristica.values()) {
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
