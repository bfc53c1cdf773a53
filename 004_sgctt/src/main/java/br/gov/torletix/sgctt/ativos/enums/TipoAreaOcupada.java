package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum TipoAreaOcupada {

    /**
     * JSON uses the three-letter code, and fromCode matches it ignoring case, so "fxd" resolves to
     * FAIXA_DOMINIO.
     */
    FAIXA_DOMINIO("FXD"),
    FAIXA_EDIFICANTE("FXE"),
    FAIXA_DOMINIO_NAO_EDIFICANTE("FNE");

    @Getter
    @JsonValue
    private final String code;

    /**
     * Converte um código em um enum TipoAreaOcupada.
     *
     * @param code o código a ser convertido
     * @return o enum correspondente ao código ou null se não encontrado
     */
    @JsonCreator
    public static TipoAreaOcupada fromCode(String code) {
        // A null or unknown code returns null, so deserialization yields an empty field instead of
        // an exception.
        if (code == null) {
            return null;
        }
        for (TipoAreaOcupada tipo : values()) {
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
