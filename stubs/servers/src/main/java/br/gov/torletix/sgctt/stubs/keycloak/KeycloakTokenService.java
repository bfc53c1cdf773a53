package br.gov.torletix.sgctt.stubs.keycloak;

import java.text.ParseException;
import java.time.Instant;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.KeyUse;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import org.keycloak.representations.idm.ClientRepresentation;
import org.keycloak.representations.idm.UserRepresentation;
import org.springframework.stereotype.Component;

/**
 * Stands in for Keycloak's realm keys and token issuing: one RS256 key pair made at start-up,
 * published as the realm's JWKS, signing access tokens with the claims the web app reads (sub,
 * preferred_username, email, name) and checking the bearer tokens sent to the admin API.
 */
@Component
public class KeycloakTokenService {

    private final RSAKey key;
    private final int lifespanSeconds;

    public KeycloakTokenService(KeycloakStubProperties props) throws JOSEException {
        // The key pair is made anew at each start, so tokens signed and JWKS published by an
        // earlier run no longer verify; Keycloak instead keeps a realm's keys across restarts.
        this.key = new RSAKeyGenerator(2048).keyUse(KeyUse.SIGNATURE).algorithm(JWSAlgorithm.RS256)
                .keyID(UUID.randomUUID().toString()).generate();
        this.lifespanSeconds = props.tokenLifespanSeconds();
    }

    public int lifespanSeconds() {
        return lifespanSeconds;
    }

    public Map<String, Object> jwks() {
        return new JWKSet(key.toPublicJWK()).toJSONObject(true);
    }

    /** A user's token (password grant). */
    public String userToken(String issuer, ClientRepresentation client, UserRepresentation user) throws JOSEException {
        String name = String.join(" ",
                user.getFirstName() == null ? "" : user.getFirstName(),
                user.getLastName() == null ? "" : user.getLastName()).trim();
        return sign(claims(issuer, client, user.getId(), user.getUsername())
                .claim("email", user.getEmail())
                .claim("email_verified", user.isEmailVerified())
                .claim("name", name)
                .claim("given_name", user.getFirstName())
                .claim("family_name", user.getLastName())
                .build());
    }

    /** The client's own token (client_credentials grant), issued to its service account. */
    public String serviceAccountToken(String issuer, ClientRepresentation client) throws JOSEException {
        String username = "service-account-" + client.getClientId();
        return sign(claims(issuer, client, UUID.nameUUIDFromBytes(username.getBytes()).toString(), username)
                .claim("clientId", client.getClientId())
                .build());
    }

    /** True when the token was signed here for this issuer and has not expired. */
    public boolean isValid(String token, String issuer) {
        try {
            SignedJWT jwt = SignedJWT.parse(token);
            JWTClaimsSet claims = jwt.getJWTClaimsSet();
            return jwt.verify(new RSASSAVerifier(key.toRSAPublicKey()))
                    && issuer.equals(claims.getIssuer())
                    && claims.getExpirationTime() != null
                    && claims.getExpirationTime().after(new Date());
        } catch (ParseException | JOSEException e) {
            return false;
        }
    }

    private JWTClaimsSet.Builder claims(String issuer, ClientRepresentation client, String subject, String username) {
        Instant now = Instant.now();
        return new JWTClaimsSet.Builder()
                .jwtID(UUID.randomUUID().toString())
                .issuer(issuer)
                .subject(subject)
                .issueTime(Date.from(now))
                .expirationTime(Date.from(now.plusSeconds(lifespanSeconds)))
                .claim("typ", "Bearer")
                .claim("azp", client.getClientId())
                .claim("scope", "profile email")
                .claim("preferred_username", username);
    }

    private String sign(JWTClaimsSet claims) throws JOSEException {
        SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256).type(JOSEObjectType.JWT)
                .keyID(key.getKeyID()).build(), claims);
        jwt.sign(new RSASSASigner(key));
        return jwt.serialize();
    }
}
