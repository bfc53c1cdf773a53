/*
 * Enum of system modules, each carrying a sigla. Most siglas have three letters, but GERAL's is
 * five. @JsonValue marks the sigla as the JSON value, and fromSigla finds the constant by exact,
 * case-sensitive match. It returns null for null or unknown input, such as "seg".
 */
package br.gov.torletix.sgctt.core.beans.geral;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
@AllArgsConstructor
@Getter
public enum TipoModulo {

    SEGURANCA("SEG"),
    DOCUMENTOS("GED"),
    AMBIENTAL("AMB"),
    CORRESPONDENCIAS("CRP"),
    PLEITOS("PLT"),
    DEMANDAS("DEM"),
    OBRIGACOES("OBR"),
    RELACOES_INSTITUCIONAIS("RLI"),
    CONSERVACAO("CSV"),
    GERAL("GERAL"),
    SIGACO("GAC");

    @JsonValue
    private final String sigla;

    @JsonCreator
    public static TipoModulo fromSigla(String sigla) {
        for (TipoModulo modulo : values()) {
            if (modulo.getSigla().equals(sigla)) {
                return modulo;
            }
        }
        return null;
    }

}
