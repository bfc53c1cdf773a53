/*
 * Enumerates pavement surfacing types with two input routes: EnumMapping ties import labels,
 * including accented ones such as "Paralelepípedos", to constant names, while a four-letter code
 * (three letters for BGS) is what Jackson writes and reads as JSON.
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
	@EnumValueMapping(input = "Asfáltico", enumValue = "ASFALTICO"),
	@EnumValueMapping(input = "Concreto", enumValue = "CONCRETO"),
	@EnumValueMapping(input = "Paralelepípedos", enumValue = "PARALELEPIPEDOS"),
	@EnumValueMapping(input = "Blocos", enumValue = "BLOCOS"),
	@EnumValueMapping(input = "Solo-cimento", enumValue = "SOLO_CIMENTO"),
	@EnumValueMapping(input = "Solo-brita", enumValue = "SOLO_BRITA"),
	@EnumValueMapping(input = "BGTC", enumValue = "BGTC"),
	@EnumValueMapping(input = "BGS", enumValue = "BGS"),	
	@EnumValueMapping(input = "Solo natural", enumValue = "SOLO_NATURAL"),
	@EnumValueMapping(input = "Sem revestimento", enumValue = "SEM_REVESTIMENTO")
	
})
public enum TipoRevestimentoPavimento {
    // For most constants the code differs from both the label and the name, e.g. SOLO_NATURAL is
    // "SLNT" here; only BGTC and BGS use the same text in all three places.
    ASFALTICO("ASFA"),
    CONCRETO("CONC"),
    PARALELEPIPEDOS("PARA"),
    BLOCOS("BLOC"),
    SOLO_CIMENTO("SLCI"),
    SOLO_BRITA("SLBR"),
    BGTC("BGTC"),
    BGS("BGS"),    
    SOLO_NATURAL("SLNT"),    
    SEM_REVESTIMENTO("SRVM");

    @JsonValue
    private final String code;

    @JsonCreator
    public static TipoRevestimentoPavimento fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (TipoRevestimentoPavimento tipo : TipoRevestimentoPavimento.values()) {
            // Comparison ignores case, so "slbr" gives SOLO_BRITA; null or unknown codes return
            // null.
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
