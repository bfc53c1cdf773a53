package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando os tipos de monitoração de relatório de monitoração.
 * 
 * Tipos disponíveis:
 * - MON: Relatório de monitoração
 * - ART: Relatório de ART
 */
@Getter
@AllArgsConstructor
public enum TipoMonitoracaoRelatorio {

    /**
     * JSON holds "MON", not the constant name MONITORACAO. Only ART has the same name and code.
     */
    MONITORACAO("MON"),
    ART("ART");

    @JsonValue
    private final String code;

    /**
     * Converte o código do banco de dados para o enum correspondente.
     * Este método é usado pelo Jackson durante a deserialização do JSON.
     * 
     * @param code O código do tipo de monitoração a ser convertido.
     * @return O enum TipoMonitoracaoRelatorio correspondente ao código fornecido, ou null se não encontrado.
     */
    @JsonCreator
    public static TipoMonitoracaoRelatorio fromCode(String code) {
        if (code == null) {
            return null;
        }

        for (TipoMonitoracaoRelatorio tipo : TipoMonitoracaoRelatorio.values()) {
            // The match ignores case, so "mon" gives MONITORACAO. Null input and unknown codes
            // both return null.
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }

        return null;
    }
}
