/*
 * Authenticates logins against the local database and changes passwords stored there.
 * `authenticate` loads the user by login, hashes the submitted password with MD5 and looks up a
 * profile that matches both the login and the hash. An unknown login raises
 * `AuthenticationNotApplicableException` and a hash mismatch raises `CredentialsInvalidException`.
 * Only after those checks does it test inactivity and resolve roles from the database alone. Both
 * password-change methods hash the new password the same way and overwrite the stored hash on the
 * user's profile.
 */
package br.gov.torletix.sgctt.services.security;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioPerfil;
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO;
import br.gov.torletix.sgctt.seguranca.AuthenticationSource;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioPerfilDAO;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Set;

import lombok.AllArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Provider de autenticação via banco de dados local (prioridade 2).
 * <p>
 * Senha verificada via hash MD5 no perfil do usuário.
 */
@Component
@Order(2)
@AllArgsConstructor
public class DatabaseAuthenticationProvider implements AuthenticationProvider {

    private static final Logger logger = LoggerFactory.getLogger(DatabaseAuthenticationProvider.class);

    private final UsuarioDAO usuarioDAO;
    private final UsuarioPerfilDAO usuarioPerfilDAO;
    private final SegurancaService segurancaService;
    private final AuthorizationResolver authorizationResolver;

    @Override
    public AuthenticationSource getSource() {
        return AuthenticationSource.DATABASE;
    }

    /**
     * The `noRollbackFor` setting means the not-applicable exception thrown for an unknown login
     * does not mark the surrounding transaction for rollback.
     */
    @Override
    @Transactional(noRollbackFor = AuthenticationNotApplicableException.class)
    public AuthenticationResult authenticate(@NotNull String username, @NotNull String password,
                                              @NotNull HttpServletRequest request) {
        Usuario user = usuarioDAO.getByLoginFetchGruposAndEmpresas(username);

        if (user == null) {
            throw new AuthenticationNotApplicableException(
                    "Usuário '" + username + "' não encontrado no banco de dados");
        }

        String md5Hash = segurancaService.transformToMD5(password);
        // This lookup is the password check itself: a null result means no profile has this login
        // together with this hash.
        UsuarioPerfil perfil = usuarioPerfilDAO.getByAuthentication(username, md5Hash);

        if (perfil == null) {
            throw new CredentialsInvalidException(
                    "Senha incorreta para usuário do banco: " + username);
        }

        // Inactivity is checked only after the password matches, so an inactive account with a
        // wrong password gets the credentials error, not the inactivity one.
        segurancaService.requireNonInativoUser(user);

        // Papéis resolvidos apenas a partir do banco de dados
        Set<RoleDTO> roles = authorizationResolver.resolveUserRolesFromDatabase(user);

        logger.debug("Autenticação via DB bem-sucedida para '{}'", username);
        // The last argument is 0 here, whereas the Keycloak provider passes the token lifetime
        // that Keycloak returned.
        return new AuthenticationResult(user, roles, AuthenticationSource.DATABASE, 0L);
    }

    // =========================================================================
    // Alteração de senha
    // =========================================================================

    @Override
    @Transactional(noRollbackFor = UserNotFoundException.class)
    public void changePassword(@NotNull Usuario usuario, @NotNull String newPassword) throws UserNotFoundException {
        String md5Hash = segurancaService.transformToMD5(newPassword);

        // The profile is found by user id, and a missing profile raises `IllegalStateException`
        // rather than the declared `UserNotFoundException`.
        UsuarioPerfil perfil = usuarioPerfilDAO.getExtensaoPerfilByIdUsuario(usuario.getId())
                .orElseThrow(() -> new IllegalStateException(
                        "Usuário '" + usuario.getLogin() + "' não possui perfil associado."));

        perfil.setSenha(md5Hash);
        usuarioPerfilDAO.save(perfil);
        logger.debug("Senha alterada via DB para '{}'", usuario.getLogin());
    }

    @Override
    @Transactional(noRollbackFor = UserNotFoundException.class)
    public void changePasswordAdmin(@NotNull Usuario adminUser, int targetUserId,
                                     @NotNull String newPassword) throws UserNotFoundException {
        // `getById` signals absence with null, which is turned into `UserNotFoundException`.
        Usuario targetUser = usuarioDAO.getById(targetUserId);
        if (targetUser == null) {
            throw new UserNotFoundException("Usuário não encontrado: " + targetUserId);
        }
        // The profile comes from the user's own association, not from a DAO query as in
        // `changePassword`.
        UsuarioPerfil targetUserPerfil = targetUser.getPerfil();
        if (targetUserPerfil == null) {
            throw new IllegalStateException(
                    "Usuário '" + targetUser.getLogin() + "' não possui perfil associado.");
        }

        String md5Hash = segurancaService.transformToMD5(newPassword);
        targetUserPerfil.setSenha(md5Hash);
        usuarioPerfilDAO.save(targetUserPerfil);
        logger.debug("Usuário '{}' alterou a senha do usuário '{}' (DB)",
                adminUser.getLogin(), targetUser.getLogin());
    }
}
