/*
 * Serializable record with no components, so any two instances are equal.
 */
package br.gov.torletix.sgctt.geral.parametrodesempenho;

import java.io.Serializable;

public record ParametroDesempenhoDashboardSource() implements Serializable {}
