package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum TipoAcaoTomar {

    /**
     * Each constant pairs a three-letter code with a display name. Only the code appears in JSON,
     * and codes must stay unique for fromCode to reach every constant.
     */
    NOTIFICACAO("NTF", "Notificação"),
    FECHAMENTO("FEC", "Fechamento"),
    AJUIZAMENTO_DE_ACAO("AJU", "Ajuizamento de ação"),
    ACOMPANHAMENTO_DE_ACAO_AJUIZADA("ACO", "Acompanhamento de ação ajuizada"),
    ANALISE_TECNICA("ANT", "Análise técnica"),
    AUTORIZACAO("AUT", "Autorização"),
    ADEQUACAO("ADE", "Adequação"),
    NENHUMA("NEN", "Nenhuma");

    @JsonValue
    private final String code;
    private final String nome;

    /**
     * Converte um código em um enum TipoAcaoTomar.
     *
     * @param code o código a ser convertido
     * @return o enum correspondente ao código ou null se não encontrado
     */
    public static TipoAcaoTomar fromCode(String code) {
        // Lookup ignores case, so "ntf" and "NTF" both resolve to NOTIFICACAO.
        if (code == null) {
            return null;
        }
        for (TipoAcaoTomar tipo : values()) {
            if (tipo.getCode().equalsIgnoreCase(code)) {
                return tipo;
            }
        }
        return null;
    }
}
