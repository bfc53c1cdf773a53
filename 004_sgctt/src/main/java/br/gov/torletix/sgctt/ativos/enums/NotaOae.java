package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum NotaOae {
    NOTA_1("1") ,
    NOTA_2("2") ,
    NOTA_3("3") ,
    NOTA_4("4") ,
    NOTA_5("5") ,
    /**
     * Mixed-case and slash codes such as "Obra" and "N/A" also match as "obra" or "n/a", because
     * lookup ignores case.
     */
    OBRAS("Obra"),
    NAO_SE_APLICA("N/A");

    @JsonValue
    @Getter
    private final String code;

    /**
     * Converte um código em um enum NotaOae.
     *
     * @param code o código a ser convertido
     * @return o enum correspondente ao código ou null se não encontrado
     */
    @JsonCreator
    public static NotaOae fromCode(String code) {
        // Used as the JSON creator, so an unrecognized code yields a null field instead of
        // failing.
        if (code == null) {
            return null;
        }
        for (NotaOae nota : values()) {
            if (nota.getCode().equalsIgnoreCase(code)) {
                return nota;
            }
        }
        return null;
    }
}
