/*
 * Holds a reply entry for a demand's history, validated through Bean Validation annotations.
 */
package br.gov.torletix.sgctt.core.dto.demandas.historico;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * Only resposta and origemResposta are checked. origemResposta must be non-null, but any integer
 * passes, including zero. tipoAcesso and respostaHtml may be null.
 */
public record SaveHistoricoRespostaDTO(
        Character tipoAcesso,
        @NotBlank(message = "O conteúdo da resposta não foi informada.")
        String resposta,
        String respostaHtml,
        @NotNull(message = "Origem da resposta não foi informada.")
        Integer origemResposta
) {
}
