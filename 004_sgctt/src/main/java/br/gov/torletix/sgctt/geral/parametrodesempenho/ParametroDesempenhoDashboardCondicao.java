/*
 * One dashboard condition: an operator and the number it compares against, both required under
 * bean validation.
 */
package br.gov.torletix.sgctt.geral.parametrodesempenho;

import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.math.BigDecimal;

public record ParametroDesempenhoDashboardCondicao(

    @NotNull(message = "operator nao pode ser nulo")
    BooleanOperator operator,

    @NotNull(message = "value nao pode ser nulo")
    BigDecimal value

) implements Serializable {}
