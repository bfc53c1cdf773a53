/*
 * Lists pleito statuses, each tied to a numeric code.
 */
package br.gov.torletix.sgctt.pleitos;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enumerador que representa o tipo de status da entidade {@link Pleito}
 */
@Getter
@AllArgsConstructor
public enum TipoPleitoStatus {
    EM_ANDAMENTO(1),
    ENCERRADO(2),
    CONGELADO(3);

    private final int code;

    /**
     * Scans the constants for a matching code: 2 gives ENCERRADO, while null or an unknown value
     * such as 4 gives null.
     */
    public static TipoPleitoStatus fromCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (TipoPleitoStatus value : TipoPleitoStatus.values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        return null;
    }
}
