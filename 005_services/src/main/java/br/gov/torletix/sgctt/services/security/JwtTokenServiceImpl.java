package br.gov.torletix.sgctt.services.security;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO;
import br.gov.torletix.sgctt.seguranca.AuthenticationSource;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Signs the application's own tokens with HS256 and sigescantt.jwt.secret, the same key the
 * resource server's JwtDecoder checks. The subject is the user id; "roles" holds the user's role
 * names from the database, "auth_source" the login backend, and "token_type" tells access and
 * refresh tokens apart. Each token gets its own id, so two logins never share a token string.
 */
@Service
@RequiredArgsConstructor
public class JwtTokenServiceImpl implements JwtTokenService {

    private static final String CLAIM_ROLES = "roles";
    private static final String CLAIM_AUTH_SOURCE = "auth_source";
    private static final String CLAIM_TOKEN_TYPE = "token_type";

    private final AuthorizationResolver authorizationResolver;

    @Value("${sigescantt.jwt.secret}")
    private String jwtSecret;

    @Value("${sigescantt.jwt.refresh-token-expiration-seconds}")
    private long refreshTokenExpiration;

    @Override
    public String generateAccessToken(Usuario user, AuthenticationSource source, long expiresIn) {
        List<String> roles = authorizationResolver.resolveUserRolesFromDatabase(user).stream()
            .map(RoleDTO::getName)
            .toList();

        return buildToken(user, source, "access", expiresIn)
            .claim(CLAIM_ROLES, roles)
            .compact();
    }

    @Override
    public String generateRefreshToken(Usuario user, AuthenticationSource source) {
        return buildToken(user, source, "refresh", refreshTokenExpiration).compact();
    }

    @Override
    public Claims parseToken(String token) {
        return Jwts.parser()
            .verifyWith(signingKey())
            .build()
            .parseSignedClaims(token)
            .getPayload();
    }

    private JwtBuilder buildToken(Usuario user, AuthenticationSource source, String tokenType, long expiresIn) {
        Instant now = Instant.now();
        return Jwts.builder()
            .id(UUID.randomUUID().toString())
            .subject(String.valueOf(user.getId()))
            .claim(CLAIM_AUTH_SOURCE, source.getCode())
            .claim(CLAIM_TOKEN_TYPE, tokenType)
            .issuedAt(Date.from(now))
            .expiration(Date.from(now.plusSeconds(expiresIn)))
            .signWith(signingKey(), Jwts.SIG.HS256);
    }

    private SecretKey signingKey() {
        return new SecretKeySpec(jwtSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
    }
}
