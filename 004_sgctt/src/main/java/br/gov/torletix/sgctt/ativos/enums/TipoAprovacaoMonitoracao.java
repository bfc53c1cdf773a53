package br.gov.torletix.sgctt.ativos.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum TipoAprovacaoMonitoracao {
    /**
     * Codes happen to equal the ordinals, but lookup goes by code, so stored values depend on
     * code, not on declaration order.
     */
    PENDENTE(0),
    APROVADO(1),
    PUBLICADO(2),
    CANCELADO(3),
    REPROVADO_IMPORTACAO(4),
    REPROVADO_PUBLICACAO(5);

    @Getter
    private final Integer code;

    /**
     * Converte um código em um enum TipoAprovacaoMonitoracao.
     *
     * @param code o código a ser convertido
     * @return o enum correspondente ao código ou null se não encontrado
     */
    public static TipoAprovacaoMonitoracao fromCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (TipoAprovacaoMonitoracao tipo : values()) {
            // equals compares Integer values; using == would compare references.
            if (code.equals(tipo.getCode())) {
                return tipo;
            }
        }
        return null;
    }
}
