/*
 * Classifies drainage as surface or deep, which Jackson serializes as the lower-case words
 * "superficial" and "profunda". fromCode matches while ignoring case, so "PROFUNDA" also resolves,
 * and it returns null for null or unrecognized input.
 */
package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoClassificacaoDrenagem {
    SUPERFICIAL("superficial"),
    PROFUNDA("profunda");
    @JsonValue
    private final String code;

    @JsonCreator
    public static TipoClassificacaoDrenagem fromCode(String code) {
        if (code == null) {
            return null;
        }
        for(TipoClassificacaoDrenagem tipo : TipoClassificacaoDrenagem.values()) {
            if(tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
