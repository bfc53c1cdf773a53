package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum TipoAmbiente {

    /**
     * Single-letter codes: JSON carries "R" or "U", and fromCode accepts either case.
     */
    RURAL("R"), URBANO("U");

    @JsonValue
    private final String code;

    /**
     * Converte um código em um enum TipoAmbiente.
     *
     * @param code o código a ser convertido
     * @return o enum correspondente ao código ou null se não encontrado
     */
    @JsonCreator
    public static TipoAmbiente fromCode(String code) {
        // Any code other than R or U, or a null code, returns null.
        if (code == null) {
            return null;
        }
        for (TipoAmbiente tipo : values()) {
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
