package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando os tipos de classificação de sinalização vertical.
 * 
 * Tipos disponíveis:
 * - AEREA: Sinalização vertical aérea
 * - VERTICAL: Sinalização vertical
 */
@Getter
@AllArgsConstructor
public enum TipoClassificacaoSinalizacaoVertical {

	AEREA('A'),
	VERTICAL('V');

	/**
	 * JSON carries 'A' or 'V'. fromCode compares exactly, so lowercase letters give null.
	 */
	@JsonValue
	private final Character code;

	/**
	 * Converte o código do banco de dados para o enum correspondente.
	 * Este método é usado pelo Jackson durante a deserialização do JSON.
	 * 
	 * @param code O código do tipo de classificação a ser convertido.
	 * @return O enum TipoClassificacaoSinalizacaoVertical correspondente ao código fornecido, ou null se não encontrado.
	 */
	@JsonCreator
	public static TipoClassificacaoSinalizacaoVertical fromCode(Character code) {
		if (code == null) {
			return null;
		}
		for (TipoClassificacaoSinalizacaoVertical tipo : TipoClassificacaoSinalizacaoVertical.values()) {
			if (tipo.getCode().equals(code)) {
				return tipo;
			}
		}
		return null;
	}

	/**
	 * Converte o código do elemento da planilha para o enum correspondente.
	 * 
	 * Regras (sem distinção entre maiúsculas e minúsculas):
	 * - Se começar com "SA " -> AEREA
	 * - Se começar com "SV " -> VERTICAL
	 * - Padrão -> VERTICAL
	 * 
	 * @param codigoElemento O código do elemento a ser convertido.
	 * @return O enum TipoClassificacaoSinalizacaoVertical correspondente, ou VERTICAL se não identificado.
	 */
	public static TipoClassificacaoSinalizacaoVertical fromElementoCodigo(String codigoElemento) {
		// Null, empty or blank codes fall back to VERTICAL, so this method never returns null.
		if (codigoElemento == null || codigoElemento.trim().isBlank()) {
			return VERTICAL;
		}
		
		// Uppercasing first lets "sa 12" count as aerial. Trimming drops leading blanks but also
		// the trailing space, so a bare "SA " becomes "SA" and yields VERTICAL.
		String codigoNormalizado = codigoElemento.toUpperCase().trim();

		// The space after the prefix is required, so "SAX 1" is not aerial.
		if (codigoNormalizado.startsWith("SA ")) {
			return AEREA;
		}
		if (codigoNormalizado.startsWith("SV ")) {
			return VERTICAL;
		}
		
		return VERTICAL;
	}
}
