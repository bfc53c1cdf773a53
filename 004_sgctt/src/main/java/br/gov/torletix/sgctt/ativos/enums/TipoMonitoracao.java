package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando os tipos de monitoração de programa de monitoração.
 * 
 * Tipos disponíveis:
 * - PERIODICA: Monitoração periódica (código PER)
 * - EXTRAORDINARIA: Monitoração extraordinária (código EXT)
 * - DENUNCIA_ESPONTANEA: Monitoração por denúncia espontânea (código DEN)
 */
@Getter
@AllArgsConstructor
public enum TipoMonitoracao {

    PERIODICA("PER"),
    EXTRAORDINARIA("EXT"),
    DENUNCIA_ESPONTANEA("DEN");

    @JsonValue
    private final String code;

    /**
     * Converte o código do banco de dados para o enum correspondente.
     * 
     * @param code O código do tipo de monitoração a ser convertido.
     * @return O enum TipoMonitoracao correspondente ao código fornecido, ou null se não encontrado.
     */
    public static TipoMonitoracao fromCode(String code) {
        if (code == null) {
            return null;
        }

        for (TipoMonitoracao tipo : TipoMonitoracao.values()) {
            // The match ignores case, so "per" gives PERIODICA. Null and unknown codes give null.
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }

        return null;
    }
}
