/*
 * Demand statuses stored as single characters. The letters do not always follow the names:
 * APROVADA is 'E' and ENCERRADA is 'R'.
 */
package br.gov.torletix.sgctt.demandas;

import java.util.Arrays;
import java.util.Optional;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TipoStatusDemanda {

    PENDENTE('P'),
    ANDAMENTO('A'),
    APROVADA('E'),
    ENCERRADA('R'),
    EXECUTADA('X'),
    CANCELADA('C');

    private final Character code;

    /**
     * Returns the first constant whose character equals the argument. An unmapped letter gives
     * empty, and a null code throws NullPointerException.
     */
    public static Optional<TipoStatusDemanda> fromCode(Character code) {
        return Arrays.stream(TipoStatusDemanda.values())
                .filter(tipo -> code.equals(tipo.getCode()))
                .findFirst();
    }

}
