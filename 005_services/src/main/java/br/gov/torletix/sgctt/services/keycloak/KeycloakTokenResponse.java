/*
 * Pairs an access token with its expiresIn value from authenticateUser.
 */
package br.gov.torletix.sgctt.services.keycloak;

public record KeycloakTokenResponse(String accessToken, long expiresIn) {
}
