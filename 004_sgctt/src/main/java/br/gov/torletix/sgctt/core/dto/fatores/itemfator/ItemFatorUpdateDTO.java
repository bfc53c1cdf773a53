/*
 * Carries the editable fields of an item fator under the same constraints as ItemFatorCreateDTO,
 * though the components come in a different order, which matters when building it positionally.
 */
package br.gov.torletix.sgctt.core.dto.fatores.itemfator;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.Size;

public record ItemFatorUpdateDTO(
        @NotBlank(message = "A descrição do item é obrigatória")
        String descricao,

        @NotNull(message = "O número do item é obrigatório")
        @Positive(message = "O número do item deve ser maior que zero")
        Integer numeroItem,

        @Size(min = 3, max = 3, message = "O tipo de fase da concessão deve ter exatamente 3 caracteres")
        String tipoFaseConcessao,

        @NotNull(message = "O código da unidade de medida é obrigatório")
        Integer idUnidadeMedida
) {
}
