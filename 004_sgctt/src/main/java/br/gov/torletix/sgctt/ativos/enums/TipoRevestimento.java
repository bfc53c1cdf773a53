/*
 * Enumerates surface covering types, each pairing a four-letter code, written to JSON through
 * JsonValue, with a human-readable name.
 */
package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoRevestimento {
	
	//PAVIMENTO FLEXÍVEL (revestimento asfáltico/betuminoso)
    PAVIMENTO_FLEXIVEL("PAVF", "pavimento flexível"),

    //PAVIMENTO RÍGIDO (revestimento de concreto)
    PAVIMENTO_RIGIDO("PAVR", "pavimento rígido"),
    
    SEMI_RIGIDO("SERI", "Semi-rígido"),
    BGTC("BGTC", "BGTC"),
    BGS("BGS", "BGS"),
    
    
    SOLO_NATURAL("SOLO", "Solo natural"),
    
    
    //SEM REVESTIMENTO (terra desnuda)
    SEM_REVESTIMENTO("SERE", "Sem revestimento");
        
           
           
    @JsonValue
    private final String code;
    
    /**
     * Display text only; fromCode never consults it, so "Solo natural" does not resolve while
     * "SOLO" does.
     */
    private final String nome;
    
    public static TipoRevestimento fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (TipoRevestimento tipo : TipoRevestimento.values()) {
            // Ignoring case, "seri" resolves to SEMI_RIGIDO; null or unmatched input returns null.
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
