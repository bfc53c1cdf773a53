/*
 * Unchecked error, reported to callers as incorrect credentials, thrown when a provider cannot
 * handle a login.
 */
package br.gov.torletix.sgctt.services.security;

public class AuthenticationNotApplicableException extends RuntimeException {
    public AuthenticationNotApplicableException(String message) {
        super(message);
    }
}
