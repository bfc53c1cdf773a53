/*
 * Enquadramento creation request: a required description of up to 150 characters and an
 * unvalidated list of coordination ids that may be null or empty.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.enquadramento;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.util.List;

public record CreateEnquadramentoPleitoDTO(
        @NotBlank(message = "A descrição é obrigatória.")
        @Size(max = 150, message = "O máximo de caracteres para a descrição é de 150.")
        String descricao,
        List<Integer> idCoordenacoes
) {
}
