package br.gov.torletix.sgctt.seguranca;

/**
 * Each constant carries a one-character code, 'I' or 'R', returned by getTipo.
 */
public enum TipoAuditoria {

    INFRAESTRUTURA('I'),
    REGRA_NEGOCIO('R')

    ;

    private Character tipo;

    private TipoAuditoria(Character tipo) {
        this.tipo = tipo;
    }

    public Character getTipo() {
        return tipo;
    }

}
