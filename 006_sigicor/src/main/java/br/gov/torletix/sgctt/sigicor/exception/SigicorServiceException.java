/*
 * Unchecked exception with a message and an optional cause, so callers need not declare it.
 */
package br.gov.torletix.sgctt.sigicor.exception;

public class SigicorServiceException extends RuntimeException {

    public SigicorServiceException(final String message) {
        super(message);
    }

    public SigicorServiceException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
