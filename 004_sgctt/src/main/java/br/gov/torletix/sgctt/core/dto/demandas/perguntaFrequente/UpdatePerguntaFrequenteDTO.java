/*
 * Holds the editable question and answer of an existing frequently asked question, without the
 * company id.
 */
package br.gov.torletix.sgctt.core.dto.demandas.perguntaFrequente;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

/**
 * Both fields must be non-blank and at most 255 characters, the same rules as on creation.
 */
public record UpdatePerguntaFrequenteDTO(
        @NotBlank(message = "Pergunta é obrigatória")
        @Size(max = 255, message = "Pergunta não pode ter mais que 255 caracteres")
        String pergunta,

        @NotBlank(message = "Resposta é obrigatória")
        @Size(max = 255, message = "Resposta não pode ter mais que 255 caracteres")
        String resposta
) {
}
