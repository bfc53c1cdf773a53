/*
 * Attachment kinds for a demand, each with a three-letter code that fromCode turns back into the
 * constant.
 */
package br.gov.torletix.sgctt.demandas;

import java.util.Arrays;
import java.util.Optional;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TipoDemandaAnexo {

    ANEXO("ANX"),
    COMPROVANTE_1("CP1"),

    COMPROVANTE_2("CP2"),
    NOTA_FISCAL_COMPROVANTE_1("NF1"),
    NOTA_FISCAL_COMPROVANTE_2("NF2");

    private final String code;



    /**
     * The match is exact and case-sensitive: "CP1" gives COMPROVANTE_1 but "cp1" gives empty. A
     * null code throws NullPointerException.
     */
    public static Optional<TipoDemandaAnexo> fromCode(final String code) {
        return Arrays.stream(TipoDemandaAnexo.values())
                .filter(tipo -> code.equals(tipo.getCode()))
                .findFirst();
    }
}
