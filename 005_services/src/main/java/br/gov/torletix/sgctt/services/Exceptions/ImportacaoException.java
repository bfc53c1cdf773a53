/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package br.gov.torletix.sgctt.services.Exceptions;

public class ImportacaoException extends RuntimeException {
    public ImportacaoException(String mensagem) {
        super(mensagem);
    }
}
