/*
 * Unchecked exception for spreadsheet import failures, optionally carrying the underlying cause.
 */
package br.gov.torletix.sgctt.services.importacao.exceptions;

public class SheetImportException extends RuntimeException {

    public SheetImportException(String message) {
        super(message);
    }

    public SheetImportException(String message, Throwable cause) {
        super(message, cause);
    }
}
