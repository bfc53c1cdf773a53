/*
 * Role source used by the authentication service. It syncs the global role catalog from Keycloak
 * and pages that catalog with an optional search. It resolves a user's roles from the database or
 * from Keycloak, and stores a user's roles tagged with an authentication source. The service syncs
 * the catalog before login and before role assignment, and reads database roles on refresh.
 */
package br.gov.torletix.sgctt.services.security;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO;
import br.gov.torletix.sgctt.seguranca.AuthenticationSource;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface AuthorizationResolver {

    void syncGlobalCatalogFromKeycloak();

    @NotNull
    Page<RoleDTO> resolveAndSyncRolesFromKeycloak(
        @Nullable String search,
        @NotNull Pageable pageable
    );

    @NotNull
    Set<RoleDTO> resolveUserRolesFromDatabase(@NotNull Usuario usuario);

    @NotNull
    Set<RoleDTO> resolveAndSyncUserRolesFromKeycloak(@NotNull Usuario usuario);

    @NotNull
    Set<RoleDTO> resolveAndSyncUserRolesFromKeycloak(int idUsuario);

    void setUserRoles(
        Usuario usuario,
        Set<String> roleNames,
        AuthenticationSource authSource
    );
}
