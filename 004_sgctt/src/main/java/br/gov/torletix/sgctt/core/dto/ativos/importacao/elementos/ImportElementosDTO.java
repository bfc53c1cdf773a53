/*
 * Carries the parameters of a spreadsheet import: the sheet name and asset type, which Bean
 * Validation requires, an optional import id, and a flag that decides whether duplicate element
 * codes are tolerated.
 */
package br.gov.torletix.sgctt.core.dto.ativos.importacao.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.io.Serializable;

public record ImportElementosDTO(
        @NotNull(message = "O nome da planilha é obrigatório.")
        String planilha,

        @NotNull(message = "O tipo do ativo é obrigatório.")
        TipoAtivo tipoAtivo,

        Integer idImportacao,

        @Schema(defaultValue = "false", description = """
            Flag para indicar se os erros de duplicação de código dos elementos devem ser ignorados durante a importação.
            Caso seja `true`, os elementos duplicados serão ignorados, sendo adicionado apenas um aviso e não causará falha na importação.
            Caso seja `false`, os erros de duplicação serão tratados normalmente, podendo resultar em falha na importação.
        """)
        Boolean ignorarErrosDuplicacao
) implements Serializable {
    public ImportElementosDTO{
        // The compact constructor runs before the fields are assigned, so a null or omitted flag
        // becomes false and a duplicate code is handled as a normal error; the @NotNull fields are
        // only checked when a validator runs, not here.
        if (ignorarErrosDuplicacao == null) {
            ignorarErrosDuplicacao = false;
        }
    }
}
