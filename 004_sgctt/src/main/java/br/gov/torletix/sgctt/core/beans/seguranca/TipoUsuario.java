/*
 * User access categories, each tied to a one-letter code. fromString maps a code back to its
 * constant.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

public enum TipoUsuario {
	
	ACESSO_NORMAL("N"), 
	ACESSO_SSO("S"),
	ACESSO_EXTERNO("E"),
	ACESSO_DEMANDA_PUBLICA("P"),
	ACESSO_DEMANDA_PRIVADA("R"),
	ACESSO_EXTERNO_AD("L"),
	ANTT("A"),
	CONCESSIONARIA("C"),
	VERIFICADOR_INDEPENDENTE("V");
	
	private String code;
	
	TipoUsuario(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return this.code;
	}
	
	/**
	 * Matches case-insensitively, so "n" gives ACESSO_NORMAL. Null or an unknown code returns null
	 * instead of throwing as valueOf would.
	 */
	public static TipoUsuario fromString(String code) {
		if (code == null) { return null; }
		for (TipoUsuario tipoUsuario : TipoUsuario.values()) {
			if (tipoUsuario.code.equalsIgnoreCase(code)) {
				return tipoUsuario;
			}
		}
		return null;
	}

}
