/*
 * Status values for obligations with numeric codes 1 to 5. getCode and fromInteger convert in both
 * directions, and getDesc gives a Portuguese label.
 */
package br.gov.torletix.sgctt.obrigacoes;

public enum TipoStatusObrigacao {

    /**
     * Each code is one above the constant's ordinal, so code 0 matches no constant and fromInteger
     * returns null for it.
     */
    ATIVA(1), INATIVA(2), CANCELADA(3), ENCERRADA(4), ENCERRADA_PENDENCIA(5);

    private Integer code;


    private TipoStatusObrigacao(Integer code) {
        this.code = code;
    }


    public Integer getCode() {
        return code;
    }


    public static TipoStatusObrigacao fromInteger(Integer code) {
        for (TipoStatusObrigacao tipo : TipoStatusObrigacao.values()) {
            if (tipo.code.equals(code)) {
                return tipo;
            }
        }

        return null;
    }

    public String getDesc() {

        switch (this) {
            case ATIVA:
                return "Ativa";

            case INATIVA:
                return "Inativa";

            case CANCELADA:
                return "Cancelada";

            case ENCERRADA:
                return "Encerrada";

            case ENCERRADA_PENDENCIA:
                // The escape is ê, so the label reads "Encerrada com pendência".
                return "Encerrada com pend\u00eancia";
        }

        return "";
    }

}
