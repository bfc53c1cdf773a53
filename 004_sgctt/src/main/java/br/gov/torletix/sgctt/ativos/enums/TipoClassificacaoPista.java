package br.gov.torletix.sgctt.ativos.enums;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando o tipo de classificação de pista.
 * 
 * Valores possíveis:
 * - SIMPLES: Classificação de pista simples
 * - DUPLA: Classificação de pista dupla
 * - MULTIFAIXA: Classificação de pista multifaixa
 */
@EnumMapping({
	// Spreadsheet labels map to constant names. enumValue holds the constant name, so renaming a
	// constant means editing these strings too.
	@EnumValueMapping(input = "Simples", enumValue = "SIMPLES"),
	@EnumValueMapping(input = "Dupla", enumValue = "DUPLA"),
	@EnumValueMapping(input = "Multifaixa", enumValue = "MULTIFAIXA")
})
@Getter
@AllArgsConstructor
public enum TipoClassificacaoPista {

	SIMPLES('S'),
	DUPLA('D'),
	MULTIFAIXA('M'),;

	// JSON carries the single letter, for example 'D' for DUPLA.
	@JsonValue
	private final char code;

	/**
	 * Converte o código do banco de dados para o enum correspondente.
	 * Necessário para o Jackson converter valores do enum de/para a forma
	 * usada no JSON.
	 * 
	 * @param code O caractere do tipo de classificação de pista a ser convertido.
	 * @return O enum TipoClassificacaoPista correspondente ao código fornecido, ou null
	 *         se não encontrado.
	 */
	@JsonCreator
	public static TipoClassificacaoPista fromCode(Character code) {
		if (code == null) {
			return null;
		}
		for (TipoClassificacaoPista tipo : TipoClassificacaoPista.values()) {
			// The char getter is boxed for equals, and the match is case-sensitive, so 's' returns
			// null.
			if (code.equals(tipo.getCode())) {
				return tipo;
			}
		}
		return null;
	}
}
