/*
 * Lists the kinds of success possibility, each tied to a one-letter code that getCode returns.
 */
package br.gov.torletix.sgctt.pleitos;

public enum TipoPossibilidadeExito {
    ADMINISTRATIVO('A'),
    JURIDICO('J'),
    DISPONIBILIDADE('D'),
    COMPLEXIDADE('C');

    private Character code;

    private TipoPossibilidadeExito(Character code) {
        this.code = code;
    }

    public Character getCode(){
        return this.code;
    }
}
