/*
 * Wraps Keycloak for the application: it looks up users, changes passwords, lists client roles and
 * groups, syncs a user's client roles, migrates database users in bulk and creates realm roles
 * from a CSV file. Most admin calls go through KeycloakAdminManager, which supplies a
 * RealmResource and the internal UUID of the application's client. A 403 response is logged and
 * then either becomes a RuntimeException or, in the listing methods, a null result. Login builds a
 * short-lived Keycloak client from the user's own credentials. CSV role creation bypasses the
 * admin client and posts straight to the REST API with a client-credentials token that is cached
 * in two fields.
 */
package br.gov.torletix.sgctt.services.keycloak;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO;

import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.keycloak.admin.client.Keycloak;
import org.keycloak.admin.client.KeycloakBuilder;
import org.keycloak.admin.client.resource.ClientResource;
import org.keycloak.admin.client.resource.RealmResource;
import org.keycloak.admin.client.resource.RoleScopeResource;
import org.keycloak.admin.client.resource.RolesResource;
import org.keycloak.admin.client.resource.UserResource;
import org.keycloak.admin.client.resource.UsersResource;
import org.keycloak.representations.AccessTokenResponse;
import org.keycloak.representations.idm.CredentialRepresentation;
import org.keycloak.representations.idm.GroupRepresentation;
import org.keycloak.representations.idm.RoleRepresentation;
import org.keycloak.representations.idm.UserRepresentation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

@Service
@RequiredArgsConstructor
public class KeycloakCoreServiceImpl implements KeycloakCoreService {

    private static final Logger logger = LoggerFactory.getLogger(KeycloakCoreServiceImpl.class);

    /**
     * Realm name, used in the per-login client, the token URL and the realm-role creation URL.
     */
    @Value("${keycloak.realm}")
    private String realm;

    /**
     * Initial password given to every user that migrateUsers creates.
     */
    @Value("${keycloak.default-password}")
    private String defaultPassword;

    /**
     * Base URL that the REST paths below are appended to by plain string concatenation.
     */
    @Value("${keycloak.server-url}")
    private String serverUrl;

    /**
     * Service client credentials: used in the password grant of authenticateUser and the
     * client_credentials grant of getAccessToken, and clientId also appears in the permission log
     * messages.
     */
    @Value("${keycloak.admin-client.id}")
    private String clientId;

    @Value("${keycloak.admin-client.secret}")
    private String clientSecret;

    /**
     * Own RestTemplate with default settings, used only by getAccessToken and createRoleAsync.
     */
    private final RestTemplate restTemplate = new RestTemplate();
    /**
     * Provides the RealmResource and the client UUID for every admin-client call in this class.
     */
    private final KeycloakAdminManager keycloakAdminManager;
    /**
     * Token cache shared by all calls to getAccessToken: both fields stay null until the first
     * fetch, and the token is reused while the current time is before tokenExpiry.
     */
    private String cachedToken;
    private LocalDateTime tokenExpiry;

    /**
     * Returns true only when an exact username search finds at least one user, and passes false to
     * executeWithFallback as the result to fall back on.
     */
    @Override
    public boolean userExistsByUsername(String username) {
        return keycloakAdminManager.executeWithFallback(
                realmResource -> {
                    // The second argument true asks Keycloak for an exact match, so a search for
                    // "ana" does not match "ana.souza".
                    List<UserRepresentation> users = realmResource.users().searchByUsername(username, true);
                    return users != null && !users.isEmpty();
                },
                false
        );
    }

    /**
     * Reports whether a user with this Keycloak id exists; a 404 means no, a 403 becomes a
     * RuntimeException and any other client error is rethrown.
     */
    @Override
    public boolean userExistsById(UUID keycloakId) {
        try {
            // get() only builds a resource proxy; the HTTP request, and so any NotFoundException,
            // happens in toRepresentation.
            UserResource userResource = keycloakAdminManager.execute(r -> r.users().get(keycloakId.toString()));
            UserRepresentation keycloakUser = userResource.toRepresentation();
            return keycloakUser != null;
        } catch (NotFoundException e) {
            return false;
        } catch (ClientErrorException e) {
            if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                logger.error("Acesso negado (403) ao tentar alterar senha do usuário KC {}. O client de serviço '{}' precisa da role 'manage-users' do client 'realm-management'.", keycloakId, clientId, e);
                throw new RuntimeException("Permissão insuficiente no Keycloak para alterar senha. A role necessária é 'manage-users'.", e);
            }
            throw e;
        }
    }

    /**
     * Logs a user in by building a Keycloak client that carries the user's username and password
     * together with the service client id and secret, and returns the access token with its
     * lifetime in seconds.
     */
    @Override
    public KeycloakTokenResponse authenticateUser(String username, String password) {
        // The try-with-resources closes the per-call client once the single token request is done,
        // so no connection outlives the method.
        try (Keycloak keycloak = KeycloakBuilder.builder()
                .serverUrl(serverUrl).realm(realm).clientId(clientId).clientSecret(clientSecret)
                .username(username).password(password).build()) {

            AccessTokenResponse tokenResponse = keycloak.tokenManager().getAccessToken();
            return new KeycloakTokenResponse(tokenResponse.getToken(), tokenResponse.getExpiresIn());

        }
    }

    /**
     * Returns the first user from an exact username search, or an empty Optional when the result
     * is null or empty.
     */
    @Override
    public Optional<UserRepresentation> searchUserByUsername(String username) {
        List<UserRepresentation> users = keycloakAdminManager.execute(
                realmResource -> realmResource.users().searchByUsername(username, true)
        );
        return (users != null && !users.isEmpty()) ? Optional.of(users.getFirst()) : Optional.empty();
    }

    /**
     * Replaces a user's password, turning a 403 into a RuntimeException that names the required
     * manage-users role.
     */
    @Override
    public void changeKeycloakPassword(UUID keycloakId, String newPassword) {
        try {
            UserResource userResource = keycloakAdminManager.execute(r -> r.users().get(keycloakId.toString()));

            // The current representation is read first so that update() sends the user's existing
            // fields back together with the new credential.
            UserRepresentation keycloakUser = userResource.toRepresentation();
            CredentialRepresentation credential = new CredentialRepresentation();
            credential.setType(CredentialRepresentation.PASSWORD);
            credential.setValue(newPassword);
            // The credential list holds one PASSWORD entry with the new value; no other credential
            // is sent.
            keycloakUser.setCredentials(Collections.singletonList(credential));

            userResource.update(keycloakUser);

        } catch (ClientErrorException e) {
            if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                logger.error("Acesso negado (403) ao tentar alterar senha do usuário KC {}. O client de serviço '{}' precisa da role 'manage-users' do client 'realm-management'.", keycloakId, clientId, e);
                throw new RuntimeException("Permissão insuficiente no Keycloak para alterar senha. A role necessária é 'manage-users'.", e);
            }
            throw e;
        }
    }

    /**
     * Returns one page of the application client's roles that match search. With offset 20 and
     * size 10 it asks Keycloak for roles 20 to 29, then drops uma_protection, so a page can hold
     * fewer than 10 entries.
     */
    @Override
    public Page<RoleDTO> getPaginatedClientRoles(String search, Pageable pageable) {
        try {
            RolesResource rolesResource = keycloakAdminManager.execute(x -> x.clients().get(keycloakAdminManager.getClientUuid()).roles());

            // Keycloak's list takes int bounds, so the long offset from Pageable is cast down to
            // int.
            List<RoleRepresentation> paginatedRoleRepresentations = rolesResource.list(
                    search,
                    (int) pageable.getOffset(),
                    pageable.getPageSize()
            );

            // The filter runs after paging, so when uma_protection falls inside the requested
            // window the page comes back one entry short.
            List<RoleDTO> roleNames = paginatedRoleRepresentations.stream()
                    .filter(role -> !"uma_protection".equals(role.getName()))
                    .map(role -> new RoleDTO(role.getName(), role.getDescription(), role.isComposite()))
                    .toList();

            // A second listing with -1 bounds supplies the total count, which also leaves out
            // uma_protection so that it matches the filtered content.
            long totalRoles = rolesResource.list(search, -1, -1).stream()
                    .filter(role -> !"uma_protection".equals(role.getName()))
                    .count();

            return new PageImpl<>(roleNames, pageable, totalRoles);
        } catch (ClientErrorException e) {
            if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                logger.error("Acesso negado (403) ao listar roles do client {}. O client de serviço '{}' precisa da role 'view-clients' do client 'realm-management'.", clientId, clientId, e);
                throw new RuntimeException("Permissão insuficiente no Keycloak para listar roles de client. A role necessária é 'view-clients'.", e);
            }
            throw e;
        }
    }

    /**
     * Lists all roles of the application client; returns null on a 403, so callers must handle
     * null as well as a list.
     */
    @Override
    public List<RoleRepresentation> getClientRoles() {
        String clientUUID = keycloakAdminManager.getClientUuid();
        try {
            return keycloakAdminManager.execute(r -> r.clients().get(clientUUID).roles().list());
        } catch (ClientErrorException e) {
            if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                logger.warn("Acesso negado (403) ao listar roles do client '{}'.", clientId);
                return null;
            }
            throw e;
        }
    }

    /**
     * Returns every top-level group of the realm with its full subgroup tree attached, or null on
     * a 403.
     */
    @Override
    public List<GroupRepresentation> getAllGroups() {
        try {
            // Fetches from position 0 with Integer.MAX_VALUE as the maximum and
            // briefRepresentation false, so a single request returns all top-level groups with
            // full details.
            List<GroupRepresentation> groups = keycloakAdminManager.execute(r -> r.groups().groups(null, null, 0, Integer.MAX_VALUE, false));
            // Each top-level group then triggers one request per group in its subtree through
            // loadSubGroupsRecursively.
            groups.forEach(this::loadSubGroupsRecursively);

            return groups;
        } catch (ClientErrorException e) {
            if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                logger.warn("Acesso negado (403) ao listar grupos do realm.");
                return null;
            }
            throw e;
        }
    }

    /**
     * Walks the tree depth-first and makes one admin request per group; a null child list leaves
     * that group's subGroups unchanged and ends that branch.
     */
    private void loadSubGroupsRecursively(GroupRepresentation group) {
        List<GroupRepresentation> children = keycloakAdminManager.execute(r -> r.groups().group(group.getId()).getSubGroups(0, Integer.MAX_VALUE, false));
        
        if (children != null) {
            group.setSubGroups(children);
            children.forEach(this::loadSubGroupsRecursively);
        }
    }

    /**
     * Lists the application-client roles mapped to the group; returns null on a 403.
     */
    @Override
    public List<RoleRepresentation> getGroupClientRoles(String groupId) {
        String clientUUID = keycloakAdminManager.getClientUuid();
        try {
            return keycloakAdminManager.execute(r -> r.groups().group(groupId).roles().clientLevel(clientUUID).listAll());
        } catch (ClientErrorException e) {
            if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                logger.warn("Acesso negado (403) ao listar roles do grupo {}.", groupId);
                return null;
            }
            throw e;
        }
    }

    /**
     * Lists the application-client roles mapped to the user; returns null on a 403, and any other
     * client error is rethrown.
     */
    @Override
    public List<RoleRepresentation> getUserClientRoles(UUID keycloakId) {
        String clientUUID = keycloakAdminManager.getClientUuid();
        try {
            return keycloakAdminManager.execute(r -> r.users().get(keycloakId.toString()).roles().clientLevel(clientUUID).listAll());
        } catch (ClientErrorException e) {
            if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                logger.warn("Acesso negado (403) ao listar roles do usuário KC {}.", keycloakId);
                return null;
            }
            throw e;
        }
    }

    /**
     * Returns the user's groups, each expanded with its whole subgroup tree, or null on a 403. The
     * subgroups come from the group tree, not only from the user's own memberships.
     */
    @Override
    public List<GroupRepresentation> getUserGroups(UUID keycloakId) {
        try {
            List<GroupRepresentation> groups = keycloakAdminManager.execute(r -> r.users().get(keycloakId.toString()).groups());
            groups.forEach(this::loadSubGroupsRecursively);
            return groups;
        } catch (ClientErrorException e) {
            if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                logger.warn("Acesso negado (403) ao listar grupos do usuário KC {}.", keycloakId);
                return null;
            }
            throw e;
        }
    }

    /**
     * Makes the user's client-role mapping equal desiredRoles, ignoring case. It creates any
     * missing client roles, adds the missing mappings, removes the extra ones and returns the
     * desired roles as DTOs. For desired {"admin","Gestor"} and a current mapping {ADMIN, LEITOR},
     * it adds GESTOR and removes LEITOR.
     */
    @Override
    public List<RoleDTO> setUserRoles(Set<String> desiredRoles, UUID keycloakId) {
        String keycloakUserId = keycloakId.toString();
        String clientUUID = keycloakAdminManager.getClientUuid();
        // The identity lambda just obtains the RealmResource, so the calls that follow go to
        // Keycloak directly rather than through the manager.
        RealmResource realmResource = keycloakAdminManager.execute(x -> x);
        ClientResource clientResource = realmResource.clients().get(clientUUID);
        RoleScopeResource userClientRolesResource = realmResource.users().get(keycloakUserId).roles().clientLevel(clientUUID);

        // 1. Get all existing client roles from Keycloak into a Map for efficient lookups
        Map<String, RoleRepresentation> allClientRolesMap;
        try {
            // Keys are upper-cased to match the upper-cased desired names; when two roles differ
            // only in case, the merge function keeps the first one listed.
            allClientRolesMap = clientResource.roles().list().stream()
                .collect(Collectors.toMap(
                    role -> role.getName().toUpperCase(),
                    Function.identity(),
                    (existing, replacement) -> existing // Handle potential duplicates
                ));
        } catch (ClientErrorException e) {
            if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                logger.error("Acesso negado (403) ao listar roles do client {}. O client de serviço '{}' precisa da role 'view-clients'.", clientId, clientId, e);
                throw new RuntimeException("Permissão insuficiente no Keycloak para listar roles de client. Verifique a role 'view-clients'.", e);
            }
            throw e;
        }

        // Upper-casing also collapses duplicates, so "admin" and "ADMIN" count as one desired
        // role.
        Set<String> desiredRoleNames = desiredRoles.stream().map(String::toUpperCase).collect(Collectors.toSet());

        // 2. Identify roles that don't exist in Keycloak and create them first
        Set<String> rolesToCreate = new HashSet<>(desiredRoleNames);
        // Whatever remains after removing the existing names is missing from the client; for
        // example, desired {ADMIN, GESTOR} with existing {ADMIN} leaves {GESTOR}.
        rolesToCreate.removeAll(allClientRolesMap.keySet());

        if (!rolesToCreate.isEmpty()) {
            logger.info("As seguintes roles não existem no client e serão criadas: {}", rolesToCreate);
            for (String roleName : rolesToCreate) {
                // New roles are created with the upper-cased name, a fixed description and
                // composite set to false.
                RoleRepresentation newRole = new RoleRepresentation(roleName, "Criada pelo sistema.", false);
                try {
                    clientResource.roles().create(newRole);
                    // The role is read back after creation to get the full representation with its
                    // server-assigned id, which the role-mapping add call below uses.
                    RoleRepresentation createdRole = clientResource.roles().get(roleName).toRepresentation();
                    allClientRolesMap.put(roleName, createdRole); // Add the newly created role to our map
                    logger.debug("Role '{}' criada com sucesso.", roleName);
                } catch (ClientErrorException e) {
                    // A 409 means the role already exists, so it is fetched and stored;
                    // putIfAbsent keeps an entry that is already in the map.
                    if (e.getResponse().getStatus() == HttpStatus.CONFLICT.value()) {
                        logger.warn("Race condition: A role '{}' já existia. Recuperando e continuando.", roleName);
                        // A role foi criada por outra requisição/transação. Apenas recuperamos ela.
                        allClientRolesMap.putIfAbsent(roleName, clientResource.roles().get(roleName).toRepresentation());
                    } else if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                        logger.error("Acesso negado (403) ao criar a role '{}' no client {}. O client de serviço '{}' precisa da role 'manage-clients'.", roleName, clientId, clientId, e);
                        throw new RuntimeException("Permissão insuficiente no Keycloak para criar roles. Verifique a role 'manage-clients'.", e);
                    } else {
                        logger.error("Erro ao criar a role '{}': {}", roleName, e.getMessage());
                        throw e; // Re-lança o erro inesperado
                    }
                }
            }
        }

        // 3. Now, synchronize the user's roles
        Set<String> currentUserRoleNames;
        try {
            // Current mappings are upper-cased as well, so the set differences below compare names
            // without regard to case.
            currentUserRoleNames = userClientRolesResource.listAll().stream()
            .map(r -> r.getName().toUpperCase()).collect(Collectors.toSet());
        } catch (ClientErrorException e) {
            if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                logger.error("Acesso negado (403) ao listar roles do usuário {} no client {}. O client de serviço '{}' precisa da role 'view-users'.", keycloakUserId, clientId, clientId, e);
                throw new RuntimeException("Permissão insuficiente no Keycloak para listar roles de usuário. Verifique a role 'view-users'.", e);
            }
            throw e;
        }

        // 4. Determine what to add and remove
        Set<String> rolesToAddNames = new HashSet<>(desiredRoleNames);
        // Set differences: desired {ADMIN, GESTOR} and current {ADMIN, LEITOR} give {GESTOR} to
        // add and {LEITOR} to remove.
        rolesToAddNames.removeAll(currentUserRoleNames);

        Set<String> rolesToRemoveNames = new HashSet<>(currentUserRoleNames);
        rolesToRemoveNames.removeAll(desiredRoleNames);

        // 5. Apply changes to the user
        if (!rolesToAddNames.isEmpty()) {
            logger.debug("Adicionando as roles {} para o usuário {}", rolesToAddNames, keycloakUserId);
            // Each name here is a desired name, and step 2 either found it among the existing
            // roles or created it, so the lookup resolves to a full representation.
            List<RoleRepresentation> rolesToAdd = rolesToAddNames.stream()
                .map(allClientRolesMap::get)
                    .collect(Collectors.toList());
            try {
                userClientRolesResource.add(rolesToAdd);
            } catch (ClientErrorException e) {
                if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                    logger.error("Acesso negado (403) ao ADICIONAR roles para o usuário {}. O client de serviço '{}' precisa da role 'manage-users'.", keycloakUserId, clientId, e);
                    throw new RuntimeException("Permissão insuficiente no Keycloak para adicionar roles a um usuário. Verifique a role 'manage-users'.", e);
                }
                throw e;
            }
        }

        if (!rolesToRemoveNames.isEmpty()) {
            logger.debug("Removendo as roles {} do usuário {} no Keycloak.", rolesToRemoveNames, keycloakUserId);
            // Names with no entry in the client-role map are dropped rather than sent to remove()
            // as null.
            List<RoleRepresentation> rolesToRemove = rolesToRemoveNames.stream()
                .map(allClientRolesMap::get)
                .filter(Objects::nonNull) // Filtro de segurança
                .collect(Collectors.toList());
            try {
                userClientRolesResource.remove(rolesToRemove);
            } catch (ClientErrorException e) {
                if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                    logger.error("Acesso negado (403) ao REMOVER roles do usuário {}. O client de serviço '{}' precisa da role 'manage-users'.", keycloakUserId, clientId, e);
                    throw new RuntimeException("Permissão insuficiente no Keycloak para remover roles de um usuário. Verifique a role 'manage-users'.", e);
                }
                throw e;
            }
        }

        // Only the names that were added appear in this log line, not the final role set.
        logger.debug("Roles do usuário {} setadas para {} no Keycloak.", keycloakUserId, rolesToAddNames);

        // 6. Return the final list of synchronized roles as DTOs
        return desiredRoleNames.stream()
            .map(roleName -> {
                // The DTO takes Keycloak's stored name, description and composite flag. The list
                // follows the iteration order of a hash set, not the order of desiredRoles.
                RoleRepresentation finalRole = allClientRolesMap.get(roleName);
                return new RoleDTO(finalRole.getName(), finalRole.getDescription(), finalRole.isComposite());
            })
            .collect(Collectors.toList());
    }

    /**
     * Creates one Keycloak user for each database user, all with defaultPassword. A 201 or 409
     * response counts as done, a 403 stops the whole loop, and any other failure is logged before
     * moving on to the next user.
     */
    @Override
    public void migrateUsers(List<Usuario> users) {
        // One UsersResource is obtained up front and reused for every create call.
        UsersResource usersResource = keycloakAdminManager.execute(r -> r.users());

        for (Usuario userDB : users) {
            String nomeCompletoUserDB = userDB.getNome();
            String firstNameUserDB;
            String lastNameUserDB;
            // The name is split at the first space after trimming, so "  Maria da Silva " gives
            // first name "Maria" and last name "da Silva", while a single word gives an empty last
            // name.
            String nomeLimpo = nomeCompletoUserDB.trim();
            int primeiroEspaco = nomeLimpo.indexOf(' ');

            if (primeiroEspaco == -1) {
                firstNameUserDB = nomeLimpo;
                lastNameUserDB = "";
            } else {
                firstNameUserDB = nomeLimpo.substring(0, primeiroEspaco);
                lastNameUserDB = nomeLimpo.substring(primeiroEspaco + 1).trim();
            }

            UserRepresentation keycloakUser = new UserRepresentation();
            keycloakUser.setUsername(userDB.getLogin());
            keycloakUser.setEmail(userDB.getEmail());
            keycloakUser.setFirstName(firstNameUserDB);
            keycloakUser.setLastName(lastNameUserDB);
            keycloakUser.setEnabled(true);
            // Migrated accounts start enabled with their e-mail marked as verified.
            keycloakUser.setEmailVerified(true);

            CredentialRepresentation credential = new CredentialRepresentation();
            credential.setType(CredentialRepresentation.PASSWORD);
            credential.setValue(defaultPassword);
            keycloakUser.setCredentials(Collections.singletonList(credential));

            // The try-with-resources closes the JAX-RS Response after the status has been checked.
            try(Response response = usersResource.create(keycloakUser)) {
                // 201 is a new user and 409 a user that already exists; both are logged only at
                // debug level.
                if (response.getStatus() == 201) {
                    logger.debug("Usuário criado com sucesso: {}", userDB.getLogin());
                } else if (response.getStatus() == 409) {
                    logger.debug("Usuário já existe: {}", userDB.getLogin());
                } else if (response.getStatus() == HttpStatus.FORBIDDEN.value()) {
                    logger.error("Acesso negado (403) ao tentar criar o usuário {}. O client de serviço '{}' precisa da role 'manage-users' do client 'realm-management'.", userDB.getLogin(), clientId);
                    // break skips every remaining user in the list, not just the current one.
                    break; // Interrompe o processo, pois é um problema de permissão
                } else {
                    logger.warn("Erro não esperado ao criar usuário {} - Status: {}, Razão: {}",
                            userDB.getLogin(),
                            response.getStatus(),
                            response.getStatusInfo().getReasonPhrase());
                }
            } catch (ClientErrorException e) {
                // A 403 thrown as an exception stops the loop just as a 403 status does; any other
                // client error is logged and the loop moves on.
                if (e.getResponse().getStatus() == HttpStatus.FORBIDDEN.value()) {
                    logger.error("Acesso negado (403) ao tentar criar o usuário {}. O client de serviço '{}' precisa da role 'manage-users' do client 'realm-management'.", userDB.getLogin(), clientId, e);
                    break; // Interrompe o processo, pois é um problema de permissão
                }
                logger.error("Exception de client ao criar usuário {}: {}", userDB.getLogin(), e.getMessage(), e);
            } catch (Exception e) {
                // Any other exception is logged, and processing continues with the next user.
                logger.error("Exception geral ao criar usuário {}: {}", userDB.getLogin(), e.getMessage(), e);
            }
        }
    }

    /**
     * Parses the CSV into roles and then creates them concurrently, returning one outcome message
     * per role.
     */
    @Override
    public List<String> createRolesFromCsv(MultipartFile csvFile) throws IOException {
        List<RoleDTO> roles = parseCsvToRoles(csvFile);
        return createRolesParallel(roles);
    }

    /**
     * Skips the first line as a header, then splits each line on commas and takes the trimmed
     * first two columns as name and module. "GESTOR, Financeiro" yields those two values; lines
     * with fewer than two columns or a blank name are skipped, and extra columns are ignored.
     */
    private List<RoleDTO> parseCsvToRoles(MultipartFile csvFile) throws IOException {
        List<RoleDTO> roles = new ArrayList<>();

        // The stream is decoded as UTF-8 whatever the upload declares.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(csvFile.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            boolean isFirstLine = true;

            while ((line = reader.readLine()) != null) {
                if (isFirstLine) {
                    isFirstLine = false;
                    continue;
                }

                String[] parts = line.split(",");
                if (parts.length >= 2) {
                    String dsNome = parts[0].trim();
                    String dsModulo = parts[1].trim();

                    if (!dsNome.isEmpty()) {
                        roles.add(new RoleDTO(dsNome, dsModulo));
                    }
                }
            }
        }

        return roles;
    }

    /**
     * Starts one task per role, waits for all of them and collects their messages in input order.
     * If any task fails, only a single general error message is returned.
     */
    @Override
    public List<String> createRolesParallel(List<RoleDTO> roles) {
        // supplyAsync without an executor runs on ForkJoinPool.commonPool, and each task blocks on
        // createRoleAsync through join().
        List<CompletableFuture<String>> futures = roles.stream()
                .map(role -> CompletableFuture.supplyAsync(() -> createRoleAsync(role).join()))
                .toList();

        CompletableFuture<Void> allOf = CompletableFuture.allOf(
                futures.toArray(new CompletableFuture[0])
        );

        List<String> results = new ArrayList<>();

        try {
            // allOf.get() waits for every task and throws if any one completed exceptionally,
            // which sends control to the outer catch and skips the per-role loop.
            allOf.get();

            // The loop follows the futures list, so results[i] belongs to roles[i].
            for (CompletableFuture<String> future : futures) {
                try {
                    String result = future.get();
                    results.add(result);
                    // Each result is also printed to standard output, besides being returned.
                    System.out.println(result);
                } catch (Exception e) {
                    String error = "Erro ao processar role: " + e.getMessage();
                    results.add(error);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            results.add("Erro geral no processamento: " + e.getMessage());
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Returns a client_credentials access token, reusing the cached one until its computed expiry
     * and otherwise requesting a new one from the realm's OpenID Connect token endpoint.
     */
    private String getAccessToken() {
        if (cachedToken != null && tokenExpiry != null && LocalDateTime.now().isBefore(tokenExpiry)) {
            return cachedToken;
        }

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("client_id", clientId);
        map.add("client_secret", clientSecret);
        // The client_credentials grant authenticates as the service client itself, not as any
        // user.
        map.add("grant_type", "client_credentials");

        HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(map, headers);

        String tokenUrl = serverUrl + "/realms/" + realm + "/protocol/openid-connect/token";

        try {
            ResponseEntity<Map> response = restTemplate.postForEntity(tokenUrl, request, Map.class);
            Map<String, Object> body = response.getBody();

            // The token and its lifetime are read from the standard OAuth token response fields.
            cachedToken = (String) body.get("access_token");
            Integer expiresIn = (Integer) body.get("expires_in");
            // The cache ends 30 seconds early: expires_in 300 keeps the token for 270 seconds, so
            // a token is not used right at its expiry.
            tokenExpiry = LocalDateTime.now().plusSeconds(expiresIn - 30);

            return cachedToken;
        } catch (RestClientException e) {
            // Only the message of the RestClientException is carried over; the original exception
            // is not attached as the cause.
            throw new RuntimeException("Erro ao obter token: " + e.getMessage());
        }
    }

    /**
     * Creates one realm-level role by posting the DTO as JSON with the cached bearer token. HTTP
     * failures become messages inside a normally completed future, but a failure to get the token
     * is thrown.
     */
    @Override
    @Async
    public CompletableFuture<String> createRoleAsync(RoleDTO role) {
        String accessToken = getAccessToken();

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setBearerAuth(accessToken);

        HttpEntity<RoleDTO> request = new HttpEntity<>(role, headers);

        // This is the realm roles endpoint, so the roles created here are realm roles, unlike the
        // client roles that setUserRoles creates.
        String migrationUrl = serverUrl + "/admin/realms/" + realm + "/roles";

        try {
            ResponseEntity<Void> response = restTemplate.postForEntity(migrationUrl, request, Void.class);
            // On success the message holds the role name and the HTTP status returned by Keycloak.
            return CompletableFuture.completedFuture("Role " + role.getName() + ": " + response.getStatusCode());
        } catch (HttpClientErrorException e) {
            // A 403 and a 409 get their own messages; any other 4xx response is reported with the
            // exception message.
            if (e.getStatusCode().value() == HttpStatus.FORBIDDEN.value()) {
                return CompletableFuture.completedFuture(String.format("Erro na role %s: Acesso Negado (403). O client de serviço '%s' precisa da role 'manage-realm'.", role.getName(), clientId));
            } else if (e.getStatusCode().value() == HttpStatus.CONFLICT.value()) {
                return CompletableFuture.completedFuture(String.format("Erro na role %s: Role já existe (409).", role.getName()));
            } else {
                return CompletableFuture.completedFuture(String.format("Erro de HTTP client na role %s: %s", role.getName(), e.getMessage()));
            }
        } catch (RestClientException e) {
            // Errors that are not 4xx, such as server or I/O failures, are also returned as a
            // message rather than thrown.
            return CompletableFuture.completedFuture("Erro de Rest client na role " + role.getName() + ": " + e.getMessage());
        }
    }

}
