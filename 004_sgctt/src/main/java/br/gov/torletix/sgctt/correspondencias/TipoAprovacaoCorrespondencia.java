/*
 * Approval steps of a correspondence, each tied to an integer code from 0 to 3.
 * CorrespondenciaBase compares its statusAprovacao with these codes. fromInteger maps a code back
 * to its constant, and getDesc gives a short label.
 */
package br.gov.torletix.sgctt.correspondencias;

public enum TipoAprovacaoCorrespondencia {
	AGUARDANDO_MINUTA(0), MINUTA_INCLUIDA(1), AGUARDANDO_APROVACAO(2), AGUARDANDO_PROTOCOLO(3);
	
	private Integer code;
	
	 TipoAprovacaoCorrespondencia(Integer code) {
         this.code = code;
     }

    public Integer getCode() {
         return code;
     }
        
    /**
     * Scans every constant. A code of 2 returns AGUARDANDO_APROVACAO, while null or an unknown
     * code returns null.
     */
    public static TipoAprovacaoCorrespondencia fromInteger(Integer code) {
        for (TipoAprovacaoCorrespondencia b : TipoAprovacaoCorrespondencia.values()) {
            if (b.code.equals(code)) {
                return b;
            }
        }
        return null;
    }
    
    /**
     * These labels are shorter than the ones built in CorrespondenciaBase. For example,
     * MINUTA_INCLUIDA is "Minuta Incluída" here.
     */
    public String getDesc() {
    	switch (this) {

		case AGUARDANDO_MINUTA:
			return "Aguardando Minuta";

		case MINUTA_INCLUIDA:
			return "Minuta Incluída";
			
		case AGUARDANDO_APROVACAO:
			return "Aguardando Aprovação";
			
		case AGUARDANDO_PROTOCOLO:
			return "Aguardando Protocolo";
	
		default:
			return "";
		}
    }
}
