/*
 * Input for a parameter calculation request: the concession year is required, while the asset type
 * and asset group may be null.
 */
package br.gov.torletix.sgctt.core.dto.itensObrigacao;

import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import jakarta.validation.constraints.NotNull;

public record CalcularParametrosDTO(
    @NotNull(message = "Ano de concessão é obrigatório")
    Integer anoConcessao,
    TipoAtivo tipoAtivo,
    GrupoAtivo grupoAtivo
) {}
