/*
 * Enumerates the kinds of system that an assessment covers. Imported text reaches a constant
 * through the EnumMapping labels, which are lowercase and accented apart from "Resgate e
 * evacuação". JSON uses the three-letter code in both directions, through JsonValue on the field
 * and JsonCreator on fromCode.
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
    // Labels keep their accents and spaces, while each enumValue spells a constant name exactly as
    // declared below, e.g. "DETECCAO_COMBATE_INCENDIO".
    @EnumValueMapping(input = "elétrico", enumValue = "ELETRICO"),
    @EnumValueMapping(input = "eletrônico", enumValue = "ELETRONICO"),
    @EnumValueMapping(input = "mecânico", enumValue = "MECANICO"),
    @EnumValueMapping(input = "segurança", enumValue = "SEGURANCA"),
    @EnumValueMapping(input = "ventilação", enumValue = "VENTILACAO"),
    @EnumValueMapping(input = "drenagem", enumValue = "DRENAGEM"),
    @EnumValueMapping(input = "iluminação", enumValue = "ILUMINACAO"),
    @EnumValueMapping(input = "estrutura", enumValue = "ESTRUTURA"),
    @EnumValueMapping(input = "detecção e combate a incêndio", enumValue = "DETECCAO_COMBATE_INCENDIO"),
    @EnumValueMapping(input = "comunicação e monitoração", enumValue = "COMUNICACAO_MONITORACAO"),
    @EnumValueMapping(input = "Resgate e evacuação", enumValue = "RESGATE_EVACUACAO"),
    @EnumValueMapping(input = "controle de tráfego", enumValue = "CONTROLE_TRAFEGO"),
    @EnumValueMapping(input = "sinalização", enumValue = "SINALIZACAO")
})
public enum TipoSistemaAvaliado {
    // Codes are not always the first three letters: ELETRONICO uses "ELT", which keeps it apart
    // from ELETRICO's "ELE", and the multi-word systems use initials such as "DCI" and "CMM".
    ELETRICO("ELE"),
    ELETRONICO("ELT"),
    MECANICO("MEC"),
    SEGURANCA("SEG"),
    VENTILACAO("VEN"),
    DRENAGEM("DRE"),
    ILUMINACAO("ILU"),
    ESTRUTURA("EST"),
    DETECCAO_COMBATE_INCENDIO("DCI"),
    COMUNICACAO_MONITORACAO("CMM"),
    RESGATE_EVACUACAO("RGE"), 
    CONTROLE_TRAFEGO("CTT"), 
    SINALIZACAO("SNL");

    @JsonValue
    private final String code;

    @JsonCreator
    public static TipoSistemaAvaliado fromCode(String codigo) {
        if (codigo == null) {
            return null;
        }

        for (TipoSistemaAvaliado tipo : TipoSistemaAvaliado.values()) {
            // Matching ignores case, so "dci" yields DETECCAO_COMBATE_INCENDIO; null or unknown
            // codes return null.
            if (tipo.getCode().equalsIgnoreCase(codigo)) {
                return tipo;
            }
        }

        return null;
    }

}
