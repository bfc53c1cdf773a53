package br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Tipos de fator suportados.
 *
 * <ul>
 *   <li>{@link #FATOR_A} — Fator A</li>
 *   <li>{@link #FATOR_D} — Fator D</li>
 *   <li>{@link #FATOR_E} — Fator E</li>
 * </ul>
 */
public enum TipoFator {

    /**
     * These letter codes are both the JSON output and the only accepted input, so changing one
     * changes what clients must send.
     */
    FATOR_A("A"),
    FATOR_D("D"),
    FATOR_E("E");

    private final String valor;

    TipoFator(String valor) {
        this.valor = valor;
    }

    /** Serializa o enum para string (ex: {@code "A"}) no JSON de resposta. */
    @JsonValue
    public String getValor() {
        return valor;
    }

    /**
     * Desserialização case-insensitive de texto para o enum.
     *
     * @param text valor textual recebido (ex: {@code "a"}, {@code "A"})
     * @return o {@link TipoFator} correspondente, ou {@code null} se input vazio
     * @throws IllegalArgumentException se o valor não corresponder a nenhum tipo conhecido
     */
    @JsonCreator
    public static TipoFator fromValue(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        for (TipoFator tipo : values()) {
            // Case and surrounding spaces are ignored, so " d " gives FATOR_D.
            if (tipo.valor.equalsIgnoreCase(text.trim())) {
                return tipo;
            }
        }
        // The accepted list is written out by hand and must be updated along with the constants.
        throw new IllegalArgumentException(
            "Tipo de fator inválido: '" + text + "'. Valores aceitos: A, D, E.");
    }
}
