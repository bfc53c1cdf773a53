/*
 * Holds the sheet name and asset type, both required when validated, plus an optional import id;
 * unlike the elements import there is no duplicate flag.
 */
package br.gov.torletix.sgctt.core.dto.ativos.importacao.monitoracao;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import jakarta.validation.constraints.NotNull;

import java.io.Serializable;

public record ImportMonitoracoesDTO(
        @NotNull(message = "O nome da planilha é obrigatório.")
        String planilha,

        @NotNull(message = "O tipo do ativo é obrigatório.")
        TipoAtivo tipoAtivo,

        Integer idImportacao
) implements Serializable {
}
