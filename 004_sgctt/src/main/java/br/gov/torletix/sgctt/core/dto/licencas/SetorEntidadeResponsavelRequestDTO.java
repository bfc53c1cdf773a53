/*
 * Carries the name and email of a sector's responsible person.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * Both fields must be non-blank. The email is not checked against any address format here.
 */
public record SetorEntidadeResponsavelRequestDTO(

        @NotBlank
        @Schema(description = "Nome do Responsável do Setor da entidade", example = "Responsável X")
        String nome,

        @NotBlank
        @Schema(description = "Email do Responsável do Setor da entidade", example = "responsavelx@exemplo.com")
        String email
) {}
