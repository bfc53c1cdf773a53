/*
 * Maps each participant type to a one-character code; Jackson writes the enum as that character
 * and reads it back through fromCode.
 */
package br.gov.torletix.sgctt.relacoes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum ReuniaoParticipanteTipo {

	TERCEIRO('T'), ENTIDADE('E'), COLABORADOR('C');

	@JsonValue
	private final Character code;

	@JsonCreator
	public static ReuniaoParticipanteTipo fromCode(Character code) {
		// Linear scan over the three constants; a null or unmatched code finds no match and
		// reaches the exception.
		for (ReuniaoParticipanteTipo tipo : values()) {
			if (tipo.getCode().equals(code)) {
				return tipo;
			}
		}
		throw new IllegalArgumentException("Código inválido: " + code);
	}

}
