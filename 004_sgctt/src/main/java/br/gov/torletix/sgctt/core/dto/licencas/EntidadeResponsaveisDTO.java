/*
 * Pairs a sector with one of its responsible people for JSON output.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import br.gov.torletix.sgctt.geral.SetorEntidade;
import br.gov.torletix.sgctt.geral.SetorEntidadeResponsavel;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

public record EntidadeResponsaveisDTO(
        SetorEntidade setor,
        @JsonUnwrapped SetorEntidadeResponsavel responsavel
) {
}
