/*
 * Copies Keycloak client roles and groups into the local authorization tables and works out a
 * user's effective roles from the database. The catalogue sync runs in three steps. It creates
 * missing ModuloAcesso rows from client roles, then missing GrupoAcessoUsuario rows from the whole
 * group tree, then the group-to-module PermissaoAcessoGrupo links; none of these steps deletes
 * anything. The per-user sync reads the user's direct and group-inherited client roles from
 * Keycloak and replaces the user's direct permissions with them. It then reconciles the
 * memberships tagged KEYCLOAK and reads the merged roles back from the database. If the user has
 * no keycloakId, is not found in Keycloak, or the fetch fails, the roles come from the database
 * unchanged; names are compared in upper case, and group names are cut to 40 characters.
 */
package br.gov.torletix.sgctt.services.security;

import br.gov.torletix.sgctt.core.beans.seguranca.GrupoAcessoUsuario;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupoPK;
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.seguranca.AuthenticationSource;
import br.gov.torletix.sgctt.seguranca.ModuloAcesso;
import br.gov.torletix.sgctt.seguranca.PermissaoAcessoGrupo;
import br.gov.torletix.sgctt.seguranca.UsuarioPermissao;
import br.gov.torletix.sgctt.seguranca.UsuarioPermissaoPK;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.seguranca.GrupoAcessoUsuarioDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.ModuloAcessoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.PermissaoAcessoGrupoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioGrupoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioPermissaoDAO;
import br.gov.torletix.sgctt.services.keycloak.KeycloakCoreService;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.keycloak.representations.idm.GroupRepresentation;
import org.keycloak.representations.idm.RoleRepresentation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
@Transactional
public class AuthorizationResolverImpl implements AuthorizationResolver {
    private static final Logger logger = LoggerFactory.getLogger(AuthorizationResolverImpl.class);
    /**
     * Recorded as the inserting user on catalogue rows, permissions and the default membership
     * created here; Keycloak-sourced memberships record the user's own id instead.
     */
    private static final int SYSTEM_USER_ID = 1;

    private final KeycloakCoreService keycloakCoreService;
    private final ModuloAcessoDAO moduloAcessoDAO;
    private final UsuarioPermissaoDAO usuarioPermissaoDAO;
    private final PermissaoAcessoGrupoDAO permissaoAcessoGrupoDAO;
    private final GrupoAcessoUsuarioDAO grupoAcessoUsuarioDAO;
    private final UsuarioGrupoDAO usuarioGrupoDAO;
    private final CoreService coreService;
    private final UsuarioDAO usuarioDAO;

    @Override
    public void syncGlobalCatalogFromKeycloak() {
        // Roles are synced before groups, and groups before permissions, because the permission
        // step looks up both ModuloAcesso and GrupoAcessoUsuario rows that the earlier steps
        // create. Any exception is logged and swallowed, so callers continue with whatever is
        // already in the database.
        try {
            List<RoleRepresentation> kcRoles = keycloakCoreService.getClientRoles();
            List<GroupRepresentation> kcGroups = keycloakCoreService.getAllGroups();

            syncRolesToModuloAcesso(kcRoles != null ? kcRoles : List.of());
            syncGroupsToGrupoAcessoUsuario(kcGroups);
            // A null group list skips both group steps, while a null role list is treated as empty
            // so existing modules are left as they are.
            if (kcGroups != null) {
                syncGroupPermissions(kcGroups);
            }
        } catch (Exception e) {
            logger.error("Não foi possível sincronizar catálogo global do Keycloak.", e);
        }
    }

    @Override
    @NotNull
    public Page<RoleDTO> resolveAndSyncRolesFromKeycloak(@Nullable String search, @NotNull Pageable pageable) {
        // Runs a full catalogue sync on every call, including the Keycloak round trips, before
        // paging the local ModuloAcesso table.
        syncGlobalCatalogFromKeycloak();

        return moduloAcessoDAO.findAll(search, pageable)
                .map(moduloAcesso -> new RoleDTO(moduloAcesso.getNome(), moduloAcesso.getDescricao()));
    }

    private void syncRolesToModuloAcesso(List<RoleRepresentation> kcRoles) {
        List<ModuloAcesso> existingModulos = moduloAcessoDAO.findAll();
        // Names are upper-cased so "Admin" in Keycloak matches "ADMIN" in the table, and no second
        // row is created.
        Set<String> existingNames = existingModulos.stream()
                .map(m -> m.getNome().toUpperCase())
                .collect(Collectors.toCollection(HashSet::new));

        for (RoleRepresentation role : kcRoles) {
            // Exact-case match, so only the lower-case "uma_protection" role is skipped.
            if ("uma_protection".equals(role.getName())) continue;
            if (existingNames.contains(role.getName().toUpperCase())) continue;

            ModuloAcesso modulo = new ModuloAcesso();
            modulo.setNome(role.getName());
            String desc = role.getDescription() != null ? role.getDescription() : role.getName();
            // A missing description falls back to the role name, then is cut to 50 characters,
            // e.g. a 60-character description keeps its first 50.
            modulo.setDescricao(desc.length() > 50 ? desc.substring(0, 50) : desc);

            moduloAcessoDAO.save(modulo);
            // Adding the new name lets a later role that differs only in case be skipped within
            // the same run.
            existingNames.add(role.getName().toUpperCase());
            logger.debug("ModuloAcesso criado a partir do KC role: {}", role.getName());
        }
    }

    private void syncGroupsToGrupoAcessoUsuario(List<GroupRepresentation> kcGroups) {
        if (kcGroups == null) return;
        // The cast picks the two-argument findAll overload with both filters null.
        List<GrupoAcessoUsuario> existingGroups = grupoAcessoUsuarioDAO.findAll(null, (String) null);
        Set<String> existingDescriptions = existingGroups.stream()
                .map(g -> g.getDescricao().toUpperCase())
                .collect(Collectors.toCollection(HashSet::new));

        upsertKcGroups(kcGroups, existingDescriptions);
    }

    /**
     * Walks the group tree depth-first, sharing one description set across all levels. A name seen
     * anywhere in the tree therefore produces a single row. A group that already exists still has
     * its subgroups visited.
     */
    private void upsertKcGroups(List<GroupRepresentation> groups, Set<String> existingDescriptions) {
        for (GroupRepresentation group : groups) {
            String groupName = group.getName();
            if (groupName == null || groupName.isBlank()) continue;

            // Cut to 40 characters, so two Keycloak groups whose names share their first 40
            // characters map to the same local group; the membership and permission steps apply
            // the same cut so they find the same row.
            String descricao = groupName.length() > 40 ? groupName.substring(0, 40) : groupName;
            if (!existingDescriptions.contains(descricao.toUpperCase())) {
                GrupoAcessoUsuario grupoAcesso = new GrupoAcessoUsuario();
                grupoAcesso.setDescricao(descricao);
                grupoAcessoUsuarioDAO.save(grupoAcesso, SYSTEM_USER_ID);
                existingDescriptions.add(descricao.toUpperCase());
                logger.debug("GrupoAcessoUsuario criado a partir do KC group: {}", groupName);
            }

            if (group.getSubGroups() != null && !group.getSubGroups().isEmpty()) {
                upsertKcGroups(group.getSubGroups(), existingDescriptions);
            }
        }
    }

    private void syncGroupPermissions(List<GroupRepresentation> kcGroups) {
        processGroupPermissions(kcGroups);
    }

    /**
     * For each Keycloak group that has a local row, this makes one getGroupClientRoles call and
     * links the group to every role that exists as a ModuloAcesso. When no local row exists, or
     * the roles call returns null, the `continue` comes before the recursion, so that group's
     * subgroups are not processed either.
     */
    private void processGroupPermissions(List<GroupRepresentation> groups) {
        for (GroupRepresentation kcGroup : groups) {
            String groupName = kcGroup.getName();
            if (groupName == null || groupName.isBlank()) continue;

            String descricao = groupName.length() > 40 ? groupName.substring(0, 40) : groupName;
            GrupoAcessoUsuario dbGroup = grupoAcessoUsuarioDAO.getByDescricao(descricao);
            if (dbGroup == null) {
                logger.debug("GrupoAcessoUsuario não encontrado para grupo KC '{}'. Pulando sync de permissões.", groupName);
                continue;
            }

            List<RoleRepresentation> groupRoles = keycloakCoreService.getGroupClientRoles(kcGroup.getId());
            if (groupRoles == null) {
                continue;
            }

            Set<String> roleNames = groupRoles.stream()
                    .map(RoleRepresentation::getName)
                    .collect(Collectors.toSet());

            // Keyed by upper-case name, with the first module kept on a duplicate key, so each
            // role is looked up without regard to case.
            Map<String, ModuloAcesso> modulosByUpperName = moduloAcessoDAO.findAllByNomes(roleNames).stream()
                    .collect(Collectors.toMap(
                            m -> m.getNome().toUpperCase(),
                            Function.identity(),
                            (existing, duplicate) -> existing
                    ));

            // Holds the module ids already linked to this group. Each new link adds to it, so a
            // role returned twice in the list is saved only once.
            Set<Integer> existingModuloIds = permissaoAcessoGrupoDAO.findModuloIdsByGrupo(dbGroup.getId());

            for (RoleRepresentation role : groupRoles) {
                ModuloAcesso modulo = modulosByUpperName.get(role.getName().toUpperCase());
                if (modulo == null) {
                    continue;
                }

                if (existingModuloIds.contains(modulo.getId())) {
                    continue;
                }

                // Created with the current time and the system user.
                PermissaoAcessoGrupo permissao = new PermissaoAcessoGrupo(dbGroup.getId(), modulo.getId());
                permissao.setDatHorCadastro(LocalDateTime.now());
                permissao.setIdUsuarioIns(SYSTEM_USER_ID);
                permissaoAcessoGrupoDAO.save(permissao);

                existingModuloIds.add(modulo.getId());
                logger.debug("PermissaoAcessoGrupo criada: grupo '{}' -> modulo '{}'", groupName, role.getName());
            }

            if (kcGroup.getSubGroups() != null && !kcGroup.getSubGroups().isEmpty()) {
                processGroupPermissions(kcGroup.getSubGroups());
            }
        }
    }

    @Override
    @NotNull
    public Set<RoleDTO> resolveUserRolesFromDatabase(@NotNull Usuario usuario) {
        // Direct permissions and group-derived permissions are read separately and merged. A null
        // set, a null entry or an entry with no name is skipped rather than failing.
        Set<ModuloAcesso> directPermissions = usuarioPermissaoDAO.findModulosByUsuario(usuario.getId());
        Set<ModuloAcesso> groupPermissions = permissaoAcessoGrupoDAO.findPermissoesByUsuario(usuario.getId());

        Set<RoleDTO> roles = new HashSet<>();

        if (directPermissions != null) {
            directPermissions.forEach(m -> {
                if (m == null || m.getNome() == null) return;
                roles.add(new RoleDTO(m.getNome(), m.getDescricao()));
            });
        }
        if (groupPermissions != null) {
            groupPermissions.forEach(m -> {
                if (m == null || m.getNome() == null) return;
                roles.add(new RoleDTO(m.getNome(), m.getDescricao()));
            });
        }

        return roles;
    }

    @Override
    @NotNull
    public Set<RoleDTO> resolveAndSyncUserRolesFromKeycloak(@NotNull Usuario usuario) {
        // If the user has no Keycloak id, or no usable Keycloak data, the result comes from the
        // database only and nothing is written.
        if (usuario.getKeycloakId() == null) {
            logger.warn("Usuário {} não possui keycloakId. Retornando permissões apenas do banco.", usuario.getLogin());
            return resolveUserRolesFromDatabase(usuario);
        }

        KcUserData kcData = fetchUserDataFromKeycloak(usuario);
        if (kcData == null) {
            logger.warn("Usuário {} não encontrado ou dados indisponíveis no Keycloak. Retornando permissões apenas do banco.", usuario.getLogin());
            return resolveUserRolesFromDatabase(usuario);
        }

        // The Keycloak role set includes roles inherited through groups, so these are stored as
        // direct permissions with source KEYCLOAK. Memberships are synced next, and the result is
        // read back so it reflects both writes.
        setUserRoles(usuario, kcData.roleNames, AuthenticationSource.KEYCLOAK);
        syncUserGroupMemberships(usuario, kcData.userGroups);
        return resolveUserRolesFromDatabase(usuario);
    }

    @Override
    @NotNull
    public Set<RoleDTO> resolveAndSyncUserRolesFromKeycloak(int idUsuario) {
        // An unknown id raises USER_NOT_FOUND instead of returning an empty set.
        Usuario usuario = usuarioDAO.getById(idUsuario);
        if (usuario == null) {
            throw new ErrorCodeException(ErrorCode.USER_NOT_FOUND);
        }
        return resolveAndSyncUserRolesFromKeycloak(usuario);
    }

    // -------------------------------------------------------------------------
    // Private: Chamadas ao Keycloak

    private KcUserData fetchUserDataFromKeycloak(Usuario usuario) {
        // Returns null when the user does not exist in Keycloak, when the user's client roles come
        // back null, or on any exception. The caller then uses the database-only result. Only the
        // groups returned by getUserGroups are queried for roles, with one remote call per group.
        UUID keycloakId = usuario.getKeycloakId();
        try {
            if (!keycloakCoreService.userExistsById(keycloakId)) {
                return null;
            }

            List<RoleRepresentation> rawUserRoles = keycloakCoreService.getUserClientRoles(keycloakId);

            if (rawUserRoles == null) {
                return null;
            }

            // A mutable HashSet, because group roles are added to it below and duplicates merge.
            Set<String> userRoles = rawUserRoles.stream()
                    .map(RoleRepresentation::getName)
                    .collect(Collectors.toCollection(HashSet::new));

            List<GroupRepresentation> userGroups = keycloakCoreService.getUserGroups(keycloakId);
            // A null group list becomes empty. The membership sync then treats the user as having
            // no Keycloak groups and assigns the default group.
            if (userGroups == null) {
                userGroups = List.of();
            }

            for (GroupRepresentation group : userGroups) {
                List<RoleRepresentation> groupRoles = keycloakCoreService.getGroupClientRoles(group.getId());
                if (groupRoles != null) {
                    groupRoles.stream()
                            .map(RoleRepresentation::getName)
                            .forEach(userRoles::add);
                }
            }

            return new KcUserData(userRoles, userGroups);
        } catch (Exception e) {
            logger.error("Erro inesperado ao buscar dados do usuário {} no Keycloak. Usando permissões do banco.", usuario.getLogin(), e);
            return null;
        }
    }

    private void syncUserGroupMemberships(Usuario usuario, List<GroupRepresentation> kcUserGroups) {
        // Holds every local group keyed by its upper-case description, with the first row kept on
        // a duplicate key, so Keycloak group names can be matched after the same 40-character cut.
        Map<String, GrupoAcessoUsuario> dbGroupsByDescricao = grupoAcessoUsuarioDAO.findAll().stream()
                .collect(Collectors.toMap(
                        g -> g.getDescricao().toUpperCase(),
                        Function.identity(),
                        (existing, duplicate) -> existing
                ));

        Set<Integer> expectedGroupIds = new HashSet<>();
        for (GroupRepresentation kcGroup : kcUserGroups) {
            String groupName = kcGroup.getName();
            if (groupName == null || groupName.isBlank()) continue;

            String descricao = groupName.length() > 40 ? groupName.substring(0, 40) : groupName;
            GrupoAcessoUsuario dbGroup = dbGroupsByDescricao.get(descricao.toUpperCase());
            if (dbGroup == null) {
                logger.debug("GrupoAcessoUsuario não encontrado para KC group '{}'. Pulando sync de membership para usuário {}.",
                        groupName, usuario.getLogin());
                continue;
            }

            expectedGroupIds.add(dbGroup.getId());
        }

        List<br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo> usuarioGrupos =
                usuarioGrupoDAO.findUsuarioGruposByUsuario(usuario.getId());

        // Taken before any deletion and covering memberships of every source, so a DATABASE
        // membership that matches an expected group is not inserted a second time.
        Set<Integer> currentGroupIds = usuarioGrupos.stream()
                .map(ug -> ug.getId().getIdGrupoUsuario())
                .collect(Collectors.toSet());

        // Only KEYCLOAK-sourced memberships can be removed; DATABASE ones, such as the default
        // group, stay.
        List<br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo> groupsToRemove = usuarioGrupos.stream()
                .filter(ug -> ug.getFonte() == AuthenticationSource.KEYCLOAK)
                .filter(ug -> !expectedGroupIds.contains(ug.getId().getIdGrupoUsuario()))
                .toList();
        if (!groupsToRemove.isEmpty()) {
            usuarioGrupoDAO.deleteAllInBatch(groupsToRemove);
            // The batch delete runs as a bulk statement, so the removed entities are detached to
            // keep them from staying managed in the persistence context.
            groupsToRemove.forEach(usuarioGrupoDAO::detach);
            logger.debug("UsuarioGrupo removidos para usuário '{}': {} associações obsoletas", usuario.getLogin(), groupsToRemove.size());
        }

        // When Keycloak reports no groups, the default group is assigned instead and no Keycloak
        // memberships are added. If groups are reported but none match a local row, the expected
        // set is empty and neither happens.
        if (kcUserGroups.isEmpty()) {
            setDefaultSystemGroup(usuario);
            return;
        }

        LocalDateTime now = LocalDateTime.now();
        List<br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo> newUsuarioGrupos = expectedGroupIds.stream()
                .filter(groupId -> !currentGroupIds.contains(groupId))
                .map(groupId -> {
                    br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo userGroup =
                            new br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo();
                    userGroup.setId(new br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupoPK(usuario.getId(), groupId));
                    userGroup.setDatHorCadastro(now);
                    // Unlike other rows created here, the inserting user is the member's own id.
                    userGroup.setIdUsuarioIns(usuario.getId());
                    userGroup.setFonte(AuthenticationSource.KEYCLOAK);
                    return userGroup;
                })
                .toList();
        if (!newUsuarioGrupos.isEmpty()) {
            usuarioGrupoDAO.saveAll(newUsuarioGrupos);
            logger.debug("UsuarioGrupo criados para usuário '{}': {}", usuario.getLogin(), newUsuarioGrupos.size());
        }
    }

    private void setDefaultSystemGroup(Usuario user) {
        // A missing refcode value throws DEFAULT_KEYCLOAK_GROUP_NOT_DEFINED. This runs outside the
        // fetch's try block, so the exception reaches the caller of the user sync.
        Integer groupId = (Integer) Optional.ofNullable(coreService.getRefValueByName(null, TipoRefCode.KEYCLOAK_ID_GRUPO_PADRAO))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.DEFAULT_KEYCLOAK_GROUP_NOT_DEFINED));

        Optional<GrupoAcessoUsuario> groupOpt = grupoAcessoUsuarioDAO.findById(groupId);
        // A refcode pointing to a missing group only logs a warning and adds nothing.
        if (groupOpt.isEmpty()) {
            logger.warn("Grupo padrão com ID {} não encontrado no sistema. Verifique a refcode '{}'. Nenhum grupo será adicionado para o usuário {}.",
                    groupId, TipoRefCode.KEYCLOAK_ID_GRUPO_PADRAO.getRefName(), user.getLogin());
            return;
        }
        GrupoAcessoUsuario group = groupOpt.get();

        // Memberships are queried again because the deletions above may have changed them; the
        // group is added only if the user does not already have it.
        boolean precisaDoGrupoPadrao =
                usuarioGrupoDAO.findUsuarioGruposByUsuario(user.getId())
                        .stream().noneMatch(grupo -> grupo.getGrupoAcesso().getId().equals(groupId));

        if (precisaDoGrupoPadrao) {
            UsuarioGrupo userGroup = new UsuarioGrupo();
            userGroup.setId(new UsuarioGrupoPK(user.getId(), group.getId()));
            userGroup.setUsuario(user);
            userGroup.setGrupoAcesso(group);
            userGroup.setDatHorCadastro(LocalDateTime.now());
            userGroup.setIdUsuarioIns(SYSTEM_USER_ID);
            // Marked DATABASE so later Keycloak syncs, which only remove KEYCLOAK memberships,
            // keep it.
            userGroup.setFonte(AuthenticationSource.DATABASE);

            logger.debug("Nenhum grupo encontrado no JWT para usuário: {}, adicionando grupo {} (padrão configurado no sistema)",
                    user.getLogin(), group.getDescricao());
            usuarioGrupoDAO.saveGrupo(userGroup);
        }
    }

    @Override
    public void setUserRoles(Usuario usuario, Set<String> roleNames, AuthenticationSource authSource) {
        // Replaces the user's direct permissions with the given role names by diffing on
        // upper-case name. For example, current {A, B} and desired {b, c} delete A, keep B and add
        // C if a ModuloAcesso named C exists. Deletion ignores the permission's source.
        // Permissions whose module is null never enter the map, so they are never removed.
        Set<UsuarioPermissao> currentPermissions = usuarioPermissaoDAO.findByUsuario(usuario.getId());
        Map<String, UsuarioPermissao> currentByRoleName = currentPermissions.stream()
                .filter(up -> up.getModulo() != null)
                .collect(Collectors.toMap(
                        up -> up.getModulo().getNome().toUpperCase(),
                        Function.identity(),
                        (existing, duplicate) -> existing
                ));

        Set<String> desiredUpperNames = roleNames.stream()
                .map(String::toUpperCase)
                .collect(Collectors.toSet());

        Set<String> toRemove = new HashSet<>(currentByRoleName.keySet());
        toRemove.removeAll(desiredUpperNames);
        for (String roleName : toRemove) {
            usuarioPermissaoDAO.delete(currentByRoleName.get(roleName));
        }

        Set<String> toAdd = new HashSet<>(desiredUpperNames);
        toAdd.removeAll(currentByRoleName.keySet());

        // The lookup is given the names in their original case, and the results are keyed in upper
        // case to match the entries in toAdd.
        Map<String, ModuloAcesso> modulosByUpperName = moduloAcessoDAO.findAllByNomes(roleNames).stream()
                .collect(Collectors.toMap(
                        m -> m.getNome().toUpperCase(),
                        Function.identity(),
                        (existing, duplicate) -> existing
                ));

        for (String roleName : toAdd) {
            ModuloAcesso modulo = modulosByUpperName.get(roleName);
            // Role names without a ModuloAcesso row are skipped, so the added count in the log
            // below can be larger than the number of rows saved.
            if (modulo == null) {
                logger.debug("Role '{}' não encontrada como ModuloAcesso. Ignorando sync para usuário {}.", roleName, usuario.getLogin());
                continue;
            }

            UsuarioPermissao permissao = new UsuarioPermissao();
            permissao.setId(new UsuarioPermissaoPK(usuario.getId(), modulo.getId()));
            permissao.setDatHorCadastro(LocalDateTime.now());
            permissao.setIdUsuarioIns(SYSTEM_USER_ID);
            permissao.setFonte(authSource);
            usuarioPermissaoDAO.save(permissao);
        }

        logger.debug("Permissões do usuário {} setadas para {}: {} adicionadas, {} removidas",
                usuario.getLogin(), desiredUpperNames, toAdd.size(), toRemove.size());
    }

    /**
     * Carries the user's merged client-role names and direct Keycloak groups from the fetch to the
     * two sync steps.
     */
    private record KcUserData(Set<String> roleNames, List<GroupRepresentation> userGroups) {}
}
