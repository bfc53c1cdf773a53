package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando os tipos de direção de curso.
 * 
 * Tipos disponíveis:
 * - MONTANTE: Direção montante
 * - JUSANTE: Direção jusante
 * - MONTANTE_JUSANTE: Direção montante/jusante
 * - NAO_SE_APLICA: Quando a direção do curso não se aplica
 */
@Getter
@AllArgsConstructor
public enum TipoDirecaoCurso {

    /**
     * The codes are mixed: lowercase words, "mont/jusa" with a slash, and "N/A" in capitals. JSON
     * carries them exactly as written.
     */
    MONTANTE("montante"),
    JUSANTE("jusante"),
    MONTANTE_JUSANTE("mont/jusa"),
    NAO_SE_APLICA("N/A");

    @JsonValue
    private final String code;

    /**
     * Converte o código do banco de dados para o enum correspondente.
     * 
     * @param code O código do tipo de direção de curso a ser convertido.
     * @return O enum TipoDirecaoCurso correspondente ao código fornecido, ou null se não encontrado.
     */
    public static TipoDirecaoCurso fromCode(String code) {
        if (code == null) {
            return null;
        }

        for (TipoDirecaoCurso direcao : TipoDirecaoCurso.values()) {
            // The match ignores case, so "MONTANTE" and "n/a" still match. Null or any other text
            // gives null.
            if (direcao.getCode().equalsIgnoreCase(code)) {
                return direcao;
            }
        }

        return null;
    }
}
