package br.gov.torletix.sgctt.services.security;

/**
 * Exceção lançada quando o usuário não é encontrado para a operação solicitada.
 */
public class UserNotFoundException extends RuntimeException {
    public UserNotFoundException(String message) {
        super(message);
    }
}
