/*
 * Subject request with one description that must hold non-whitespace text of at most 150
 * characters.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.assunto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

public record CreateAssuntoPleitoDTO(
        @NotBlank(message = "A descrição é obrigatória.")
        @Size(max = 150, message = "O máximo de caracteres para a descrição é de 150.")
        String descricao
) {
}
