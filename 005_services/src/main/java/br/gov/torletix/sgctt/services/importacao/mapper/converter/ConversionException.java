/*
 * Signals a failed value conversion with a user-facing message and an optional cause, as a kind of
 * SheetImportException.
 */
package br.gov.torletix.sgctt.services.importacao.mapper.converter;

import br.gov.torletix.sgctt.services.importacao.exceptions.SheetImportException;

public class ConversionException extends SheetImportException {
    public ConversionException(String userMessage) {
        super(userMessage);
    }

    public ConversionException(String userMessage, Throwable cause) {
        super(userMessage, cause);
    }
}
