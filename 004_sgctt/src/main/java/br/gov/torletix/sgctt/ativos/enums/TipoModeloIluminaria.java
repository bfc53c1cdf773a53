/*
 * Luminaire models carry two spellings. The import mappings link spreadsheet labels like "Braço
 * curvo" to constant names. A three-letter code is resolved back by fromCode.
 */
package br.gov.torletix.sgctt.ativos.enums;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import lombok.AllArgsConstructor;
import lombok.Getter;

@EnumMapping({
	@EnumValueMapping(input = "Pétala", enumValue = "PETALA"),
	@EnumValueMapping(input = "Refletor", enumValue = "REFLETOR"),
	@EnumValueMapping(input = "Braço curvo", enumValue = "BRACO_CURVO"),
	@EnumValueMapping(input = "Pórtico", enumValue = "PORTICO")
})
@Getter
@AllArgsConstructor
public enum TipoModeloIluminaria {

	PETALA("PET"),
    REFLETOR("RFT"),
    BRACO_CURVO("BRC"),
    PORTICO("PRT");
	
	private final String code;
	
	public static TipoModeloIluminaria fromCode(String code) {
		if (code == null) {
			return null;
		}

		// The lookup ignores case, so "prt" gives PORTICO. A null, unknown code or label text
		// yields null.
		for (TipoModeloIluminaria modelo : TipoModeloIluminaria.values()) {
			if (modelo.getCode().equalsIgnoreCase(code)) {
				return modelo;
			}
		}

		return null;
	}
}
