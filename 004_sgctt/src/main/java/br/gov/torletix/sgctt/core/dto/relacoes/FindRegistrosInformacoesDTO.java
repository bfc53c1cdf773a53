/*
 * Search filters for information records, built through the Lombok builder.
 */
package br.gov.torletix.sgctt.core.dto.relacoes;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.util.List;

import lombok.Builder;

@Builder
public record FindRegistrosInformacoesDTO(

        @NotNull(message = "Selecione ao menos uma empresa para filtrar.")
        @NotEmpty(message = "Selecione ao menos uma empresa para filtrar.")
        List<Integer> empresas,

        String search,
        Integer idArea,
        List<Integer> entidades,
        LocalDate datInicial,
        LocalDate datFinal,
        Integer idUsuario
) {
}
