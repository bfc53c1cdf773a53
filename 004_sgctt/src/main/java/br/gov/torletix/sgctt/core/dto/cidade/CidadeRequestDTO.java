/*
 * Holds city input: a non-blank description and a UF that must be exactly two characters, such as
 * "SP".
 */
package br.gov.torletix.sgctt.core.dto.cidade;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

public record CidadeRequestDTO(

    @NotBlank(message = "A descrição é obrigatória")
    String descricao,

    @NotBlank(message = "UF é obrigatório")
    @Size(min = 2, max = 2, message = "A UF deve conter exatamente 2 caracteres")
    String uf

) {}
