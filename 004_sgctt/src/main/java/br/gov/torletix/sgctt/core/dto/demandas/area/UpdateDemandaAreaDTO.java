package br.gov.torletix.sgctt.core.dto.demandas.area;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

/**
 * DTO para atualizar uma área de demanda.
 *
 * @param descricao Descrição da área.
 */
public record UpdateDemandaAreaDTO(
        @Size(max = 60, message = "A descrição não pode ser maior que 60 caracteres.")
        @NotNull(message = "Descrição não informada.")
        String descricao) {
}
