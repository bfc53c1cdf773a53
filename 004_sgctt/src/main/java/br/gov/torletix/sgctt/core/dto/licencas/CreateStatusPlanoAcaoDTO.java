/*
 * Input for creating an action plan status: the description must be non-blank, and @Size caps it
 * at 60 characters.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public record

CreateStatusPlanoAcaoDTO(
    @Size(max = 60, message = "A descrição pode ter no máximo 50 caracteres.")
    @NotBlank(message = "Você deve preencher a descrição para criar um Tipo de Plano de Ação.")
    @NotNull(message = "Você deve preencher a descrição para criar um Tipo de Plano de Ação.")
    String descricao
) {}
