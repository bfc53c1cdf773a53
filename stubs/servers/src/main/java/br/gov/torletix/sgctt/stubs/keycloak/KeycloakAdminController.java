/*
 * Only the routes mapped here answer. Other Keycloak admin calls, such as reading realm roles or
 * deleting a user, get an error from Spring instead of Keycloak's response.
 */
package br.gov.torletix.sgctt.stubs.keycloak;

import java.net.URI;
import java.util.List;

import org.keycloak.representations.idm.ClientRepresentation;
import org.keycloak.representations.idm.GroupRepresentation;
import org.keycloak.representations.idm.RoleRepresentation;
import org.keycloak.representations.idm.UserRepresentation;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Stands in for the part of Keycloak's admin REST API that the web app calls through
 * keycloak-admin-client (KeycloakAdminManager, KeycloakCoreServiceImpl, KeycloakSyncService,
 * KeycloakRoleInitializer) and RestTemplate (realm role creation): users, a user's groups,
 * client-role mappings of users and groups, clients by clientId, client roles, groups with their
 * children, realm roles. Every call needs a bearer token this stand-in signed for the realm
 * (any valid one: the realm-management permissions of a real Keycloak are not modelled).
 */
@RestController
@RequestMapping("/admin/realms/{realm}")
public class KeycloakAdminController {

    private final KeycloakRealmStore store;
    private final KeycloakTokenService tokens;

    public KeycloakAdminController(KeycloakRealmStore store, KeycloakTokenService tokens) {
        this.store = store;
        this.tokens = tokens;
    }

    /** Checks the realm and the bearer token before every admin call. */
    @ModelAttribute
    void authorize(@PathVariable String realm, @RequestHeader(name = "Authorization", required = false) String authorization) {
        KeycloakProtocolController.requireRealm(store, realm);
        String token = authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)
                ? authorization.substring(7).trim() : null;
        if (token == null || !tokens.isValid(token, KeycloakProtocolController.issuer(realm))) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, "HTTP 401 Unauthorized");
        }
    }

    // ---- users ----

    @GetMapping("/users")
    public List<UserRepresentation> searchUsers(@RequestParam(required = false) String username,
                                                @RequestParam(required = false) Boolean exact,
                                                @RequestParam(required = false) Integer first,
                                                @RequestParam(required = false) Integer max) {
        // When max is missing, every match is returned, unlike Keycloak, which stops at 100.
        // Keycloak's search, email and firstName parameters are not read here, so they filter
        // nothing.
        return store.searchUsers(username, Boolean.TRUE.equals(exact), first, max);
    }

    @PostMapping("/users")
    public ResponseEntity<Void> createUser(@RequestBody UserRepresentation user) {
        String id = store.createUser(user);
        return ResponseEntity.created(location(id)).build();
    }

    @GetMapping("/users/{id}")
    public UserRepresentation getUser(@PathVariable String id) {
        return store.getUser(id);
    }

    @PutMapping("/users/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateUser(@PathVariable String id, @RequestBody UserRepresentation user) {
        store.updateUser(id, user);
    }

    @GetMapping("/users/{id}/groups")
    public List<GroupRepresentation> userGroups(@PathVariable String id) {
        return store.userGroups(id);
    }

    /**
     * The store accepts a user id or a group id on either path. Keycloak answers 404 when the id
     * does not belong to the kind of owner the path names.
     */
    @GetMapping({"/users/{owner}/role-mappings/clients/{client}", "/groups/{owner}/role-mappings/clients/{client}"})
    public List<RoleRepresentation> roleMappings(@PathVariable String owner, @PathVariable String client) {
        return store.roleMappings(owner, client);
    }

    /**
     * Group role mappings can only be read here. Keycloak also takes POST and DELETE on the groups
     * path.
     */
    @PostMapping("/users/{owner}/role-mappings/clients/{client}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void addRoleMappings(@PathVariable String owner, @PathVariable String client,
                                @RequestBody List<RoleRepresentation> roles) {
        store.addRoleMappings(owner, client, roles);
    }

    @DeleteMapping("/users/{owner}/role-mappings/clients/{client}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void removeRoleMappings(@PathVariable String owner, @PathVariable String client,
                                   @RequestBody List<RoleRepresentation> roles) {
        store.removeRoleMappings(owner, client, roles);
    }

    // ---- clients and their roles ----

    @GetMapping("/clients")
    public List<ClientRepresentation> clients(@RequestParam(required = false) String clientId) {
        return store.findClientsByClientId(clientId);
    }

    @GetMapping("/clients/{client}/roles")
    public List<RoleRepresentation> clientRoles(@PathVariable String client,
                                                @RequestParam(required = false) String search,
                                                @RequestParam(required = false) Integer first,
                                                @RequestParam(required = false) Integer max) {
        return store.clientRoles(client, search, first, max);
    }

    @PostMapping("/clients/{client}/roles")
    public ResponseEntity<Void> createClientRole(@PathVariable String client, @RequestBody RoleRepresentation role) {
        RoleRepresentation created = store.createRole(client, role);
        return ResponseEntity.created(location(created.getName())).build();
    }

    @GetMapping("/clients/{client}/roles/{name}")
    public RoleRepresentation clientRole(@PathVariable String client, @PathVariable String name) {
        return store.getClientRole(client, name);
    }

    // ---- groups ----

    @GetMapping("/groups")
    public List<GroupRepresentation> groups(@RequestParam(required = false) String search,
                                            @RequestParam(required = false) Boolean exact,
                                            @RequestParam(required = false) Integer first,
                                            @RequestParam(required = false) Integer max,
                                            @RequestParam(defaultValue = "true") boolean briefRepresentation) {
        // A search here only looks at top-level group names. Keycloak also finds matching
        // subgroups and returns them under their top-level parents.
        return store.topGroups(search, exact, first, max, briefRepresentation);
    }

    @GetMapping("/groups/{id}/children")
    public List<GroupRepresentation> children(@PathVariable String id,
                                              @RequestParam(required = false) String search,
                                              @RequestParam(required = false) Boolean exact,
                                              @RequestParam(required = false) Integer first,
                                              @RequestParam(required = false) Integer max,
                                              @RequestParam(defaultValue = "false") boolean briefRepresentation) {
        return store.subGroups(id, search, exact, first, max, briefRepresentation);
    }

    // ---- realm roles ----

    @PostMapping("/roles")
    public ResponseEntity<Void> createRealmRole(@RequestBody RoleRepresentation role) {
        RoleRepresentation created = store.createRole(null, role);
        return ResponseEntity.created(location(created.getName())).build();
    }

    private static URI location(String id) {
        return ServletUriComponentsBuilder.fromCurrentRequest().path("/{id}").buildAndExpand(id).toUri();
    }
}
