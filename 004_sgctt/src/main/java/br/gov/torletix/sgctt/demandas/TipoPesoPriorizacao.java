/*
 * Prioritization weight kinds whose codes are the same as their constant names.
 */
package br.gov.torletix.sgctt.demandas;

import java.util.Arrays;
import java.util.Optional;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TipoPesoPriorizacao {

	MUN("MUN"),
    TRAF("TRAF"),
    ACID("ACID");
    
    private final String code;

    /**
     * The lookup is exact and case-sensitive: "TRAF" gives TRAF and "traf" gives empty. A null
     * code throws NullPointerException.
     */
    public static Optional<TipoPesoPriorizacao> fromCode(String code) {
        return Arrays.stream(TipoPesoPriorizacao.values())
                .filter(tipo -> code.equals(tipo.getCode()))
                .findFirst();
    }
}
