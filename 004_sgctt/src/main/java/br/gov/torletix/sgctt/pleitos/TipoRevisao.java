/*
 * Lists two revision types, each carrying a one-letter code exposed through getCode.
 */
package br.gov.torletix.sgctt.pleitos;

public enum TipoRevisao {
	REVISAO_ORCADA('O'),
	REVISAO_APROVADA('A');
	
	private Character tipoRevisao;
	
	private TipoRevisao(Character tipoRevisao) {
		this.tipoRevisao = tipoRevisao;
	}
	
	public Character getCode(){
		return tipoRevisao;
	}
}
