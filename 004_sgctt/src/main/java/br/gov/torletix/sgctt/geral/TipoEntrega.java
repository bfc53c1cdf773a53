/*
 * Delivery types written to JSON as their sigla; reading JSON goes through fromCode, which passes
 * to fromString.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoEntrega {

    MONITORACAO("MONIT"),
    DOCUMENTAL("DOCTO");

    @JsonValue
    private final String sigla;

    @JsonCreator
    public static TipoEntrega fromCode(@JsonProperty("sigla") final String sigla) {
        return fromString(sigla);
    }

    /**
     * Matching ignores case, so "monit" gives MONITORACAO. A null input matches nothing because
     * equalsIgnoreCase(null) is false, and the method returns null.
     */
    public static TipoEntrega fromString(String string) {
        for (var item : TipoEntrega.values()) {
            if (item.getSigla().equalsIgnoreCase(string)) {
                return item;
            }
        }
        return null;
    }
}
