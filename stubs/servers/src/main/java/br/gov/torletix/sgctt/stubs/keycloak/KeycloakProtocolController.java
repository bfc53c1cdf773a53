/*
 * Token answers hold only an access token: no refresh token is issued, refresh_expires_in is 0 and
 * scope is fixed. Keycloak's password grant also returns a refresh token.
 */
package br.gov.torletix.sgctt.stubs.keycloak;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import com.nimbusds.jose.JOSEException;

import org.keycloak.representations.idm.ClientRepresentation;
import org.keycloak.representations.idm.UserRepresentation;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Stands in for Keycloak's OpenID Connect endpoints of the realm: the token endpoint (grants
 * "password", which checks the user's password, and "client_credentials"; the client
 * authenticates with HTTP Basic or client_id/client_secret form fields) and the JWKS the web app's
 * spring.security.oauth2.resourceserver.jwt.jwk-set-uri names.
 */
@RestController
public class KeycloakProtocolController {

    private final KeycloakRealmStore store;
    private final KeycloakTokenService tokens;

    public KeycloakProtocolController(KeycloakRealmStore store, KeycloakTokenService tokens) {
        this.store = store;
        this.tokens = tokens;
    }

    @GetMapping(path = "/realms/{realm}/protocol/openid-connect/certs", produces = MediaType.APPLICATION_JSON_VALUE)
    public Map<String, Object> certs(@PathVariable String realm) {
        requireRealm(store, realm);
        return tokens.jwks();
    }

    @PostMapping(path = "/realms/{realm}/protocol/openid-connect/token",
            consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<Map<String, Object>> token(@PathVariable String realm,
                                                     @RequestHeader(name = "Authorization", required = false) String authorization,
                                                     @RequestParam MultiValueMap<String, String> form) throws JOSEException {
        requireRealm(store, realm);
        String clientId = form.getFirst("client_id");
        String secret = form.getFirst("client_secret");
        if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            clientId = colon < 0 ? pair : pair.substring(0, colon);
            secret = colon < 0 ? null : pair.substring(colon + 1);
        }
        // The client's enabled, serviceAccountsEnabled and directAccessGrantsEnabled flags are not
        // consulted. Keycloak refuses a grant that the client does not allow.
        ClientRepresentation client = store.authenticateClient(clientId, secret);
        if (client == null) {
            return error(HttpStatus.UNAUTHORIZED, "invalid_client", "Invalid client or Invalid client credentials");
        }

        String issuer = issuer(realm);
        String grantType = form.getFirst("grant_type");
        String accessToken;
        if ("password".equals(grantType)) {
            // Only the username signs in, and a disabled user gets the same message as a wrong
            // password. Keycloak by default also accepts the e-mail and reports a disabled account
            // separately.
            UserRepresentation user = store.checkPassword(form.getFirst("username"), form.getFirst("password"));
            if (user == null) {
                return error(HttpStatus.UNAUTHORIZED, "invalid_grant", "Invalid user credentials");
            }
            accessToken = tokens.userToken(issuer, client, user);
        } else if ("client_credentials".equals(grantType)) {
            accessToken = tokens.serviceAccountToken(issuer, client);
        } else {
            return error(HttpStatus.BAD_REQUEST, "unsupported_grant_type", "Unsupported grant_type");
        }

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", accessToken);
        body.put("expires_in", tokens.lifespanSeconds());
        body.put("refresh_expires_in", 0);
        body.put("token_type", "Bearer");
        body.put("not-before-policy", 0);
        body.put("scope", "profile email");
        return ResponseEntity.ok(body);
    }

    static String issuer(String realm) {
        return ServletUriComponentsBuilder.fromCurrentContextPath().path("/realms/{realm}").buildAndExpand(realm).toUriString();
    }

    static void requireRealm(KeycloakRealmStore store, String realm) {
        if (!store.realm().equals(realm)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Realm does not exist");
        }
    }

    private static ResponseEntity<Map<String, Object>> error(HttpStatus status, String error, String description) {
        return ResponseEntity.status(status).body(Map.of("error", error, "error_description", description));
    }
}
