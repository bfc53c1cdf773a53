/*
 * Lists the phases of a pleito, each with a two-letter code that is also its JSON form.
 */
package br.gov.torletix.sgctt.pleitos;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum PleitoFase {

    AGUARDANDO_DISTRIBUICAO("AD"),

    ACOMPANHAMENTO("AC"),
    ;

    @JsonValue
    private final String code;

    /**
     * Scans every constant for an exact code match. An unknown or null code returns null.
     */
    public static PleitoFase fromCode(String code) {
        for (PleitoFase pleitoFase : PleitoFase.values()) {
            if (pleitoFase.code.equals(code)) {
                return pleitoFase;
            }
        }
        return null;
    }
}
