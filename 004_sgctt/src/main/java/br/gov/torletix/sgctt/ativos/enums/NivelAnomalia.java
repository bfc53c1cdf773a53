package br.gov.torletix.sgctt.ativos.enums;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The mapping inputs are lowercase words, such as "média" with its accent, and differ from the
 * three-letter codes that JSON and fromCode use.
 */
@AllArgsConstructor
@EnumMapping(value={
        @EnumValueMapping(input = "nenhuma", enumValue = "NENHUMA"),
        @EnumValueMapping(input = "pequena", enumValue = "PEQUENA"),
        @EnumValueMapping(input = "média", enumValue = "MEDIA"),
        @EnumValueMapping(input = "alta", enumValue = "ALTA")})
public enum NivelAnomalia {
    NENHUMA("NEN"),
    PEQUENA("PEQ"),
    MEDIA("MED"),
    ALTA("ALT");

    // JSON writes the three-letter code, for example "MED", not the constant name.
    @JsonValue
    @Getter
    private final String code;

    /**
     * Converte um código em um enum NivelAnomalia.
     *
     * @param code o código a ser convertido
     * @return o enum correspondente ao código ou null se não encontrado
     */
    @JsonCreator
    public static NivelAnomalia fromCode(String code) {
        // Jackson calls this for incoming JSON, so unknown or null codes become a null value
        // rather than an error.
        if (code == null) {
            return null;
        }
        for (NivelAnomalia nivel : values()) {
            if (nivel.getCode().equalsIgnoreCase(code)) {
                return nivel;
            }
        }
        return null;
    }
}
