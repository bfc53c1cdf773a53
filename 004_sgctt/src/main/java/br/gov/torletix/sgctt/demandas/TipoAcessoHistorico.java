/*
 * Lists the history access kinds, each tied to a single-character code, and maps a code back to
 * its constant.
 */
package br.gov.torletix.sgctt.demandas;

import java.util.Arrays;
import java.util.Optional;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TipoAcessoHistorico {

    INTERNO('I'),
    EXTERNO('E'),
    PUBLICO('P');

    private final Character code;

    /**
     * Scans values() in order. An unknown character gives an empty Optional, and a null code
     * throws NullPointerException.
     */
    public static Optional<TipoAcessoHistorico> fromCode(Character code) {
        return Arrays.stream(TipoAcessoHistorico.values())
                .filter(tipo -> code.equals(tipo.getCode()))
                .findFirst();
    }
}
