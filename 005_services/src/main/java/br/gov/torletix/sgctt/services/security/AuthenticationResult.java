/*
 * Carries one provider's login outcome: the user, their roles, the backend that authenticated
 * them, and a Keycloak token lifetime where zero or less means the configured default applies.
 */
package br.gov.torletix.sgctt.services.security;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO;
import br.gov.torletix.sgctt.seguranca.AuthenticationSource;

import java.util.Set;

public record AuthenticationResult(
    Usuario usuario,
    Set<RoleDTO> roles,
    AuthenticationSource authSource,
    long keycloakExpiresIn
) {}
