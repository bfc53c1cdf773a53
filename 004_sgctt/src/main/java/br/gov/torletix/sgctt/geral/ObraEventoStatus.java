/*
 * Lists the possible statuses of an obra evento, each with a numeric code and a display label, and
 * converts codes or names back to constants.
 */
package br.gov.torletix.sgctt.geral;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ObraEventoStatus {

    AGUARDANDO_CONFIGURACAO(0, "Aguardando Configuração"),
    AGUARDANDO_ANALISE(1, "Aguardando Análise"),
    VALIDADO(2, "Validado"),
    AGUARDANDO_CORRECAO(3, "Aguardando Correção"),
    RASCUNHO(4, "Rascunho");

    final Integer code;
    final String descricao;

    /**
     * Linear scan; a null or unknown code returns null.
     */
    public static ObraEventoStatus fromCode(Integer code) {
        for (ObraEventoStatus status : ObraEventoStatus.values()) {
            if (status.getCode().equals(code)) {
                return status;
            }
        }
        return null;
    }

    /**
     * Trims and upper-cases, so " validado " gives VALIDADO; blank or unmatched names return null
     * instead of throwing.
     */
    public static ObraEventoStatus fromName(String name) {
        if (name == null || name.isBlank()) return null;
        try {
            return ObraEventoStatus.valueOf(name.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
