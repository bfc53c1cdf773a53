/*
 * Classifies a measurement as within or outside the standard, with EnumMapping labels for import
 * and three-letter codes resolved by fromCode.
 */
package br.gov.torletix.sgctt.ativos.enums;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
@EnumMapping({
	@EnumValueMapping(input = "Dentro da norma", enumValue = "DENTRO_DA_NORMA"),
	@EnumValueMapping(input = "Fora da norma", enumValue = "FORA_DA_NORMA")
})
public enum TipoStatusMedicao {
    DENTRO_DA_NORMA("DEN"),
    FORA_DA_NORMA("FOR");

    private final String code;

    public static TipoStatusMedicao fromCode(String code) {
        if (code == null) return null;
        for (TipoStatusMedicao medicao : TipoStatusMedicao.values()) {
            // Comparison ignores case, so "for" gives FORA_DA_NORMA; the label "Fora da norma" is
            // not a code and returns null here.
            if (medicao.getCode().equalsIgnoreCase(code)) {
                return medicao;
            }
        }
        return null;
    }
}
