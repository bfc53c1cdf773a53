package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando os tipos de classificação de ocupação da faixa de domínio.
 * 
 * Tipos disponíveis:
 * - PUBLICO (PUB): Ocupação de uso público
 * - COMERCIAL (COM): Ocupação para fins comerciais
 * - INDUSTRIAL (IND): Ocupação para fins industriais
 * - RESIDENCIAL (RES): Ocupação para fins residenciais
 * - LAVOURA (LAV): Ocupação para atividades agrícolas de lavoura
 * - PASSIVO_AMBIENTAL (PAM): Ocupação em área de passivo ambiental
 * - OUTROS (OUT): Outros tipos de ocupação não classificados nas categorias anteriores
 */
@Getter
@AllArgsConstructor
public enum TipoClassificacaoOcupacao {

	PUBLICO("PUB"),
	COMERCIAL("COM"),
	INDUSTRIAL("IND"),
	RESIDENCIAL("RES"),
	LAVOURA("LAV"),
	PASSIVO_AMBIENTAL("PAM"),
	OUTROS("OUT");

	/**
	 * Serialized as the three-letter code, not the constant name, and read back through fromCode
	 * below.
	 */
	@JsonValue
	private final String code;

	/**
	 * Converte o código do banco de dados para o enum correspondente.
	 * Este método é usado pelo Jackson durante a deserialização do JSON.
	 * 
	 * @param code O código do tipo de classificação a ser convertido.
	 * @return O enum TipoClassificacaoOcupacao correspondente ao código fornecido, ou null se não encontrado.
	 */
	@JsonCreator
	public static TipoClassificacaoOcupacao fromCode(String code) {
		// Null input returns null instead of throwing. Unknown codes also return null, so callers
		// cannot tell the two cases apart.
		if (code == null) {
			return null;
		}
		for (TipoClassificacaoOcupacao tipo : TipoClassificacaoOcupacao.values()) {
			// The match ignores case, so "pub" and "Pub" both give PUBLICO.
			if (tipo.getCode().equalsIgnoreCase(code)) {
				return tipo;
			}
		}
		return null;
	}
}
