/*
 * Lamp types carry two spellings. The import mappings tie spreadsheet labels such as "Sódio" to
 * constant names. The code holds a three-letter value that fromCode turns back into a constant.
 */
package br.gov.torletix.sgctt.ativos.enums;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import lombok.AllArgsConstructor;
import lombok.Getter;

@EnumMapping({
	@EnumValueMapping(input = "Sódio", enumValue = "SODIO"),
	@EnumValueMapping(input = "Mercúrio", enumValue = "MERCURIO"),
	@EnumValueMapping(input = "LED", enumValue = "LED"),
	@EnumValueMapping(input = "Metálico", enumValue = "METALICO"),
	@EnumValueMapping(input = "Indução magnética", enumValue = "INDUCAO_MAGNETICA"),
	@EnumValueMapping(input = "Fluorescente", enumValue = "FLUORESCENTE")
})
@Getter
@AllArgsConstructor
public enum TipoLampada {

	SODIO("SOD"),
	MERCURIO("MCR"),
	LED("LED"),
	METALICO("MET"),
	INDUCAO_MAGNETICA("IDM"),
	FLUORESCENTE("FLU");
	
	private final String code;
	
	public static TipoLampada fromCode(String code) {
		if (code == null) {
			return null;
		}

		// Case is ignored, so "sod" and "SOD" both give SODIO. The label "Sódio" matches no code
		// and gives null.
		for (TipoLampada modelo : TipoLampada.values()) {
			if (modelo.getCode().equalsIgnoreCase(code)) {
				return modelo;
			}
		}

		return null;
	}
}
