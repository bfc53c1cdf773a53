/*
 * Create-or-update body for a pleito status; once it is validated, apply writes it onto a
 * PleitoStatus entity.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.status;

import br.gov.torletix.sgctt.pleitos.PleitoStatus;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Pattern;

public record SavePleitoStatusDTO(

        Integer id,

        @NotBlank(message = "descricao deve ser informada")
        String descricao,

        @NotBlank(message = "status deve ser informado")
        @Pattern(regexp = "^[123]$", message = "status inválido, valor aceitos: 1, 2 e 3")
                String status
) {

    /**
     * Copies only descricao and status. id is never written, so the caller chooses the target
     * entity.
     */
    public void apply(PleitoStatus entity) {
        entity.setDescricao(descricao);
        entity.setStatus(status);
    }
}
