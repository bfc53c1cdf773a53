/*
 * Serializable record of a row's number, mapped object and raw cells; fromIndex turns index 0 into
 * row 1.
 */
package br.gov.torletix.sgctt.services.importacao.batch;

import java.io.Serializable;

public record RowInfo<T>(int rowNumber, T dto, String[] row) implements Serializable {
    public static <T> RowInfo<T> fromIndex(int rowIndex, T dto, String[] row) {
        return new RowInfo<>(rowIndex + 1, dto, row);
    }
}
