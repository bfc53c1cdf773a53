/*
 * Directions of channels and lines, each carrying the short code kept in the database and written
 * to JSON.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Direção de canais e linhas.
 *
 */
@Getter
@RequiredArgsConstructor
public enum TipoDirecao {
    NORTE("N"),
    NORDESTE("NE"),
    LESTE("L"),
    SUDESTE("SE"),
    SUL("S"),
    SUDOESTE("SO"),
    OESTE("O"),
    NOROESTE("NO"),
    NORTE_SUL("N/S"),
    LESTE_OESTE("L/O"),
    NAO_SE_APLICA("N/A");

    /**
     * Valor armazenado no BD
     */
    @JsonValue
    private final String code;

    /**
     * Matches while ignoring case, so "ne" gives NORDESTE; null or an unmatched code such as "X"
     * gives null.
     */
    public static TipoDirecao fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (TipoDirecao direcao : values()) {
            if (direcao.getCode().equalsIgnoreCase(code)) {
                return direcao;
            }
        }
        return null;
    }
}
