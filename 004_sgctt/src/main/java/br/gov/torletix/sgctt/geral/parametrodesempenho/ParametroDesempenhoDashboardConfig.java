/*
 * Dashboard configuration naming a field and its groups. Validation requires a non-blank field and
 * at least one group, and checks each group through @Valid.
 */
package br.gov.torletix.sgctt.geral.parametrodesempenho;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;

import java.io.Serializable;
import java.util.List;

public record ParametroDesempenhoDashboardConfig(

    @NotBlank(message = "field não pode ser vazio")
    String field,

    @NotEmpty(message = "grupos não pode ser vazio")
    @Valid
    List<ParametroDesempenhoDashboardGrupo> grupos

) implements Serializable {}
