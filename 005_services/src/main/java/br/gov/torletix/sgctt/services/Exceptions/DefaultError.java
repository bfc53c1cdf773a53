/*
 * Error record holding timestamp, status, error, exception, message and request path.
 */
package br.gov.torletix.sgctt.services.Exceptions;

public record DefaultError(String timestamp, int status, String error, String exception, String message, String path) {

}
