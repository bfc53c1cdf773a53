/*
 * Processing statuses of a correspondence with integer codes 0 to 6. CorrespondenciaBase compares
 * its status against them. fromCode maps a code back to a constant, and getSigla gives a
 * four-letter abbreviation.
 */
package br.gov.torletix.sgctt.correspondencias;

public enum TipoStatusCorrespondencia {
	ANDAMENTO(0),
	REVISAO_RESPOSTA(1),
	PROTOCOLADO(2),
	NAO_PROTOCOLADO(3),
	REPROVADO(4),
	ENCERRADO(5),
	ENVIO_PROTOCOLO(6);

	private Integer code;

	TipoStatusCorrespondencia(Integer code) {
        this.code = code;
    }

	public Integer getCode() {
		return code;
    }

	/**
	 * A null code or a code outside 0 to 6 returns null.
	 */
	public static TipoStatusCorrespondencia fromCode(Integer code) {
		for (TipoStatusCorrespondencia b : TipoStatusCorrespondencia.values()) {
			if (b.code.equals(code)) {
				return b;
			}
		}
		return null;
	}

	public String getSigla() {
		// Switches on the numeric code, so each case must match the code given to the constant.
		// ENCERRADO (5), for example, gives "ENCE".
		switch (code) {
		case 0:
			return "ANDA";
		case 1:
			return "REVR";
		case 2:
			return "PROT";
		case 3:
			return "NPRT";
		case 4:
			return "REPR";
		case 5:
			return "ENCE";
		case 6:
			return "EVPT";
		default:
			return null;
		}
	}
}
