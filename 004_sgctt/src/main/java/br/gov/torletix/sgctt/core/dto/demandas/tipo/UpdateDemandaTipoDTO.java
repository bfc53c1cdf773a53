/*
 * Carries the input for updating a demand type. It has the same fields as the create form except
 * the company ID.
 */
package br.gov.torletix.sgctt.core.dto.demandas.tipo;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

public record UpdateDemandaTipoDTO(
        @Size(max = 100, message = "A descrição deve ter menos de 100 caracteres.")
        @NotBlank(message = "Descrição não informada.")
        String descricao,

        @NotNull(message = "ID do objetivo não informado.")
        Integer idObjetivo,

        List<@Valid TipoArquivoDTO> arquivos
) {
    /**
     * This nested record is separate from the create form's record despite having the same
     * constraints, so changing one leaves the other as it is.
     */
    public record TipoArquivoDTO(
            @Size(max = 120, message = "Nome do arquivo deve ter menos de 120 caracteres.")
            @NotBlank(message = "Nome do arquivo não informado.")
            String nomeArquivo,

            @NotNull(message = "Tipo do arquivo não informado.")
            Integer tipoArquivo,

            Integer obrigatorio,
            Integer tamanhoMaximoUpload
    ) {}
}
