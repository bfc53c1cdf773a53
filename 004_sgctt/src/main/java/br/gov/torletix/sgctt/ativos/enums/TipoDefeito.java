package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando os tipos de defeito de relatório de monitoração.
 * O código de cada tipo é igual ao nome da constante.
 */
@Getter
@AllArgsConstructor
public enum TipoDefeito {

	/**
	 * Each code stays equal to its constant name, as the type's doc states. The code is also the
	 * JSON value.
	 */
	AP("AP"),
	BO("BO"),
	DE("DE"),
	DJ("DJ"),
	DPA("DPA"),
	DSJ("DSJ"),
	EJ("EJ"),
	FC("FC"),
	FL("FL"),
	FR("FR"),
	GR("GR"),
	PB("PB"),
	PD("PD"),
	PN("PN"),
	PR("PR"),
	QC("QC"),
	QL("QL"),
	RE("RE");

	@JsonValue
	private final String code;

	/**
	 * Converte o código do banco de dados para o enum correspondente.
	 * Este método é usado pelo Jackson durante a deserialização do JSON.
	 * 
	 * @param code O código do tipo de defeito a ser convertido.
	 * @return O enum TipoDefeito correspondente ao código fornecido, ou null se não encontrado.
	 */
	@JsonCreator
	public static TipoDefeito fromCode(String code) {
		if (code == null) {
			return null;
		}
		for (TipoDefeito tipo : TipoDefeito.values()) {
			// The match ignores case, so "dpa" gives DPA. Codes are unique ignoring case, so the
			// first match is the only one.
			if (tipo.getCode().equalsIgnoreCase(code)) {
				return tipo;
			}
		}
		return null;
	}
}
