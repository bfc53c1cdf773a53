/*
 * Search filters for meeting records, built through the Lombok builder; compared with the
 * information search, it adds a status filter and calls its text search searchContent.
 */
package br.gov.torletix.sgctt.core.dto.relacoes;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.util.List;

import lombok.Builder;

@Builder
public record FindRegistrosReunioesDTO(

        @NotNull(message = "Selecione ao menos uma empresa para filtrar.")
        @NotEmpty(message = "Selecione ao menos uma empresa para filtrar.")
        List<Integer> empresas,

        String searchContent,
        Integer idArea,
        List<Integer> entidades,
        Integer status,
        LocalDate datInicial,
        LocalDate datFinal,
        Integer idUsuario
) {
}
