/*
 * Condition kinds stored as integer codes 0 to 2, with one lookup by code and one by name.
 */
package br.gov.torletix.sgctt.licencas;

import lombok.Getter;

public enum TipoCondicionante {
    INFORMACAO_COMPLEMENTAR(0),
    CONDICIONANTE(1),
    GERAL(2);

    @Getter
    private final Integer code;

    TipoCondicionante(Integer code) {
        this.code = code;
    }

    /**
     * Linear search over values(); for example 1 returns CONDICIONANTE, while a code outside 0 to
     * 2 throws.
     */
    public static TipoCondicionante fromCode(Integer code) {
        for (TipoCondicionante s : TipoCondicionante.values()) {
            if (code.equals(s.getCode())) return s;
        }
        throw new IllegalArgumentException("Código de TipoCondicionante INVÁLIDO: " + code);
    }

    /**
     * Case-insensitive name lookup: " geral " becomes "GERAL" and matches, while blank or unknown
     * text gives null instead of an exception.
     */
    public static TipoCondicionante fromString(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        try {
            return TipoCondicionante.valueOf(value.toUpperCase().trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
