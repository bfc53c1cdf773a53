/*
 * Two demand kinds, keyed by the integer codes 1 and 2.
 */
package br.gov.torletix.sgctt.demandas;

public enum TipoDemanda {

    DEMANDA(1),
    FAIXA_DOMINIO(2);

    private Integer code;

    private TipoDemanda(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Compares the boxed values with equals, so fromCode(2) gives FAIXA_DOMINIO. An unknown or
     * null code returns null rather than an Optional.
     */
    public static TipoDemanda fromCode(Integer code) {
        for (TipoDemanda item : TipoDemanda.values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }

}
