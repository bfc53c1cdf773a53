/*
 * Defines lane types with a string code. Jackson writes the code through getCode and reads it back
 * through fromCode. The import mappings let spreadsheet cells such as "2" or "2.0" select the
 * matching lane constant.
 */
package br.gov.torletix.sgctt.ativos.enums;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

@EnumMapping({
	// Regex entries let a numeric cell read as a decimal, like "3.0", map to the same constant as
	// "3". The displayValue is set to the bare digit.
	@EnumValueMapping(input = "1(.0)?", enumValue = "FAIXA_1", regex = true, displayValue = "1"),
	@EnumValueMapping(input = "2(.0)?", enumValue = "FAIXA_2", regex = true, displayValue = "2"),
	@EnumValueMapping(input = "3(.0)?", enumValue = "FAIXA_3", regex = true, displayValue = "3"),
	@EnumValueMapping(input = "4(.0)?", enumValue = "FAIXA_4", regex = true, displayValue = "4"),
	@EnumValueMapping(input = "5(.0)?", enumValue = "FAIXA_5", regex = true, displayValue = "5"),
	@EnumValueMapping(input = "6(.0)?", enumValue = "FAIXA_6", regex = true, displayValue = "6"),
	@EnumValueMapping(input = "acostamento", enumValue = "ACOSTAMENTO")
})
public enum TipoFaixaAtivo {

	FAIXA_1("1"),
	FAIXA_2("2"),
	FAIXA_3("3"),
	FAIXA_4("4"),
	FAIXA_5("5"),
	FAIXA_6("6"),
	ACOSTAMENTO("ACOSTAMENTO");

	private final String code;

	TipoFaixaAtivo(String code) {
		this.code = code;
	}

	@JsonValue
	public String getCode() {
		return code;
	}

	@JsonCreator
	public static TipoFaixaAtivo fromCode(String code) {
		// There is no null check. code.equalsIgnoreCase(null) is false for every constant, so null
		// falls through and returns null. Case is ignored, so "acostamento" gives ACOSTAMENTO, but
		// "2.0" matches no code and gives null.
		for (TipoFaixaAtivo tipo : TipoFaixaAtivo.values()) {
			if (tipo.code.equalsIgnoreCase(code)) {
				return tipo;
			}
		}
		return null;
	}
}
