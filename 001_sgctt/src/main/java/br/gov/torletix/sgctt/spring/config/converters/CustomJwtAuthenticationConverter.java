/*
 * Turns a decoded JWT into the application's authentication object. Each entry of the "roles"
 * claim becomes an authority prefixed with "ROLE_", and the numeric subject is loaded as a user.
 * The raw token must also belong to an existing user session. Any failure becomes a
 * BadCredentialsException, an authentication exception, so the token is not accepted.
 */
package br.gov.torletix.sgctt.spring.config.converters;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.keycloak.CustomAuthentication;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.oauth2.jwt.Jwt;

@AllArgsConstructor
public class CustomJwtAuthenticationConverter implements Converter<Jwt, AbstractAuthenticationToken> {

    /**
     * This is supplied by the constructor, which SecurityConfig calls directly with `new`, because
     * this class is not a bean itself.
     */
    private final SegurancaService segurancaService;

    @Override
    public AbstractAuthenticationToken convert(@NotNull Jwt jwt) {
        // 1. Extrai authorities/roles do JWT
        Collection<GrantedAuthority> authorities = extractAuthorities(jwt);
        CustomAuthentication customAuthentication;

        // The user lookup and the session check both throw before any authentication object is
        // built, so a half-valid token never yields a CustomAuthentication.
        Usuario usuario = getUsuario(jwt);
        // Authorities come only from the token claim, not from anything stored for the loaded
        // user.
        customAuthentication = new CustomAuthentication(usuario, authorities);
        return customAuthentication;
    }

    private Collection<GrantedAuthority> extractAuthorities(Jwt jwt) {
        // Extrai roles do JWT (assumindo claim "roles" é array de strings)
        List<String> roles = jwt.getClaimAsStringList("roles");
        // A missing claim and an empty list both give no authorities, so the user still
        // authenticates but passes no role check. Example: ["ADMIN","OPER"] gives ROLE_ADMIN and
        // ROLE_OPER.
        if (roles == null || roles.isEmpty()) {
            return Collections.emptyList();
        }
        return roles.stream()
                .map(role -> new SimpleGrantedAuthority("ROLE_" + role))
                .collect(Collectors.toList());
    }

    private Usuario getUsuario(@NotNull Jwt jwt) {
        int userId;
        try {
            // The subject must be a decimal int: "42" gives 42. A null subject, "abc" and
            // "3000000000" (beyond int range) all throw NumberFormatException.
            userId = Integer.parseInt(jwt.getSubject());
        } catch (NumberFormatException e) {
            throw new BadCredentialsException("Claim 'sub' inválido no token JWT.");
        }

        Usuario usuario;
        usuario = segurancaService.getUsuarioById(userId);
        if (usuario == null) {
            throw new BadCredentialsException(ErrorCode.USER_NOT_FOUND.getMessage());
        }

        try {
            // The returned session is discarded, because the call only proves that this exact
            // token string has a session. Running it after the user check means a missing user
            // reports USER_NOT_FOUND first.
            this.segurancaService.getSessaoUsuarioByToken(jwt.getTokenValue());
        } catch (ErrorCodeException ignored) {
            throw new BadCredentialsException(ErrorCode.USER_SESSION_NOT_FOUND.getMessage());
        }

        return usuario;
    }
}
