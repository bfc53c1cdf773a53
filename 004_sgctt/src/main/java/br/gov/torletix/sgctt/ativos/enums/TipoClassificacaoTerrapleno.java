/*
 * Maps each terrapleno classification to a one-letter code and back.
 */
package br.gov.torletix.sgctt.ativos.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoClassificacaoTerrapleno {

	TERRAPLENO("T"),
    ESTRUTURA_CONTENCAO("E");
	
	private final String code;

    public static TipoClassificacaoTerrapleno fromCode(String code) {
        if (code == null) {
            return null;
        }

        // The match is case-sensitive, so "t" gives null, just as a null or unknown code does.
        for (TipoClassificacaoTerrapleno natureza : values()) {
            if (natureza.getCode().equals(code)) {
                return natureza;
            }
        }

        return null;
    }
}
