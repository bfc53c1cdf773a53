/*
 * Lists lane types with two spellings: the EnumMapping annotation ties import labels such as
 * "Marginal" to constant names, while the one-letter code is what Jackson writes and reads as
 * JSON.
 */
package br.gov.torletix.sgctt.ativos.enums;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

@EnumMapping({
	@EnumValueMapping(input = "Principal", enumValue = "PRINCIPAL"),
	@EnumValueMapping(input = "Marginal", enumValue = "MARGINAL"),
	@EnumValueMapping(input = "Expressa", enumValue = "EXPRESSA"),
	@EnumValueMapping(input = "Local", enumValue = "LOCAL"),
	@EnumValueMapping(input = "Tronco", enumValue = "TRONCO")
})
public enum TipoPistaAtivo {
    PRINCIPAL("P"),
    MARGINAL("M"),
    EXPRESSA("E"),
    LOCAL("L"),
    TRONCO("T");

    private final String code;

    TipoPistaAtivo(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    @JsonCreator
    public static TipoPistaAtivo fromCode(String code) {
        // No null guard is needed because equalsIgnoreCase returns false for null, so null and
        // unknown codes both fall through to null; "e" matches EXPRESSA.
        for (TipoPistaAtivo tipo : TipoPistaAtivo.values()) {
            if (tipo.code.equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
