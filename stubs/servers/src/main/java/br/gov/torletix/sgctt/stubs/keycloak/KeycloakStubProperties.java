package br.gov.torletix.sgctt.stubs.keycloak;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Seed of the Keycloak stand-in's realm (stubs.keycloak.*): the realm name, the service client the
 * web app signs in with (keycloak.admin-client.id/secret there), one user, and groups by path
 * ("PARENT/CHILD") with the service client's roles each grants.
 */
@ConfigurationProperties(prefix = "stubs.keycloak")
public record KeycloakStubProperties(
        String realm,
        int tokenLifespanSeconds,
        ServiceClient serviceClient,
        User user,
        Map<String, List<String>> groups) {

    public KeycloakStubProperties {
        groups = groups == null ? Map.of() : new LinkedHashMap<>(groups);
    }

    public record ServiceClient(String clientId, String secret) {
    }

    public record User(String username, String password, String email, String firstName, String lastName,
                       List<String> clientRoles, List<String> groups) {
    }
}
