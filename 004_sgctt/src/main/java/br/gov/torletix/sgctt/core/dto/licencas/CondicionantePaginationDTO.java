/*
 * Paged-list row that flattens the condition's fields into the top-level JSON and adds the company
 * abbreviation and process number.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import br.gov.torletix.sgctt.licencas.Condicionante;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

public record CondicionantePaginationDTO(
    @JsonUnwrapped Condicionante condicionante,
    String siglaEmpresa,
    String nroProcesso
) {}
