/*
 * Pairs an id with a function that rewrites one cell value.
 */
package br.gov.torletix.sgctt.services.importacao.preProcessors;

import java.util.function.Function;

public record CellPreProcessor(String id, Function<Object, Object> consumer) {
}
