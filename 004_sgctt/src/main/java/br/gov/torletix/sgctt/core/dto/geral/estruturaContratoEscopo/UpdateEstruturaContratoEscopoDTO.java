/*
 * Request body for editing a scope item. It carries no structure id, so apply leaves the item's
 * owning structure unchanged.
 */
package br.gov.torletix.sgctt.core.dto.geral.estruturaContratoEscopo;

import br.gov.torletix.sgctt.geral.EstruturaContratoEscopo;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

public record UpdateEstruturaContratoEscopoDTO(
    @NotBlank(message = "Descrição do escopo não informada")
    String descricao,

    @Size(max = 3, message = "Fase não pode exceder 3 caracteres")
    String fase,

    Integer volume
) {
    public void apply(EstruturaContratoEscopo escopo) {
        escopo.setDescricao(descricao);
        // Same fase rule as on create: a null stays null, and anything else is trimmed and
        // upper-cased after @Size has checked the untrimmed text.
        escopo.setFase(fase == null ? null : fase.trim().toUpperCase());
        escopo.setVolume(volume);
    }
}
