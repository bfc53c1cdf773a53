package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** J01-J04: log in, refresh, log out, ping. */
class AccessTests extends ApiTestSupport {

    @Test
    void loginGivesTokensThatOpenAuthenticatedEndpoints() throws Exception {
        JsonNode tokens = login(ADMIN, ADMIN_PASSWORD);
        assertThat(tokens.get("refresh_token").asText()).isNotBlank();
        assertThat(tokens.get("permissoes").toString()).contains("ADMIN");

        JsonNode info = call("GET", "/api/usuarios/info", tokens.get("access_token").asText(), null, 200);
        assertThat(info.get("login").asText()).isEqualTo(ADMIN);
    }

    @Test
    void wrongPasswordAndMissingTokenAreRefused() throws Exception {
        JsonNode error = call("POST", "/api/auth", null, Map.of("username", ADMIN, "password", "wrong"), 404);
        assertThat(error.get("code").asText()).isEqualTo("incorrect_credentials");
        assertThat(send("GET", "/api/usuarios/info", null, null).statusCode()).isEqualTo(401);
    }

    @Test
    void pingAnswersWithoutToken() throws Exception {
        assertThat(call("GET", "/api/ping", null, null, 200).has("serverTime")).isTrue();
    }
}
