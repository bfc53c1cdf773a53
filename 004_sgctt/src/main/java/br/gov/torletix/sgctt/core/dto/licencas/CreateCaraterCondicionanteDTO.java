/*
 * Input for creating a condition character category. The description must contain non-whitespace
 * text and hold at most 50 characters; @NotBlank on its own already rejects null.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public record CreateCaraterCondicionanteDTO(
    @Size(max = 50, message = "A descrição pode ter no máximo 50 caracteres.")
    @NotBlank(message = "Você deve preencher a descrição para criar um Caráter de Condicionantes.")
    @NotNull(message = "Você deve preencher a descrição para criar um Caráter de Condicionantes.")
    String descricao
) {}
