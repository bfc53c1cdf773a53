/*
 * Handles login, token refresh, logout, password changes and role assignment by dispatching to a
 * database-backed or a Keycloak-backed provider. authenticate picks a provider from the user's
 * stored type or from a Keycloak lookup, turns its result into access and refresh JWTs, registers
 * a session and sets the Spring security context. refreshToken rebuilds both tokens from a refresh
 * token's claims, with roles read from the database. Password changes go to both providers. Roles
 * go to Keycloak only when the user exists there, and to the database every time. The routing map
 * is filled in init after injection and is empty before that.
 */
package br.gov.torletix.sgctt.services.security;

import br.gov.torletix.sgctt.core.beans.seguranca.DTOs.RefreshTokenResponseDTO;
import br.gov.torletix.sgctt.core.beans.seguranca.DTOs.TokenResponseDTO;
import br.gov.torletix.sgctt.core.beans.seguranca.TipoUsuario;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresa;
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO;
import br.gov.torletix.sgctt.seguranca.AuthenticationSource;
import br.gov.torletix.sgctt.seguranca.ModuloAcesso;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.dao.seguranca.ModuloAcessoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioEmpresaDAO;
import br.gov.torletix.sgctt.services.keycloak.CustomAuthentication;
import br.gov.torletix.sgctt.services.keycloak.KeycloakCoreService;

import io.jsonwebtoken.Claims;

import jakarta.annotation.PostConstruct;
import jakarta.servlet.http.HttpServletRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@RequiredArgsConstructor
public class AuthenticationServiceImpl implements AuthenticationService {

    private static final Logger logger = LoggerFactory.getLogger(AuthenticationServiceImpl.class);

    /**
     * Routing from user type to provider, filled once in init; Lombok leaves this initialized
     * field out of the generated constructor. Types missing from the map fall through to the
     * probing in findUserAuthProvider.
     */
    private final Map<TipoUsuario, AuthenticationProvider> authenticationProvidersByTipoUsuario = new HashMap<>();
    private final DatabaseAuthenticationProvider databaseAuthenticationProvider;
    private final KeycloakAuthenticationProvider keycloakAuthenticationProvider;
    private final KeycloakCoreService keycloakCoreService;
    private final JwtTokenService jwtTokenService;
    private final SegurancaService segurancaService;
    private final AuthorizationResolver authorizationResolver;
    private final UsuarioDAO usuarioDAO;
    private final ModuloAcessoDAO moduloAcessoDAO;
    private final UsuarioEmpresaDAO usuarioEmpresaDAO;

    /**
     * Fallback access-token lifetime in seconds, and the only lifetime used on refresh. It is
     * injected by field because it is not final, so it is not a constructor argument.
     */
    @Value("${sigescantt.jwt.access-token-expiration-seconds}")
    private long defaultAccessTokenExpiration;

    /**
     * Runs after constructor injection, so the providers placed here are already set. ANTT users
     * go to Keycloak, and the other three types go to the database provider.
     */
    @PostConstruct
    private void init() {
        authenticationProvidersByTipoUsuario.put(TipoUsuario.ANTT, keycloakAuthenticationProvider);
        authenticationProvidersByTipoUsuario.put(TipoUsuario.ACESSO_NORMAL, databaseAuthenticationProvider);
        authenticationProvidersByTipoUsuario.put(TipoUsuario.CONCESSIONARIA, databaseAuthenticationProvider);
        authenticationProvidersByTipoUsuario.put(TipoUsuario.VERIFICADOR_INDEPENDENTE, databaseAuthenticationProvider);
    }

    @Override
    public TokenResponseDTO authenticate(String username, String password, HttpServletRequest request) {
        // The catalog sync runs on every login attempt, before a provider is chosen, even when the
        // credentials later fail.
        authorizationResolver.syncGlobalCatalogFromKeycloak();

        AuthenticationProvider provider = findUserAuthProvider(username);

        // Null only when the login is neither a known database user nor a Keycloak username.
        if (provider == null) {
            throw new ErrorCodeException(ErrorCode.USER_AUTH_PROVIDER_NOT_FOUND);
        }

        try {
            AuthenticationResult result = provider.authenticate(username, password, request);

            // A positive Keycloak lifetime wins, so 300 gives a 300-second token. A value of 0 or
            // less falls back to the configured default.
            long expirationSeconds = result.keycloakExpiresIn() > 0 ? result.keycloakExpiresIn() : defaultAccessTokenExpiration;

            Set<String> roles = result.roles().stream()
                .map(RoleDTO::getName)
                .collect(Collectors.toSet());

            String accessToken = jwtTokenService.generateAccessToken(
                result.usuario(), result.authSource(), expirationSeconds);
            String refreshToken = jwtTokenService.generateRefreshToken(
                result.usuario(), result.authSource());

            // The session is tied to the new access token, so the token must be generated before
            // this call.
            segurancaService.createSession(request, result.usuario(), accessToken);

            // Only role names reach the security context, taken from the same set that is returned
            // to the client.
            SecurityContextHolder.getContext().setAuthentication(
                CustomAuthentication.fromStringAuthorities(result.usuario(), roles));

            List<UsuarioEmpresa> empresas = usuarioEmpresaDAO.findEmpresasByUsuario(result.usuario().getId());

            return new TokenResponseDTO(accessToken, expirationSeconds, refreshToken,
                empresas.stream().map(UsuarioEmpresa::getEmpresa).toList(), roles);

        } catch (AuthenticationNotApplicableException e) {
            // Both failure kinds become the same INCORRECT_CREDENTIALS error, so a caller cannot
            // tell an inapplicable provider from a wrong password; only the debug log differs. Any
            // other exception from the provider propagates unchanged.
            logger.debug("Provider '{}' não aplicável para '{}': {}", provider.getSource(), username, e.getMessage());
            throw new ErrorCodeException(ErrorCode.INCORRECT_CREDENTIALS);
        } catch (CredentialsInvalidException e) {
            logger.debug("Provider '{}' rejeitou credenciais para '{}'", provider.getSource(), username);
            throw new ErrorCodeException(ErrorCode.INCORRECT_CREDENTIALS);
        }
    }

    @Override
    public RefreshTokenResponseDTO refreshToken(String refreshToken, HttpServletRequest request) {
        Claims claims;
        // Any parse failure, whatever its type, is reported as REFRESH_TOKEN_INVALID.
        try {
            claims = jwtTokenService.parseToken(refreshToken);
        } catch (Exception e) {
            throw new ErrorCodeException(ErrorCode.REFRESH_TOKEN_INVALID);
        }

        String tokenType = claims.get("token_type", String.class);
        // Rejects a token whose token_type claim is missing or is anything other than refresh, so
        // an access token cannot be used here.
        if (!"refresh".equals(tokenType)) {
            throw new ErrorCodeException(ErrorCode.REFRESH_TOKEN_INVALID);
        }

        // The subject claim is parsed as the integer user id used for the lookup below.
        int userId = Integer.parseInt(claims.getSubject());
        String authSourceCode = claims.get("auth_source", String.class);
        // The auth source is carried over from the old token into both new tokens, and a null
        // result is rejected.
        AuthenticationSource authSource = AuthenticationSource.fromCode(authSourceCode);
        if (authSource == null) {
            throw new ErrorCodeException(ErrorCode.REFRESH_TOKEN_INVALID);
        }

        Usuario usuario = usuarioDAO.getById(userId);
        if (usuario == null) {
            throw new ErrorCodeException(ErrorCode.USER_NOT_FOUND);
        }

        // Resolve user roles for the response
        Set<String> roles = authorizationResolver.resolveUserRolesFromDatabase(usuario)
            .stream()
            .map(RoleDTO::getName)
            .collect(Collectors.toSet());

        // invalidateUserSessions is called for the user as a whole, not only for the session of
        // this refresh token, and it runs before the new session is created.
        segurancaService.invalidateUserSessions(usuario);

        // Always uses the configured lifetime, unlike authenticate, which may take Keycloak's.
        String newAccessToken = jwtTokenService.generateAccessToken(
            usuario, authSource, defaultAccessTokenExpiration);
        String newRefreshToken = jwtTokenService.generateRefreshToken(
            usuario, authSource);

        segurancaService.createSession(request, usuario, newAccessToken);

        RefreshTokenResponseDTO response = new RefreshTokenResponseDTO();
        response.setToken(newAccessToken);
        response.setExpiresIn(defaultAccessTokenExpiration);
        response.setRefreshToken(newRefreshToken);
        response.setPermissoes(roles);

        return response;
    }

    @Override
    public void logout(HttpServletRequest request) {
        segurancaService.logoutByToken(request);
    }

    @Override
    public void changePassword(Usuario usuario, String newPassword) {
        // Both backends are tried in turn. A UserNotFoundException from either is logged and
        // skipped, so a user present in only one store still gets the change. Any other exception
        // from the database step stops the method before Keycloak is tried.
        try {
            databaseAuthenticationProvider.changePassword(usuario, newPassword);
        } catch (UserNotFoundException e) {
            logger.debug("Usuário '{}' não encontrado no banco de dados, ignorando: {}", usuario.getLogin(), e.getMessage());
        }

        try {
            keycloakAuthenticationProvider.changePassword(usuario, newPassword);
        } catch (UserNotFoundException e) {
            logger.debug("Usuário '{}' não encontrado no Keycloak, ignorando: {}", usuario.getLogin(), e.getMessage());
        }
    }

    @Override
    public void changePasswordAdmin(Usuario adminUser, int targetUserId, String newPassword) {
        // The admin check runs before either provider is called.
        segurancaService.requireAdminUser(adminUser);

        try {
            databaseAuthenticationProvider.changePasswordAdmin(adminUser, targetUserId, newPassword);
        } catch (UserNotFoundException e) {
            logger.debug("Usuário ID {} não encontrado no banco de dados, ignorando: {}", targetUserId, e.getMessage());
        }

        try {
            keycloakAuthenticationProvider.changePasswordAdmin(adminUser, targetUserId, newPassword);
        } catch (UserNotFoundException e) {
            logger.debug("Usuário ID {} não encontrado no Keycloak, ignorando: {}", targetUserId, e.getMessage());
        }
    }

    @Override
    public List<RoleDTO> setUserRoles(Set<String> desiredRoles, int idUsuario) {
        Usuario usuario = segurancaService.getUsuarioById(idUsuario);
        if (usuario == null) {
            throw new ErrorCodeException(ErrorCode.USER_NOT_FOUND);
        }

        // The sync runs before the module lookup, so the requested names are checked against the
        // catalog as it stands after syncing.
        authorizationResolver.syncGlobalCatalogFromKeycloak();

        List<ModuloAcesso> desiredModulos = moduloAcessoDAO.findAllByNomes(desiredRoles);

        // Example: desired {A, B}, with only A found, leaves {B}. B is passed as the %roles%
        // argument, and the method stops before any roles are changed.
        Set<String> missingDesiredRoles = new HashSet<>(desiredRoles);
        missingDesiredRoles.removeAll(desiredModulos.stream().map(ModuloAcesso::getNome).collect(Collectors.toSet()));

        if (!missingDesiredRoles.isEmpty()) {
            throw new ErrorCodeException(ErrorCode.ROLES_NOT_FOUND, "%roles%", String.join(", ", missingDesiredRoles));
        }

        // Keycloak is updated only when the user has a Keycloak id that Keycloak still reports as
        // existing.
        if (usuario.getKeycloakId() != null && keycloakCoreService.userExistsById(usuario.getKeycloakId())) {
            keycloakCoreService.setUserRoles(desiredRoles, usuario.getKeycloakId());
        }

        // The database roles are set in every case and tagged with the DATABASE source.
        authorizationResolver.setUserRoles(usuario, desiredRoles, AuthenticationSource.DATABASE);

        // The response is built from the module rows found, with name and description, rather than
        // from the raw requested names.
        return desiredModulos.stream()
            .map(modulo -> new RoleDTO(modulo.getNome(), modulo.getDescricao()))
            .toList();
    }

    /**
     * The checks run in order. A database user whose type maps to a provider uses that provider.
     * Otherwise, a username known to Keycloak uses Keycloak. Otherwise, an existing database user
     * falls back to the database provider, and an unknown login gives null. Example: a database
     * user whose type does not resolve but who exists in Keycloak is authenticated by Keycloak.
     */
    private AuthenticationProvider findUserAuthProvider(String username) {
        Usuario usuario = usuarioDAO.getByLogin(username);

        if (usuario != null) {
            TipoUsuario tipoUsuario = TipoUsuario.fromString(usuario.getTipo());
            AuthenticationProvider provider = tipoUsuario != null ? authenticationProvidersByTipoUsuario.get(tipoUsuario) : null;

            if (provider != null) {
                return provider;
            }
        }

        if (keycloakCoreService.userExistsByUsername(username)) {
            return keycloakAuthenticationProvider;
        }

        if (usuario != null) {
            return databaseAuthenticationProvider;
        }

        return null;
    }
}
