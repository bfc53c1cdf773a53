/*
 * Gives the pending, approved and rejected statuses the fixed integer codes 0, 1 and 2.
 */
package br.gov.torletix.sgctt.geral;

public enum TipoStatusResponsavel {
    PENDENTE(0),
    APROVADO(1),
    REPROVADO(2);

    private Integer code;

    TipoStatusResponsavel(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
