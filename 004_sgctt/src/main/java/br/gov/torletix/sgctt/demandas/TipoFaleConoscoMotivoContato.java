/*
 * Contact-form reasons whose numeric codes are held as strings, looked up by exact string match.
 */
package br.gov.torletix.sgctt.demandas;

import java.util.Arrays;
import java.util.Optional;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TipoFaleConoscoMotivoContato {

    INFORMACOES("1"),
    DUVIDAS("2"),
    OUTROS("3");

    private final String code;

    /**
     * fromCode("2") gives DUVIDAS, while "02" or " 2" give empty, since the code is neither
     * trimmed nor parsed as a number. A null code throws NullPointerException.
     */
    public static Optional<TipoFaleConoscoMotivoContato> fromCode(String code) {
        return Arrays.stream(TipoFaleConoscoMotivoContato.values())
                .filter(tipo -> code.equals(tipo.getCode()))
                .findFirst();
    }
}
