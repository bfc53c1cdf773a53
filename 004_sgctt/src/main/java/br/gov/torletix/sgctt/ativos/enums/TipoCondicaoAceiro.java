package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando os tipos de condição de aceiro.
 * 
 * Tipos disponíveis:
 * - REALIZADO (R): Indica que o aceiro foi realizado
 * - NAO_REALIZADO (N): Indica que o aceiro não foi realizado
 */
@Getter
@AllArgsConstructor
public enum TipoCondicaoAceiro {

    REALIZADO("R"),
    NAO_REALIZADO("N");

    @JsonValue
    private final String code;

    /**
     * Converte o código do banco de dados para o enum correspondente.
     * 
     * @param code O código do tipo de condição de aceiro a ser convertido.
     * @return O enum TipoCondicaoAceiro correspondente ao código fornecido, ou null se não encontrado.
     */
    public static TipoCondicaoAceiro fromCode(String code) {
        if (code == null) {
            return null;
        }

        for (TipoCondicaoAceiro tipo : TipoCondicaoAceiro.values()) {
            // The match ignores case, so "r" gives REALIZADO. Null and unknown codes both give
            // null.
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }

        return null;
    }
}
