/*
 * Recipient kinds for primary (TO) and copy (CC) delivery, which Jackson serializes as their code
 * string.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public enum TipoDestinatario {
    EMAIL_TO("TO"),
    EMAIL_CC("CC");

    @JsonValue
    private final String code;
    /**
     * The match ignores case, so "cc" and "Cc" both give EMAIL_CC. Unknown text or null returns
     * null, because equalsIgnoreCase is false for null.
     */
    @JsonCreator
    public static TipoDestinatario fromCode(String code) {
        for (TipoDestinatario tipo : TipoDestinatario.values()) {
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
