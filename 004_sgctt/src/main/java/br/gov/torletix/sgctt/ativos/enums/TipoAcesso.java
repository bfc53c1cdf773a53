package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum TipoAcesso {

    /**
     * Codes are three letters, and JSON reads and writes them instead of the constant names.
     */
    PUBLICO("PUB"),
    COMERCIAL("COM"),
    INDUSTRIAL("IND"),
    RESIDENCIAL("RES"),
    LAVOURA("LAV"),
    PASSIVO_AMBIENTAL("PAM"),
    AGROPECUARIA("AGO"),
    OUTROS("OUT");

    @JsonValue
    private final String code;

    /**
     * Converte um código em um enum TipoAcesso.
     *
     * @param code o código a ser convertido
     * @return o enum correspondente ao código ou null se não encontrado
     */
    @JsonCreator
    public static TipoAcesso fromCode(String code) {
        // An unknown code yields null, so a bad JSON value leaves the field empty rather than
        // failing.
        if (code == null) {
            return null;
        }
        for (TipoAcesso tipo : values()) {
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
