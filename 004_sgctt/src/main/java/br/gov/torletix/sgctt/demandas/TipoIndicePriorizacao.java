/*
 * Prioritization index kinds whose codes are the same as their constant names.
 */
package br.gov.torletix.sgctt.demandas;

import java.util.Arrays;
import java.util.Optional;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TipoIndicePriorizacao {

	HAB("HAB"),
    PIB("PIB"),
    VDM("VDM"),
    ACID("ACID");
    
    private final String code;

    /**
     * The match is exact and case-sensitive: "VDM" finds VDM and "vdm" gives empty. A null code
     * throws NullPointerException because equals is called on it.
     */
    public static Optional<TipoIndicePriorizacao> fromCode(String code) {
        return Arrays.stream(TipoIndicePriorizacao.values())
                .filter(tipo -> code.equals(tipo.getCode()))
                .findFirst();
    }
}
