/*
 * Kinds of contractual obligation, each with a fixed integer code from 1 to 3, read through
 * getCode.
 */
package br.gov.torletix.sgctt.obrigacoes;

public enum TipoObrigacaoContratual {
	OBRIGACAO_INTEGRADA(1), 
	OBRIGACAO(2), 
	AGRUPAMENTO_OBRIGACOES(3);

	private Integer code;

	TipoObrigacaoContratual(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return this.code;
	}
}
