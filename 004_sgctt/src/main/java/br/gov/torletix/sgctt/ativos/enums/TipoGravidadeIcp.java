package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando os tipos de gravidade de componentes.
 * 
 * Tipos disponíveis:
 * - ALTA: Gravidade alta (código A)
 * - MEDIA: Gravidade média (código M)
 * - BAIXA: Gravidade baixa (código B)
 */
@Getter
@AllArgsConstructor
public enum TipoGravidadeIcp {

    ALTA('A'),
    MEDIA('M'),
    BAIXA('B');

    @JsonValue
    private final char code;

    /**
     * Converte o código do banco de dados para o enum correspondente.
     * Necessário para o Jackson converter valores do enum de/para a forma
     * usada no JSON.
     * 
     * @param code O caractere do tipo de gravidade a ser convertido.
     * @return O enum TipoGravidadeIcp correspondente ao código fornecido, ou null
     *         se não encontrado.
     */
    @JsonCreator
    public static TipoGravidadeIcp fromCode(Character code) {
        // This check must stay before the loop. The == below unboxes the Character, and a null
        // would throw NullPointerException.
        if (code == null) {
            return null;
        }
        for (TipoGravidadeIcp tipo : TipoGravidadeIcp.values()) {
            // The char comparison is exact, so 'a' returns null rather than ALTA.
            if (tipo.getCode() == code) {
                return tipo;
            }
        }
        return null;
    }
}
