/*
 * Lists approval statuses with integer codes and their display labels.
 */
package br.gov.torletix.sgctt.pleitos;

public enum TipoStatusAprovacao {
	NAO_INICIADO(0),
	AGUARDANDO_APROVACAO(1);
	
	private Integer code;
	
	private TipoStatusAprovacao(Integer code) {
		this.code = code;
	}
	
	public Integer getCode(){
		return code;
	}
	
	/**
	 * Code must be non-null because equals is called on it; an unmatched code such as 2 returns
	 * null.
	 */
	public static String getFullDescription(Integer code) {
        
        if (code.equals(NAO_INICIADO.getCode())) {
            return "Não Iniciado";
        } else if (code.equals(AGUARDANDO_APROVACAO.getCode())) {
            return "Aguardando Aprovação";
        } else
            return null;
    }
}
