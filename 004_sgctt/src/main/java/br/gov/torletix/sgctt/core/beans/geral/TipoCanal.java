/*
 * Enum whose constants WEB and MOBILE each carry a one-letter code, returned by getCode.
 */
package br.gov.torletix.sgctt.core.beans.geral;

public enum TipoCanal {

    WEB("W"), MOBILE("M");

    private final String code;

    TipoCanal(String sigla) {
        this.code = sigla;
    }

    public String getCode() {
        return code;
    }

}
