/*
 * Names the direction values, each with a one-letter code used as its JSON form and a display
 * text.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoSentido {

    CRESCENTE('C', "Crescente"),
    DECRESCENTE('D', "Decrescente"),
    CRESCENTE_DECRESCENTE('A', "Crescente/Decrescente"),
    NAO_SE_APLICA('N',"Não se aplica");

    @JsonValue
    private final char code;

    private final String descricao;

    /**
     * Jackson calls this for incoming JSON; the boxed argument is compared with the autoboxed
     * char, so 'A' gives CRESCENTE_DECRESCENTE, and null or an unknown letter gives null.
     */
    @JsonCreator
    public static TipoSentido fromCode(Character code) {
        if (code == null) {
            return null;
        }
        for (TipoSentido sentido : TipoSentido.values()) {
            if (code.equals(sentido.getCode())) {
                return sentido;
            }
        }
        return null;
    }

}
