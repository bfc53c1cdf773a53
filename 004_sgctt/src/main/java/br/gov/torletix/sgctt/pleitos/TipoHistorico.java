/*
 * Three history kinds, each carrying a fixed integer code read through getCode.
 */
package br.gov.torletix.sgctt.pleitos;

public enum TipoHistorico {
	PLEITO(1),
	COMENTARIO(2),
	CORRESPONDENCIA(3)
	;

	private Integer code;
	
	private TipoHistorico(Integer code) {
		this.code = code;	
	}
	
	public Integer getCode() {
		return code;
	}
	
}
