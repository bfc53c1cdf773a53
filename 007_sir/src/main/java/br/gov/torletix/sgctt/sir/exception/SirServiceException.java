package br.gov.torletix.sgctt.sir.exception;

/**
 * Exceção específica para erros relacionados ao SIR
 */
public class SirServiceException extends RuntimeException {

    public SirServiceException(String message) {
        super(message);
    }

    /**
     * Keeps the cause so the original failure stays in stack traces.
     */
    public SirServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
