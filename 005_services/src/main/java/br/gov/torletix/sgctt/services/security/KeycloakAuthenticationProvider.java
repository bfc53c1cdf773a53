/*
 * Authenticates logins against Keycloak and mirrors each Keycloak identity into the local user
 * tables. `authenticate` first asks Keycloak whether the username exists, then requests tokens
 * with the password and decodes the access token. It creates or updates the local `Usuario` from
 * the token claims and ensures the user is linked to the agency company. It then rejects inactive
 * users, reloads the user with its groups and companies, and resolves roles while syncing them
 * from Keycloak. Password changes are sent to Keycloak by the user's Keycloak id, with any caller
 * transaction suspended.
 */
package br.gov.torletix.sgctt.services.security;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.TipoUsuario;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresaPK;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioPerfil;
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO;
import br.gov.torletix.sgctt.seguranca.AuthenticationSource;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioEmpresaDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioPerfilDAO;
import br.gov.torletix.sgctt.services.keycloak.KeycloakCoreService;
import br.gov.torletix.sgctt.services.keycloak.KeycloakTokenResponse;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.NotFoundException;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.annotation.Order;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Component
@RequiredArgsConstructor
@Order(1)
@Transactional
public class KeycloakAuthenticationProvider implements AuthenticationProvider {

    private static final Logger logger = LoggerFactory.getLogger(KeycloakAuthenticationProvider.class);

    private final KeycloakCoreService keycloakCoreService;
    private final AuthorizationResolver authorizationResolver;
    private final UsuarioDAO usuarioDAO;
    private final UsuarioEmpresaDAO usuarioEmpresaDAO;
    private final EmpresaDAO empresaDAO;
    private final SegurancaService segurancaService;
    private final UsuarioPerfilDAO usuarioPerfilDAO;

    @Autowired
    @Qualifier("keycloakInternalDecoder")
    private JwtDecoder keycloakInternalDecoder;

    @Override
    public AuthenticationSource getSource() {
        return AuthenticationSource.KEYCLOAK;
    }

    @Override
    @Transactional(noRollbackFor = AuthenticationNotApplicableException.class)
    public AuthenticationResult authenticate(@NotNull String username, @NotNull String password,
                                              @NotNull HttpServletRequest request) {
        // Verifica se o usuário existe no Keycloak antes de tentar autenticar
        boolean existsInKc;
        // Any failure of the existence check is reported as not applicable, so Keycloak being
        // unreachable is treated the same as the user being unknown there.
        try {
            existsInKc = keycloakCoreService.userExistsByUsername(username);
        } catch (Exception e) {
            logger.warn("Keycloak indisponível para verificar usuário '{}': {}", username, e.getMessage());
            throw new AuthenticationNotApplicableException("Keycloak indisponível");
        }

        if (!existsInKc) {
            throw new AuthenticationNotApplicableException(
                    "Usuário '" + username + "' não encontrado no Keycloak");
        }

        // Only `NotAuthorizedException` is translated below; failures from decoding, syncing or
        // role resolution propagate unchanged.
        try {
            KeycloakTokenResponse keycloakTokenResponse = keycloakCoreService.authenticateUser(username, password);

            // The claims of this decoded token are the only source for the local sync that
            // follows.
            Jwt jwt = keycloakInternalDecoder.decode(keycloakTokenResponse.accessToken());

            Usuario existingUser = usuarioDAO.getByLoginFetchGruposAndEmpresas(username);
            Usuario user = syncUserFromKeycloakJwt(jwt, existingUser);

            segurancaService.requireNonInativoUser(user);

            // The user is reloaded after the sync so that role resolution sees fetched groups and
            // companies, including an agency link saved moments ago.
            user = usuarioDAO.getByLoginFetchGruposAndEmpresas(user.getLogin());

            Set<RoleDTO> roles = authorizationResolver.resolveAndSyncUserRolesFromKeycloak(user);

            // The expiry passed on is the `expiresIn` value from Keycloak's token response.
            return new AuthenticationResult(
                    user,
                    roles,
                    AuthenticationSource.KEYCLOAK,
                    keycloakTokenResponse.expiresIn());

        } catch (NotAuthorizedException e) {
            logger.debug("Keycloak rejeitou credenciais para '{}'", username);
            throw new CredentialsInvalidException(
                    "Senha incorreta para usuário Keycloak: " + username);
        }
    }

    /**
     * Sincroniza localmente o usuário com base no token do Keycloak.
     * Cria o usuário se ele não existir, e atualiza dados se estiverem desatualizados.
     */
    private Usuario syncUserFromKeycloakJwt(Jwt jwt, Usuario user) {
        Map<String, Object> claims = jwt.getClaims();

        String keycloakIdStr = getRequiredClaim(claims, "sub");
        String username = getRequiredClaim(claims, "preferred_username");
        String email = getRequiredClaim(claims, "email");
        String name = getRequiredClaim(claims, "name");

        // `UUID.fromString` throws `IllegalArgumentException` when the `sub` claim is not in UUID
        // form.
        UUID keycloakId = UUID.fromString(keycloakIdStr);

        if (user == null) {
            logger.debug("Usuário '{}' não existe localmente, criando...", username);

            // The id is taken explicitly from the DAO before saving.
            Integer userId = usuarioDAO.getNextId();
            Usuario newUser = new Usuario();
            newUser.setId(userId);
            newUser.setLogin(username);
            newUser.setEmail(email);
            newUser.setNome(name);
            newUser.setKeycloakId(keycloakId);
            newUser.setDatHorCadastro(LocalDateTime.now());
            newUser.setTipo(TipoUsuario.ANTT.getCode());

            user = usuarioDAO.save(newUser);

            // The profile is created after the save so that it can reference the new user's id.
            createUserProfile(user);

            logger.info("Novo usuário criado: {}", username);

        } else {

            boolean changed = false;

            if (!keycloakId.equals(user.getKeycloakId())) {
                user.setKeycloakId(keycloakId);
                changed = true;
            }

            // The three fields are replaced together whenever any one differs. For example, if
            // only the email changed, name, email and login are all set and the change time is
            // stamped. A change to the Keycloak id alone does not update the change time.
            if (!Objects.equals(user.getNome(), name) ||
                    !Objects.equals(user.getEmail(), email) ||
                    !Objects.equals(user.getLogin(), username)) {

                user.setNome(name);
                user.setEmail(email);
                user.setLogin(username);
                user.setDatHorAlteracao(LocalDateTime.now());

                changed = true;
            }

            // The user is saved only when something changed, so a login with matching data writes
            // nothing to the user row.
            if (changed) {
                usuarioDAO.save(user);
            }
        }

        // This runs on every login for both new and existing users, so a missing agency company
        // makes every Keycloak login fail with `AGENCIA_NOT_DEFINED`.
        Empresa agencia = empresaDAO.getAgencia()
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.AGENCIA_NOT_DEFINED));

        // The agency link is created only when absent, so repeated logins do not add duplicate
        // links.
        Optional<UsuarioEmpresa> hasAgencia = usuarioEmpresaDAO.findUserHasAgencia(user.getId(), agencia.getId());
        if (hasAgencia.isEmpty()) {
            UsuarioEmpresa ue = new UsuarioEmpresa();
            ue.setId(new UsuarioEmpresaPK(user.getId(), agencia.getId()));
            ue.setDatHorCadastro(LocalDateTime.now());
            ue.setIdUsuarioIns(1);
            // The managed link is reused by later fetch joins in this transaction, so its read-only
            // association must already point at the company.
            ue.setEmpresa(agencia);

            usuarioEmpresaDAO.save(ue);
        }

        return user;
    }

    private void createUserProfile(Usuario user) {
        UsuarioPerfil perfil = new UsuarioPerfil();
        perfil.setIdUsuario(user.getId());
        perfil.setSenha(segurancaService.transformToMD5("<DEFAULT_PASSWORD>"));
        // A new profile starts not blocked, not an administrator and active. Its expiry is set six
        // months from creation.
        perfil.setBloqueado(0);
        perfil.setAdministrador(0);
        perfil.setInativo(0);
        perfil.setDatHorExpiracao(LocalDateTime.now().plusMonths(6));

        // Flushing writes the profile to the database immediately, before the in-memory user is
        // pointed at it.
        usuarioPerfilDAO.saveAndFlush(perfil);

        user.setPerfil(perfil);
    }

    /**
     * A claim counts as missing when it is absent, null, or whose text is empty or only
     * whitespace. Non-string claim values are returned through `toString`.
     */
    private String getRequiredClaim(Map<String, Object> claims, String claimName) {
        Object value = claims.get(claimName);
        if (value == null || !StringUtils.hasText(value.toString())) {
            throw new ErrorCodeException(ErrorCode.MISSING_JWT_CLAIM, "%claim%", claimName);
        }
        return value.toString();
    }

    // =========================================================================
    // Alteração de senha
    // =========================================================================

    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void changePassword(@NotNull Usuario usuario, @NotNull String newPassword) throws UserNotFoundException {
        // `NOT_SUPPORTED` suspends any caller transaction, so the Keycloak call runs outside it. A
        // user with no Keycloak id fails here before Keycloak is contacted.
        if (usuario.getKeycloakId() == null) {
            throw new UserNotFoundException("Usuário '" + usuario.getLogin() + "' não possui ID Keycloak");
        }

        // A Keycloak `NotFoundException` is translated into `UserNotFoundException`, so callers
        // handle a single exception type for unknown users.
        try {
            keycloakCoreService.changeKeycloakPassword(usuario.getKeycloakId(), newPassword);
        } catch (NotFoundException e) {
            throw new UserNotFoundException("Usuário '" + usuario.getLogin() + "' não encontrado no Keycloak");
        }
    }

    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void changePasswordAdmin(@NotNull Usuario adminUser, int targetUserId,
                                     @NotNull String newPassword) throws UserNotFoundException {
        // The local user is needed first, since the target's Keycloak id is read from the local
        // record.
        Usuario targetUser = usuarioDAO.findById(targetUserId)
                .orElseThrow(() -> new UserNotFoundException("Usuário com ID " + targetUserId + " não encontrado"));

        if (targetUser.getKeycloakId() == null) {
            throw new UserNotFoundException("Usuário com ID " + targetUserId + " não possui ID Keycloak");
        }

        try {
            keycloakCoreService.changeKeycloakPassword(targetUser.getKeycloakId(), newPassword);
        } catch (NotFoundException e) {
            throw new UserNotFoundException("Usuário ID " + targetUserId + " não encontrado no Keycloak");
        }
    }
}
