/*
 * Contract structure kinds, looked up by constant name through a map built once.
 */
package br.gov.torletix.sgctt.geral;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum TipoEstruturaContrato {

    PER,
    CTR;

    private static final Map<String, TipoEstruturaContrato> LOOKUP_MAP = Stream.of(TipoEstruturaContrato.values())
            .collect(Collectors.toMap(Enum::name, Function.identity()));

    /**
     * Input is trimmed and upper-cased before lookup, so " ctr " gives CTR. Null, blank or unknown
     * text gives an empty Optional.
     */
    public static Optional<TipoEstruturaContrato> fromString(String texto) {
        return (texto == null || texto.trim().isEmpty())
                ? Optional.empty()
                : Optional.ofNullable(LOOKUP_MAP.get(texto.trim().toUpperCase()));
    }
}
