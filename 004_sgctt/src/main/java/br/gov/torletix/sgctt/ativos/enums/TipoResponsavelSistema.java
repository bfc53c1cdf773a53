/*
 * Enumerates who is responsible for a system, linking three forms of each value: import labels
 * such as "Municipio" map to constant names through EnumMapping, and the three-letter code is the
 * JSON form in both directions via JsonValue and JsonCreator.
 */
package br.gov.torletix.sgctt.ativos.enums;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
@EnumMapping({
	@EnumValueMapping(input = "Concessionaria", enumValue = "CONCESSIONARIA"),
	@EnumValueMapping(input = "Municipio", enumValue = "MUNICIPIO"),
	@EnumValueMapping(input = "Terceiro", enumValue = "TERCEIRO")
})
public enum TipoResponsavelSistema {
    CONCESSIONARIA("CON"),
    MUNICIPIO("MUN"),
    TERCEIRO("TER");

    @JsonValue
    private final String code;

    @JsonCreator
    public static TipoResponsavelSistema fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (TipoResponsavelSistema tipo : TipoResponsavelSistema.values()) {
            // Comparison ignores case, so "ter" gives TERCEIRO; null or an unknown code returns
            // null.
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
