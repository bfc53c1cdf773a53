/*
 * Status values for obligation records, each paired with a numeric code from 0 to 4 and a
 * Portuguese label. fromInteger maps a code back to its constant, and getDesc gives the label.
 */
package br.gov.torletix.sgctt.obrigacoes;

/**
 * Tipos de status dos lançamentos de obrigações:
 * <ul>
 * <li>Pendente - 0</li>
 * <li>Integrado - 1</li>
 * <li>Protocolado - 2</li>
 * <li>Encerrado - 3</li>
 * <li>Cancelado - 4</li>
 * </ul>
 */
public enum TipoStatusLancamentoObrigacao {

    /**
     * The codes equal the ordinals here, but lookups go through the code, so reordering the
     * constants does not change what fromInteger returns.
     */
    PENDENTE(0), INTEGRADO(1), PROTOCOLADO(2), ENCERRADO(3), CANCELADO(4);

    private Integer code;


    private TipoStatusLancamentoObrigacao(Integer code) {
        this.code = code;
    }


    public Integer getCode() {
        return code;
    }


    /**
     * Linear search that compares by value. A null or unmatched code, such as 5, returns null
     * instead of throwing.
     */
    public static TipoStatusLancamentoObrigacao fromInteger(Integer code) {
        for (TipoStatusLancamentoObrigacao tipo : TipoStatusLancamentoObrigacao.values()) {
            if (tipo.code.equals(code)) {
                return tipo;
            }
        }

        return null;
    }

    public String getDesc() {

        // Every constant has a case, so no current constant reaches the final empty-string return.
        // The compiler still requires it because the switch has no default.
        switch (this) {
            case PENDENTE:
                return "Pendente";

            case INTEGRADO:
                return "Integrado";

            case PROTOCOLADO:
                return "Protocolado";

            case ENCERRADO:
                return "Encerrado";

            case CANCELADO:
                return "Cancelado";
        }

        return "";
    }

}
