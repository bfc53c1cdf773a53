package br.gov.torletix.sgctt.services.security;

/**
 * Thrown when credentials are incorrect.
 */
public class CredentialsInvalidException extends RuntimeException {
  /**
   * Unchecked, so callers need not declare it. The message is passed on unchanged.
   */
  public CredentialsInvalidException(String message) {
    super(message);
  }
}
