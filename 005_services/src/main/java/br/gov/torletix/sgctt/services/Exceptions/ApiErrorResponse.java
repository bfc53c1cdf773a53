/*
 * Error body returned by the exception handler: code, HTTP status number, message.
 */
package br.gov.torletix.sgctt.services.Exceptions;

public record ApiErrorResponse(String code, int statusCodeValue, String message) {

}
