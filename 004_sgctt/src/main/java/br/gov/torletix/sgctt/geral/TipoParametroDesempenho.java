/*
 * Lists three kinds of performance parameter, each written to and read from JSON as its short
 * sigla. Jackson hands the raw JSON string to fromCode, which matches it against each sigla,
 * ignoring case.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoParametroDesempenho {

    PARAMETRO_MANUTENCAO("MANUT"),
    PARAMETRO_CONSERVACAO("CONSE"),
    PARAMETRO_OPERACIONAL("OPERA");

    @JsonValue
    private final String sigla;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static TipoParametroDesempenho fromCode(@JsonProperty("sigla") String sigla) {
        return TipoParametroDesempenho.fromString(sigla);
    }

    /**
     * Returns null when nothing matches, including for a null argument, since equalsIgnoreCase is
     * false for null; "manut" gives PARAMETRO_MANUTENCAO.
     */
    public static TipoParametroDesempenho fromString(String string) {
        for (TipoParametroDesempenho item : TipoParametroDesempenho.values()) {
            if (item.getSigla().equalsIgnoreCase(string)) {
                return item;
            }
        }
        return null;
    }

}
