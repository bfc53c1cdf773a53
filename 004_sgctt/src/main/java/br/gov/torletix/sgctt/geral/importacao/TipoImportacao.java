/*
 * Lists the import kinds, each with a three-letter code that Jackson uses as its JSON form in both
 * directions.
 */
package br.gov.torletix.sgctt.geral.importacao;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum TipoImportacao {

	ESTRUTURA_CONTRATO("PER"),
	LICENCAS("LIC"),
	CONDICIONANTES("CON"),
	MONITORACOES("MON"),
	ELEMENTOS("ELE"),
	PLEITOS("PLT")
	;

	@Getter
	@JsonValue
	private final String code;

	@JsonCreator
	public static TipoImportacao fromCode(String code) {
		// A null code, like any unmatched one, yields null rather than an exception.
		if (code == null) return null;

		for (var tipo : values()) {
			if (tipo.getCode().equals(code)) {
				return tipo;
			}
		}
		return null;
	}
}
