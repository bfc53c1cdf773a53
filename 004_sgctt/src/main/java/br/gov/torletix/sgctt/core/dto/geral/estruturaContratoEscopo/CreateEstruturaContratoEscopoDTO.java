/*
 * Request body for creating a contract scope item; apply copies its values onto a new
 * EstruturaContratoEscopo.
 */
package br.gov.torletix.sgctt.core.dto.geral.estruturaContratoEscopo;

import br.gov.torletix.sgctt.geral.EstruturaContratoEscopo;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public record CreateEstruturaContratoEscopoDTO(
    @NotNull(message = "ID do item contratual não informado")
    Integer idEstruturaContrato,

    @NotBlank(message = "Descrição do escopo não informada")
    String descricao,

    @Size(max = 3, message = "Fase não pode exceder 3 caracteres")
    String fase,

    Integer volume
) {
    public void apply(EstruturaContratoEscopo escopo) {
        escopo.setIdEstrutura(idEstruturaContrato);
        escopo.setDescricao(descricao);
        // Fase is trimmed and upper-cased before storing, while @Size checks the raw value. So "
        // ab " (4 chars) fails validation even though it would store "AB", and "ab" is stored as
        // "AB". Volume is optional and a null passes straight through.
        escopo.setFase(fase == null ? null : fase.trim().toUpperCase());
        escopo.setVolume(volume);
    }
}
