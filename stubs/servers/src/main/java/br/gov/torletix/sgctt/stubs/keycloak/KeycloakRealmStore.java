/*
 * All state lives in memory and every id is a new random UUID. Each start therefore gives the
 * seeded users, groups and roles new ids and loses anything added since. Only the seeded client
 * exists, because nothing here creates another.
 */
package br.gov.torletix.sgctt.stubs.keycloak;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import org.keycloak.representations.idm.ClientRepresentation;
import org.keycloak.representations.idm.CredentialRepresentation;
import org.keycloak.representations.idm.GroupRepresentation;
import org.keycloak.representations.idm.RoleRepresentation;
import org.keycloak.representations.idm.UserRepresentation;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

/**
 * Stands in for Keycloak's storage of one realm: users with their passwords, clients, client
 * roles, realm roles, groups (a tree), group membership and client-role mappings of users and
 * groups, all in memory and seeded from {@link KeycloakStubProperties}. Answers are Keycloak's own
 * representations; rules follow Keycloak's: usernames are lower-cased, names must be unique (409),
 * unknown ids give 404, lists are paged with first/max where negative values mean "no limit".
 */
@Component
public class KeycloakRealmStore {

    private final String realm;
    private final Map<String, UserRepresentation> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, ClientRepresentation> clients = new LinkedHashMap<>();
    /** Every role by id; client roles carry the client's id as containerId. */
    private final Map<String, RoleRepresentation> roles = new LinkedHashMap<>();
    private final Map<String, GroupRepresentation> groups = new LinkedHashMap<>();
    private final Map<String, Set<String>> userGroups = new HashMap<>();
    /** Role ids mapped directly to a user or a group, by user or group id. */
    private final Map<String, Set<String>> roleMappings = new HashMap<>();

    public KeycloakRealmStore(KeycloakStubProperties props) {
        this.realm = props.realm();
        ClientRepresentation client = new ClientRepresentation();
        client.setId(UUID.randomUUID().toString());
        client.setClientId(props.serviceClient().clientId());
        client.setSecret(props.serviceClient().secret());
        client.setEnabled(true);
        client.setPublicClient(false);
        client.setServiceAccountsEnabled(true);
        client.setDirectAccessGrantsEnabled(true);
        clients.put(client.getId(), client);

        props.groups().forEach((path, roleNames) -> {
            GroupRepresentation group = groupByPath(path);
            roleNames(roleNames).forEach(name -> map(group.getId(), seedClientRole(client.getId(), name)));
        });

        KeycloakStubProperties.User seed = props.user();
        UserRepresentation user = new UserRepresentation();
        user.setUsername(seed.username());
        user.setEmail(seed.email());
        user.setFirstName(seed.firstName());
        user.setLastName(seed.lastName());
        user.setEnabled(true);
        user.setEmailVerified(true);
        user.setCredentials(List.of(password(seed.password())));
        String userId = createUser(user);
        roleNames(seed.clientRoles()).forEach(name -> map(userId, seedClientRole(client.getId(), name)));
        roleNames(seed.groups()).forEach(path -> userGroups.get(userId).add(groupByPath(path).getId()));
    }

    public String realm() {
        return realm;
    }

    // ---- clients and sign-in ----

    public synchronized ClientRepresentation authenticateClient(String clientId, String secret) {
        return clients.values().stream()
                .filter(c -> c.getClientId().equals(clientId) && Objects.equals(c.getSecret(), secret))
                .findFirst().orElse(null);
    }

    public synchronized UserRepresentation checkPassword(String username, String password) {
        return users.values().stream()
                .filter(u -> u.getUsername().equalsIgnoreCase(username) && Boolean.TRUE.equals(u.isEnabled()))
                .filter(u -> password != null && password.equals(passwords.get(u.getId())))
                .findFirst().map(this::copy).orElse(null);
    }

    public synchronized List<ClientRepresentation> findClientsByClientId(String clientId) {
        return clients.values().stream()
                .filter(c -> clientId == null || c.getClientId().equals(clientId))
                .toList();
    }

    // ---- users ----

    public synchronized List<UserRepresentation> searchUsers(String username, boolean exact, Integer first, Integer max) {
        Stream<UserRepresentation> found = users.values().stream()
                .filter(u -> username == null
                        || (exact ? u.getUsername().equalsIgnoreCase(username)
                                  : u.getUsername().contains(username.toLowerCase())))
                .sorted(Comparator.comparing(UserRepresentation::getUsername));
        return page(found, first, max).map(this::copy).toList();
    }

    public synchronized UserRepresentation getUser(String id) {
        return copy(user(id));
    }

    /** Creates the user and returns its id; 409 when the username or e-mail is taken. */
    public synchronized String createUser(UserRepresentation rep) {
        if (rep.getUsername() == null || rep.getUsername().isBlank()) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "User name is missing");
        }
        String username = rep.getUsername().trim().toLowerCase();
        // One 409 message covers both clashes, where Keycloak names the username or the e-mail
        // separately. E-mails clash case-insensitively, matching Keycloak with duplicate e-mails
        // not allowed.
        boolean taken = users.values().stream().anyMatch(u -> u.getUsername().equals(username)
                || (rep.getEmail() != null && rep.getEmail().equalsIgnoreCase(u.getEmail())));
        if (taken) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "User exists with same username or email");
        }
        UserRepresentation user = new UserRepresentation();
        user.setId(UUID.randomUUID().toString());
        user.setUsername(username);
        user.setCreatedTimestamp(System.currentTimeMillis());
        // A missing enabled flag gives an enabled user here, whereas Keycloak leaves a user
        // created without it disabled.
        user.setEnabled(rep.isEnabled() == null || rep.isEnabled());
        user.setEmailVerified(Boolean.TRUE.equals(rep.isEmailVerified()));
        users.put(user.getId(), user);
        userGroups.put(user.getId(), new LinkedHashSet<>());
        applyUpdate(user, rep);
        return user.getId();
    }

    public synchronized void updateUser(String id, UserRepresentation rep) {
        UserRepresentation user = user(id);
        if (rep.getEmail() != null && users.values().stream()
                .anyMatch(u -> !u.getId().equals(id) && rep.getEmail().equalsIgnoreCase(u.getEmail()))) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "User exists with same email");
        }
        applyUpdate(user, rep);
        if (rep.isEnabled() != null) {
            user.setEnabled(rep.isEnabled());
        }
        if (rep.isEmailVerified() != null) {
            user.setEmailVerified(rep.isEmailVerified());
        }
    }

    private void applyUpdate(UserRepresentation user, UserRepresentation rep) {
        if (rep.getEmail() != null) {
            user.setEmail(rep.getEmail().toLowerCase());
        }
        if (rep.getFirstName() != null) {
            user.setFirstName(rep.getFirstName());
        }
        if (rep.getLastName() != null) {
            user.setLastName(rep.getLastName());
        }
        // The credential's temporary flag is ignored and no password policy is checked. For a
        // temporary credential, Keycloak would add the update-password required action.
        if (rep.getCredentials() != null) {
            rep.getCredentials().stream()
                    .filter(c -> CredentialRepresentation.PASSWORD.equals(c.getType()) && c.getValue() != null)
                    .reduce((a, b) -> b)
                    .ifPresent(c -> passwords.put(user.getId(), c.getValue()));
        }
    }

    public synchronized List<GroupRepresentation> userGroups(String id) {
        user(id);
        return userGroups.get(id).stream().map(groups::get).map(g -> groupView(g, true)).toList();
    }

    // ---- roles ----

    public synchronized List<RoleRepresentation> clientRoles(String clientUuid, String search, Integer first, Integer max) {
        client(clientUuid);
        Stream<RoleRepresentation> found = roles.values().stream()
                .filter(r -> clientUuid.equals(r.getContainerId()))
                .filter(r -> search == null || search.isEmpty() || r.getName().toLowerCase().contains(search.toLowerCase()))
                .sorted(Comparator.comparing(RoleRepresentation::getName));
        return page(found, first, max).map(this::copy).toList();
    }

    public synchronized RoleRepresentation getClientRole(String clientUuid, String name) {
        client(clientUuid);
        return copy(findRole(clientUuid, name));
    }

    /** Creates a client role (clientUuid given) or a realm role (null); 409 when the name is taken. */
    public synchronized RoleRepresentation createRole(String clientUuid, RoleRepresentation rep) {
        if (clientUuid != null) {
            client(clientUuid);
        }
        if (rep.getName() == null || rep.getName().isBlank()) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Role name is missing");
        }
        String container = clientUuid != null ? clientUuid : realm;
        if (roleOrNull(container, rep.getName()) != null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "Role with name " + rep.getName() + " already exists");
        }
        // Attributes and composites sent in the request are dropped, while Keycloak stores a
        // role's attributes.
        RoleRepresentation role = new RoleRepresentation(rep.getName(), rep.getDescription(), false);
        role.setId(UUID.randomUUID().toString());
        role.setClientRole(clientUuid != null);
        role.setContainerId(container);
        roles.put(role.getId(), role);
        return copy(role);
    }

    /** Client roles mapped directly to a user or a group (ownerId). */
    public synchronized List<RoleRepresentation> roleMappings(String ownerId, String clientUuid) {
        owner(ownerId);
        client(clientUuid);
        return roleMappings.getOrDefault(ownerId, Set.of()).stream().map(roles::get)
                .filter(r -> clientUuid.equals(r.getContainerId()))
                .sorted(Comparator.comparing(RoleRepresentation::getName))
                .map(this::copy).toList();
    }

    public synchronized void addRoleMappings(String ownerId, String clientUuid, Collection<RoleRepresentation> wanted) {
        owner(ownerId);
        client(clientUuid);
        List<RoleRepresentation> found = wanted.stream().map(r -> resolve(clientUuid, r)).toList();
        found.forEach(r -> map(ownerId, r));
    }

    public synchronized void removeRoleMappings(String ownerId, String clientUuid, Collection<RoleRepresentation> wanted) {
        owner(ownerId);
        client(clientUuid);
        List<RoleRepresentation> found = wanted.stream().map(r -> resolve(clientUuid, r)).toList();
        found.forEach(r -> roleMappings.getOrDefault(ownerId, new LinkedHashSet<>()).remove(r.getId()));
    }

    // ---- groups ----

    public synchronized List<GroupRepresentation> topGroups(String search, Boolean exact, Integer first, Integer max, boolean brief) {
        // Groups come back in the order they were created, while Keycloak lists them by name.
        return page(groups.values().stream().filter(g -> g.getParentId() == null)
                .filter(g -> matches(g, search, exact)), first, max)
                .map(g -> groupView(g, brief)).toList();
    }

    public synchronized List<GroupRepresentation> subGroups(String id, String search, Boolean exact, Integer first, Integer max, boolean brief) {
        group(id);
        return page(children(id).filter(g -> matches(g, search, exact)), first, max)
                .map(g -> groupView(g, brief)).toList();
    }

    // ---- helpers ----

    private boolean matches(GroupRepresentation g, String search, Boolean exact) {
        if (search == null || search.isEmpty()) {
            return true;
        }
        return Boolean.TRUE.equals(exact) ? g.getName().equals(search)
                : g.getName().toLowerCase().contains(search.toLowerCase());
    }

    private Stream<GroupRepresentation> children(String parentId) {
        return groups.values().stream().filter(g -> parentId.equals(g.getParentId()));
    }

    /** The group as Keycloak lists it: brief has id, name, path, parentId, subGroupCount; full adds role mappings. */
    private GroupRepresentation groupView(GroupRepresentation g, boolean brief) {
        GroupRepresentation view = new GroupRepresentation();
        view.setId(g.getId());
        view.setName(g.getName());
        view.setPath(g.getPath());
        view.setParentId(g.getParentId());
        view.setSubGroupCount(children(g.getId()).count());
        view.setSubGroups(new ArrayList<>());
        if (!brief) {
            Map<String, List<String>> clientRoles = new LinkedHashMap<>();
            List<String> realmRoles = new ArrayList<>();
            roleMappings.getOrDefault(g.getId(), Set.of()).stream().map(roles::get).forEach(r -> {
                if (Boolean.TRUE.equals(r.getClientRole())) {
                    clientRoles.computeIfAbsent(clients.get(r.getContainerId()).getClientId(), k -> new ArrayList<>()).add(r.getName());
                } else {
                    realmRoles.add(r.getName());
                }
            });
            view.setClientRoles(clientRoles);
            view.setRealmRoles(realmRoles);
            view.setAttributes(new LinkedHashMap<>());
        }
        return view;
    }

    private GroupRepresentation groupByPath(String path) {
        GroupRepresentation parent = null;
        for (String name : path.split("/")) {
            if (name.isBlank()) {
                continue;
            }
            String parentId = parent == null ? null : parent.getId();
            GroupRepresentation found = groups.values().stream()
                    .filter(g -> Objects.equals(g.getParentId(), parentId) && g.getName().equals(name))
                    .findFirst().orElse(null);
            if (found == null) {
                found = new GroupRepresentation();
                found.setId(UUID.randomUUID().toString());
                found.setName(name);
                found.setParentId(parentId);
                found.setPath((parent == null ? "" : parent.getPath()) + "/" + name);
                groups.put(found.getId(), found);
            }
            parent = found;
        }
        return parent;
    }

    private RoleRepresentation seedClientRole(String clientUuid, String name) {
        RoleRepresentation role = roleOrNull(clientUuid, name);
        return role != null ? role : roles.get(createRole(clientUuid, new RoleRepresentation(name, null, false)).getId());
    }

    private RoleRepresentation findRole(String container, String name) {
        RoleRepresentation role = roleOrNull(container, name);
        if (role == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Could not find role");
        }
        return role;
    }

    private RoleRepresentation roleOrNull(String container, String name) {
        return roles.values().stream()
                .filter(r -> container.equals(r.getContainerId()) && r.getName().equals(name))
                .findFirst().orElse(null);
    }

    /** A role sent in a mapping request, found by id or else by name among the client's roles; 404 otherwise. */
    private RoleRepresentation resolve(String clientUuid, RoleRepresentation wanted) {
        // Either the id or the name alone is enough here. Keycloak looks the role up by name and
        // also requires the id to match, answering 404 otherwise.
        RoleRepresentation role = wanted.getId() != null ? roles.get(wanted.getId()) : null;
        if (role == null && wanted.getName() != null) {
            role = roleOrNull(clientUuid, wanted.getName());
        }
        if (role == null || !clientUuid.equals(role.getContainerId())) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Role not found");
        }
        return role;
    }

    private void map(String ownerId, RoleRepresentation role) {
        roleMappings.computeIfAbsent(ownerId, k -> new LinkedHashSet<>()).add(role.getId());
    }

    private static List<String> roleNames(List<String> names) {
        return names == null ? List.of() : names.stream().map(String::trim).filter(n -> !n.isEmpty()).toList();
    }

    private static CredentialRepresentation password(String value) {
        CredentialRepresentation credential = new CredentialRepresentation();
        credential.setType(CredentialRepresentation.PASSWORD);
        credential.setValue(value);
        return credential;
    }

    private static <T> Stream<T> page(Stream<T> stream, Integer first, Integer max) {
        if (first != null && first > 0) {
            stream = stream.skip(first);
        }
        if (max != null && max >= 0) {
            stream = stream.limit(max);
        }
        return stream;
    }

    private UserRepresentation user(String id) {
        UserRepresentation user = users.get(id);
        if (user == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "User not found");
        }
        return user;
    }

    private GroupRepresentation group(String id) {
        GroupRepresentation group = groups.get(id);
        if (group == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Could not find group by id");
        }
        return group;
    }

    private void owner(String id) {
        if (!users.containsKey(id)) {
            group(id);
        }
    }

    private void client(String uuid) {
        if (!clients.containsKey(uuid)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Could not find client");
        }
    }

    /**
     * Attributes, required actions and the access map, which Keycloak's admin answer carries, stay
     * null in this copy.
     */
    private UserRepresentation copy(UserRepresentation u) {
        UserRepresentation c = new UserRepresentation();
        c.setId(u.getId());
        c.setUsername(u.getUsername());
        c.setEmail(u.getEmail());
        c.setFirstName(u.getFirstName());
        c.setLastName(u.getLastName());
        c.setEnabled(u.isEnabled());
        c.setEmailVerified(u.isEmailVerified());
        c.setCreatedTimestamp(u.getCreatedTimestamp());
        return c;
    }

    private RoleRepresentation copy(RoleRepresentation r) {
        RoleRepresentation c = new RoleRepresentation(r.getName(), r.getDescription(), false);
        c.setId(r.getId());
        c.setClientRole(r.getClientRole());
        c.setContainerId(r.getContainerId());
        return c;
    }
}
