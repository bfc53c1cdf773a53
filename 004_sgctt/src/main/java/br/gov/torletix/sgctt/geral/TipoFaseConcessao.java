/*
 * Concession phases, each with a three-letter code. fromString maps loose text to a constant by
 * that code, and getFaseDesc gives a Portuguese label for display.
 */
package br.gov.torletix.sgctt.geral;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Getter;

@Getter
public enum TipoFaseConcessao {

    ASSUNCAO_RODOVIA("ASR"),
    TRABALHOS_INICIAIS("TBI"),
    RECUPERACAO("REC"),
    MANUTENCAO("MAN"),
    FINAL_CONCESSAO("FIM");

    private final String code;

    /**
     * Keyed by code, not by name. Collectors.toMap throws on a duplicate key, so two constants
     * sharing a code would make class initialisation fail.
     */
    private static final Map<String, TipoFaseConcessao> LOOKUP_MAP = Stream.of(TipoFaseConcessao.values())
            .collect(Collectors.toMap(TipoFaseConcessao::getCode, Function.identity()));

    TipoFaseConcessao(String code) {
        this.code = code;
    }

    /**
     * Lookup uses the code, so " rec " gives RECUPERACAO while "MANUTENCAO" gives an empty
     * Optional.
     */
    public static Optional<TipoFaseConcessao> fromString(String texto) {
        return (texto == null || texto.trim().isEmpty())
                ? Optional.empty()
                : Optional.ofNullable(LOOKUP_MAP.get(texto.trim().toUpperCase()));
    }

    /**
     * A constant added without its own branch here falls through and gets null.
     */
    public String getFaseDesc() {
        if (this.equals(ASSUNCAO_RODOVIA)) return "Assunção rodovia";
        if (this.equals(TRABALHOS_INICIAIS)) return "Trabalhos iniciais";
        if (this.equals(RECUPERACAO)) return "Recuperação";
        if (this.equals(MANUTENCAO)) return "Manutenção";
        if (this.equals(FINAL_CONCESSAO)) return "Final da concessão";
        return null;
    }
}
