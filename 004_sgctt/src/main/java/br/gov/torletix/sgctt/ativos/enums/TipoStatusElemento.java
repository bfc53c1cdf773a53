/*
 * Enumerates element statuses by single-letter situation code, with getSituacao for output and
 * fromCode for lookup.
 */
package br.gov.torletix.sgctt.ativos.enums;

public enum TipoStatusElemento {

    ATIVO("A"),
    INATIVO("I"),
    CANCELADO("C"),
    NAO_ENCONTRADO("N"),
    SUBSTITUIDO("S");

    private String situacao;

    private TipoStatusElemento(String situacao) {
        this.situacao = situacao;
    }

	public String getSituacao() {
		return situacao;
	}
	
	public static TipoStatusElemento fromCode(String status) {
		for (TipoStatusElemento b : TipoStatusElemento.values()) {
			// Exact, case-sensitive match: "a" or null returns null, and only "A" gives ATIVO.
			if (b.situacao.equals(status)) {
				return b;
			}
		}
		return null; 
	}

}
