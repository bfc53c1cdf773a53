/*
 * Labelled group of dashboard conditions. Validation needs a non-blank label and a non-empty
 * condition list, and checks every condition through @Valid.
 */
package br.gov.torletix.sgctt.geral.parametrodesempenho;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;

import java.io.Serializable;
import java.util.List;

public record ParametroDesempenhoDashboardGrupo(

    @NotBlank(message = "label não pode ser vazio")
    String label,

    @NotEmpty(message = "condicoes não pode ser vazio")
    @Valid
    List<ParametroDesempenhoDashboardCondicao> condicoes

) implements Serializable {}
