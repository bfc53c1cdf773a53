/*
 * Covers the authentication endpoints from outside the application: login, token refresh, logout
 * and ping, plus login of an account held in Keycloak. Logout is checked through JdbcTemplate
 * against the session and audit tables, since its effects don't show in the HTTP answer.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** Log in, refresh, log out, ping. */
class AccessTests extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void loginGivesTokensThatOpenAuthenticatedEndpoints() throws Exception {
        JsonNode tokens = login(ADMIN, ADMIN_PASSWORD);
        assertThat(tokens.get("refresh_token").asText()).isNotBlank();
        // The permissions list of the login answer is matched as JSON text, so any element
        // containing ADMIN satisfies the check.
        assertThat(tokens.get("permissoes").toString()).contains("ADMIN");

        JsonNode info = call("GET", "/api/usuarios/info", tokens.get("access_token").asText(), null, 200);
        assertThat(info.get("login").asText()).isEqualTo(ADMIN);
    }

    @Test
    void wrongPasswordAndMissingTokenAreRefused() throws Exception {
        // A wrong password gives 404 incorrect_credentials. A missing token on a protected
        // endpoint gives 401 with no JSON body checked.
        JsonNode error = call("POST", "/api/auth", null, Map.of("username", ADMIN, "password", "wrong"), 404);
        assertThat(error.get("code").asText()).isEqualTo("incorrect_credentials");
        assertThat(send("GET", "/api/usuarios/info", null, null).statusCode()).isEqualTo(401);
    }

    @Test
    void pingAnswersWithoutToken() throws Exception {
        assertThat(call("GET", "/api/ping", null, null, 200).has("serverTime")).isTrue();
    }

    @Test
    void keycloakUserLogsIn() throws Exception {
        JsonNode tokens = login("usuario.keycloak", "Keycloak@123");
        assertThat(tokens.get("empresas").findValuesAsText("sigla")).contains("ANTT");
        assertThat(tokens.get("permissoes").toString()).contains("PLT_CONSULTAR_PROCESSO");
        // The Keycloak account's wrong password is reported with the same code as a local one.
        JsonNode error = call("POST", "/api/auth", null, Map.of("username", "usuario.keycloak", "password", "wrong"), 404);
        assertThat(error.get("code").asText()).isEqualTo("incorrect_credentials");
    }

    @Test
    void refreshGivesANewPairAndOnlyTakesRefreshTokens() throws Exception {
        JsonNode tokens = login(ADMIN, ADMIN_PASSWORD);
        JsonNode fresh = call("POST", "/api/auth/refreshToken", null,
                Map.of("refreshToken", tokens.get("refresh_token").asText()), 200);
        assertThat(call("GET", "/api/usuarios/info", fresh.get("access_token").asText(), null, 200).get("login").asText())
                .isEqualTo(ADMIN);
        // An access token offered as the refresh token is refused with 400 refresh_token_invalid.
        JsonNode error = call("POST", "/api/auth/refreshToken", null,
                Map.of("refreshToken", tokens.get("access_token").asText()), 400);
        assertThat(error.get("code").asText()).isEqualTo("refresh_token_invalid");
    }

    @Test
    void logoutEndsTheSessionOfTheToken() throws Exception {
        String token = adminToken();
        // Rows are counted before and after, not as a total, because earlier runs leave matching
        // audit rows. The description literal ends with a space.
        String audits = "SELECT count(*) FROM seg.tb_usuario_auditoria WHERE ds_descricao = 'Logout, usuário admin '";
        int before = jdbc.queryForObject(audits, Integer.class);
        call("POST", "/api/auth/logout", token, null, 200);
        // The session row is looked up by the access token itself, stored in nu_sessao_api.
        assertThat(jdbc.queryForObject("SELECT dt_logout IS NOT NULL FROM seg.tb_usuario_sessao WHERE nu_sessao_api = ?",
                Boolean.class, token)).isTrue();
        assertThat(jdbc.queryForObject(audits, Integer.class)).isEqualTo(before + 1);
    }
}
