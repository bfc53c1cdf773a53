/*
 * Holds a new frequently asked question for a company.
 */
package br.gov.torletix.sgctt.core.dto.demandas.perguntaFrequente;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.Size;

/**
 * idEmpresa must be greater than zero. Both texts must contain a non-whitespace character and have
 * at most 255 characters, so a 256-character answer is rejected.
 */
public record CreatePerguntaFrequenteDTO(
        @NotNull(message = "ID da empresa não informado.")
        @Positive(message = "ID da empresa precisa ser positivo.")
        Integer idEmpresa,

        @NotBlank(message = "Pergunta é obrigatória")
        @Size(max = 255, message = "Pergunta não pode ter mais que 255 caracteres")
        String pergunta,

        @NotBlank(message = "Resposta é obrigatória")
        @Size(max = 255, message = "Resposta não pode ter mais que 255 caracteres")
        String resposta
) {
}
