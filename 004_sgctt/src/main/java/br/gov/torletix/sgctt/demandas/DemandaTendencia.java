package br.gov.torletix.sgctt.demandas;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.RequiredArgsConstructor;

/**
 * Codes 1 to 5 rank the tendency from not worsening to worsening fastest. JSON carries the integer
 * code, not the constant name.
 */
@RequiredArgsConstructor
public enum DemandaTendencia {

    /**
     * Demanda que não vai piorar.
     */
    NAO_VAI_PIORAR(1),

    /**
     * Demanda que vai piorar em longo prazo.
     */
    VAI_PIORAR_LONGO_PRAZO(2),

    /**
     * Demanda que vai piorar em médio prazo.
     */
    VAI_PIORAR_MEDIO_PRAZO(3),

    /**
     * Demanda que vai piorar em pouco tempo.
     */
    VAI_PIORAR_POUCO_TEMPO(4),

    /**
     * Demanda que vai piorar rapidamente.
     */
    VAI_PIORAR_RAPIDAMENTE(5);

    private final int code;

    /**
     * Retorna a tendência com o código informado, ou null se não houver.
     */
    @JsonCreator
    public static DemandaTendencia fromCode(int value) {
        // An unknown code, such as 0 or 6, returns null rather than throwing, so deserialized
        // fields may hold null.
        for (DemandaTendencia e : DemandaTendencia.values()) {
            if (e.code == value) {
                return e;
            }
        }

        return null;
    }

    @JsonValue
    public int getCode() {
        return code;
    }
}
