/*
 * Severity scale of a demand, from code 1 (no severity) to 5 (extremely severe), written to and
 * read from JSON as its integer code.
 */
package br.gov.torletix.sgctt.demandas;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum DemandaGravidade {

    SEM_GRAVIDADE(1),
    POUCO_GRAVE(2),
    GRAVE(3),
    MUITO_GRAVE(4),
    EXTREMAMENTE_GRAVE(5);

    private final int code;

    @JsonCreator
    public static DemandaGravidade fromCode(int code) {
        for (DemandaGravidade gravidade : DemandaGravidade.values()) {
            if (gravidade.code == code) {
                return gravidade;
            }
        }
        // Any code outside 1 to 5, such as 0 or 6, yields null rather than an exception.
        return null;
    }

    @JsonValue
    public int getCode() {
        return code;
    }

}
