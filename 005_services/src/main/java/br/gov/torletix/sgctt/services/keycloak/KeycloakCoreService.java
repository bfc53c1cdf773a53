/*
 * Declares the Keycloak operations the services layer depends on, in three groups. The first
 * checks, finds and authenticates accounts and changes a password. The second reads client roles,
 * groups and a user's roles and groups, and sets a user's roles. The third migrates local Usuario
 * records and creates roles from a CSV upload or a list. KeycloakSampleSyncRestService calls
 * searchUserByUsername, migrateUsers and createRolesFromCsv; users are addressed either by
 * Keycloak UUID or by username.
 */
package br.gov.torletix.sgctt.services.keycloak;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.keycloak.representations.idm.GroupRepresentation;
import org.keycloak.representations.idm.RoleRepresentation;
import org.keycloak.representations.idm.UserRepresentation;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

public interface KeycloakCoreService {
    // Account Management Operations
    boolean userExistsByUsername(String username);
    boolean userExistsById(UUID keycloakId);
    KeycloakTokenResponse authenticateUser(String username, String password);
    /**
     * KeycloakSampleSyncRestService treats an empty Optional as a local user that is absent from
     * Keycloak.
     */
    Optional<UserRepresentation> searchUserByUsername(String username);
    void changeKeycloakPassword(UUID keycloakId, String newPassword);

    // Role Management Operations
    Page<RoleDTO> getPaginatedClientRoles(String search, Pageable pageable);
    List<RoleRepresentation> getClientRoles();
    List<GroupRepresentation> getAllGroups();
    List<RoleRepresentation> getGroupClientRoles(String groupId);
    List<RoleRepresentation> getUserClientRoles(UUID keycloakId);
    List<GroupRepresentation> getUserGroups(UUID keycloakId);
    List<RoleDTO> setUserRoles(Set<String> desiredRoles, UUID keycloakId);

    // Data Migration Operations
    void migrateUsers(List<Usuario> users);
    List<String> createRolesFromCsv(MultipartFile csvFile) throws IOException;
    List<String> createRolesParallel(List<RoleDTO> roles);
    CompletableFuture<String> createRoleAsync(RoleDTO role);
}
