/*
 * Status values, each with a fixed integer code. getCode gives the code, fromInteger maps a code
 * back to its constant, and getDesc gives a label.
 */
package br.gov.torletix.sgctt.beans;

public enum TipoStatusGed {

	PENDENTE(0),
	
	PROCESSADO(1),
	
	NAO_ENCONTRADO(2),
	
	ERRO_PROCESSAMENTO(3),
	
	PRE_CARREGADO(4),
	
	REMOVER(5);

	private Integer code;

	private TipoStatusGed(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}
	
	/**
	 * Scans the constants in declaration order. For example, 3 returns ERRO_PROCESSAMENTO, while 9
	 * or null returns null because no stored code equals it.
	 */
	public static TipoStatusGed fromInteger(Integer code) {
		for(TipoStatusGed b : TipoStatusGed.values()) {
			if(b.code.equals(code)) {
				return b;
			}
		}
		return null;
	}
	
	public String getDesc() {
		switch(this) {
			case PENDENTE:
				return "Pendente";
				
			case PROCESSADO:
				return "Processado";
				
			case NAO_ENCONTRADO:
				return "Não encontrado";
				
			case ERRO_PROCESSAMENTO:
				return "Erro processamento";
				
			case PRE_CARREGADO:
				return "Pré-carregado";
				
			// REMOVER reaches this branch and gets an empty label.
			default:
				return "";
		}
	}
}
