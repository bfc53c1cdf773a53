/*
 * Approval states stored as integer codes 0 to 2, each with a Portuguese label.
 */
package br.gov.torletix.sgctt.geral;

public enum TipoAprovacao {
	
	PENDENTE(0),
	APROVADO(1),
	REPROVADO(2);

	private Integer code;

	private TipoAprovacao(Integer code) {
		this.code = code;
	}
	
	public Integer getCode() {
		return this.code;
	}
	
	/**
	 * Scans the constants in order; an unknown code such as 3, or null, yields null.
	 */
	public static TipoAprovacao fromInteger(Integer code) {
        for (TipoAprovacao b : TipoAprovacao.values()) {
           if (b.code.equals(code)) {
              return b;
           }
        }
        return null;
    }
	
	public String getDesc() {
		switch(this) {
			case PENDENTE:
				return "Pendente";
			case APROVADO:
				return "Aprovado";
			case REPROVADO:
				return "Reprovado";
		}
		return "";
	}
}
