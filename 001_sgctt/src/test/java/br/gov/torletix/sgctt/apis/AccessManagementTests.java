/*
 * Exercises user administration end to end over HTTP against the running application, reading
 * results back through later API calls, through the status codes of login attempts, or directly
 * from the database through the autowired JdbcTemplate. Each test gets an admin token from
 * ApiTestSupport and creates users whose logins carry a numeric suffix, so reruns on the same
 * database don't collide with rows left by earlier runs. The helpers build the nested
 * usuario/perfil/grupos/empresas request body, create users while requiring 201, probe login
 * without asserting its status, and upload CSV files to the role migration endpoint.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** Users, passwords, roles/groups/permissions, audit trail, Keycloak sync and migration. */
class AccessManagementTests extends ApiTestSupport {

    /**
     * Used only by the audit test, which counts audit rows in SQL because the API answer doesn't
     * show the row written for a saved group.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Up to nine digits: for example, 12345678901234 % 1_000_000_000 gives 678901234. Leading
     * zeros drop, so the length can be shorter. JUnit makes a new instance for each test method,
     * so each test gets its own value. The same digits serve as a login tail and as a cpfCnpj.
     */
    private final String suffix = String.valueOf(System.nanoTime() % 1_000_000_000L);

    /**
     * Map.of rejects null values, so a null password becomes an empty perfil. The request then
     * carries no senha key at all, and the update step relies on that to show that the stored
     * password is kept.
     */
    private static Map<String, Object> usuario(String login, String nome, String tipo, String senha, List<Integer> grupos) {
        return comPerfil(login, nome, tipo, senha == null ? Map.of() : Map.of("senha", senha), grupos);
    }

    /**
     * The e-mail is derived from the login, and every user is tied to company id 1. All arguments
     * must be non-null, because Map.of throws on null.
     */
    private static Map<String, Object> comPerfil(String login, String nome, String tipo, Map<String, Object> perfil, List<Integer> grupos) {
        return Map.of(
                "usuario", Map.of("login", login, "nome", nome, "email", login + "@example.org", "tipo", tipo),
                "perfil", perfil,
                "grupos", grupos,
                "empresas", List.of(Map.of("idEmpresa", 1)));
    }

    /**
     * call fails the test on any status but 201. The new id is then read from the idUsuario field
     * of the answer.
     */
    private int create(String token, Map<String, Object> body) throws Exception {
        return call("POST", "/api/usuarios", token, body, 201).get("idUsuario").asInt();
    }

    /**
     * Uses send, not call, so nothing is asserted. In these tests 200 means the password matched,
     * 404 a wrong or replaced password, and 403 an inactive account.
     */
    private int status(String username, String password) throws Exception {
        return send("POST", "/api/auth", null, Map.of("username", username, "password", password)).statusCode();
    }

    /**
     * Sends one text/csv part named "file". The filename decides whether the extension check
     * passes. The raw body is returned because the 400 answer is plain text rather than JSON.
     */
    private String upload(String token, String fileName, String content, int status) throws Exception {
        HttpResponse<String> r = multipart("POST", "/api/keycloak/migrate/modulosAcesso", token,
                new Part("file", fileName, "text/csv", content.getBytes(StandardCharsets.UTF_8)));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(status);
        return r.body();
    }

    @Test
    void adminCreatesUpdatesListsAndDeletesUsers() throws Exception {
        String admin = adminToken();
        String login = "ga" + suffix;
        // The user is created with a password and then logs in, which gives a non-admin token used
        // below to show a 403 on user creation.
        int id = create(admin, usuario(login, "Ana " + suffix, "N", "Pw@" + suffix, List.of()));
        String own = login(login, "Pw@" + suffix).get("access_token").asText();

        call("PUT", "/api/usuarios/" + id, admin, usuario(login, "Bia " + suffix, "N", null, List.of()), 200);
        // lastUpdate is today's date at midnight, so only users changed today are listed, and
        // search narrows the page to this login.
        JsonNode page = call("GET", "/api/usuarios?search=" + login + "&lastUpdate=" + java.time.LocalDate.now() + "T00:00:00", admin, null, 200);
        assertThat(page.get("content").findValuesAsText("nome")).containsExactly("Bia " + suffix);
        // The PUT above sent no senha, so the original password must still give 200.
        assertThat(status(login, "Pw@" + suffix)).as("update without password keeps it").isEqualTo(200);

        assertThat(call("POST", "/api/usuarios", own, usuario("gx" + suffix, "X", "N", null, List.of()), 403)
                .get("code").asText()).isEqualTo("user_unauthorized");
        // The login already belongs to the user created above, so a second create answers 409.
        assertThat(call("POST", "/api/usuarios", admin, usuario(login, "Y", "N", null, List.of()), 409)
                .get("code").asText()).isEqualTo("user_login_already_used");
        // This user takes the suffix as cpfCnpj and is flagged inactive. The next create reuses
        // that cpfCnpj and gets 409. Logging in then gives 403 inactive_user rather than 404,
        // which shows that the password itself matched.
        create(admin, comPerfil("gc" + suffix, "Cid", "N", Map.of("cpfCnpj", suffix, "senha", "Cpf@1", "inativo", 1), List.of()));
        assertThat(call("POST", "/api/usuarios", admin, comPerfil("gd" + suffix, "Dan", "N", Map.of("cpfCnpj", suffix), List.of()), 409)
                .get("code").asText()).isEqualTo("user_cpf_cnpj_already_used");
        assertThat(call("POST", "/api/auth", null, Map.of("username", "gc" + suffix, "password", "Cpf@1"), 403)
                .get("code").asText()).isEqualTo("inactive_user");

        // a user who has received a queued e-mail can still be deleted
        call("POST", "/api/v1/demandas/fale-conosco", admin, Map.of("idEmpresa", 1, "motivoContato", "1",
                "assunto", "Assunto " + login, "nome", "Fulano", "email", "fulano@localhost", "mensagem", "Msg " + login), 200);
        // The e-mail queued by the contact form is found by the login text in its subject and
        // message, and the first match is taken. The PUT then names the soon-deleted user as a TO
        // recipient, so the delete below must cope with recipient rows.
        JsonNode email = call("GET", "/api/v1/emails/ANTT?search=" + login, admin, null, 200).get("content").get(0);
        call("PUT", "/api/v1/emails/ANTT/" + email.get("id").get("idEmail").asInt(), admin,
                Map.of("prioridade", 0, "destinatarios", List.of(Map.of("tipo", "TO", "idUsuario", id))), 200);
        call("DELETE", "/api/usuarios/" + id, admin, null, 200);
        // Listing by this login after the delete must come back empty.
        assertThat(call("GET", "/api/usuarios?search=" + login, admin, null, 200).get("content")).isEmpty();
        // the next e-mail takes the deleted one's id, and the queue still sends
        call("POST", "/api/v1/demandas/fale-conosco", admin, Map.of("idEmpresa", 1, "motivoContato", "1",
                "assunto", "Depois " + login, "nome", "Fulano", "email", "fulano@localhost", "mensagem", "Msg " + login), 200);
        // runScheduler asserts 200, so the queue run after the deletion must not fail.
        runScheduler("/api/schedulers/emails/process");
    }

    @Test
    void passwordIsChangedByItsOwnerOrResetByAnAdmin() throws Exception {
        String admin = adminToken();
        String login = "gp" + suffix;
        int id = create(admin, usuario(login, "Paulo " + suffix, "N", "Old@1", List.of()));
        int other = create(admin, usuario("gq" + suffix, "Quito " + suffix, "N", "Other@1", List.of()));
        String own = login(login, "Old@1").get("access_token").asText();

        call("PUT", "/api/usuarios/alterarSenha", own, Map.of("novaSenha", "New@2"), 200);
        // The replaced password now gets the same 404 as wrong credentials.
        assertThat(status(login, "Old@1")).isEqualTo(404);
        assertThat(status(login, "New@2")).isEqualTo(200);

        // A non-admin naming another user's id gets 403. An admin may reset any user's password
        // without knowing the old one.
        call("PUT", "/api/usuarios/alterarSenha", own, Map.of("idUsuario", other, "novaSenha", "Hack@3"), 403);
        call("PUT", "/api/usuarios/alterarSenha", admin, Map.of("idUsuario", id, "novaSenha", "Reset@4"), 200);
        assertThat(status(login, "Reset@4")).isEqualTo(200);
    }

    @Test
    void groupPermissionsAndRolesReachTheUser() throws Exception {
        String admin = adminToken();
        // The new group's id is read from the 201 answer. The search then must list only this
        // group's description.
        int grupo = call("POST", "/api/gruposAcesso", admin, Map.of("descricao", "GA" + suffix, "administrador", 0), 201)
                .get("id").asInt();
        assertThat(call("GET", "/api/gruposAcesso?search=GA" + suffix, admin, null, 200).findValuesAsText("descricao"))
                .containsExactly("GA" + suffix);

        JsonNode dashboard = null;
        // Scans every module for PLT_DASHBOARD. If the name appeared twice, the last match would
        // be kept.
        for (JsonNode m : call("GET", "/api/usuarios/permissoes/all", admin, null, 200)) {
            if (m.get("nome").asText().equals("PLT_DASHBOARD")) {
                dashboard = m;
            }
        }
        assertThat(dashboard).isNotNull();
        // The path takes the group id and the module's "modulo" value. The body holds one
        // permission, whose composite id pairs the group with the module's id.
        call("POST", "/api/usuarios/permissoesAcesso/" + grupo + "/" + dashboard.get("modulo").asText(), admin,
                List.of(Map.of("id", Map.of("idGrupoUsuario", grupo, "idModulo", dashboard.get("id").asInt()),
                        "modulo", dashboard)), 200);
        // Here the path segment after /usuarios is the group id, not a user id.
        assertThat(call("GET", "/api/usuarios/" + grupo + "/permissoes", admin, null, 200).findValuesAsText("nome"))
                .contains("PLT_DASHBOARD");

        String login = "gg" + suffix;
        int id = create(admin, usuario(login, "Gil " + suffix, "N", "Grp@1", List.of(grupo)));
        // The perfil filter matches the group's description, so exactly the one user placed in the
        // group is listed.
        assertThat(call("GET", "/api/usuarios?perfil=GA" + suffix, admin, null, 200).get("content").findValuesAsText("login"))
                .containsExactly(login);
        // The login answer carries permissions inherited from the group. SYS_AUDITORIA must be
        // absent until it is granted below.
        assertThat(login(login, "Grp@1").get("permissoes").toString()).contains("PLT_DASHBOARD").doesNotContain("SYS_AUDITORIA");

        // The role sync runs first, so that SYS_AUDITORIA exists before it is assigned to the
        // user.
        call("POST", "/api/keycloak/sync/roles", admin, null, 200); // the client roles exist in Keycloak
        call("POST", "/api/usuarios/keycloak/permissoes/" + id, admin, List.of("SYS_AUDITORIA"), 200);
        // The listing must show both the granted role and the permission inherited from the group.
        assertThat(call("GET", "/api/usuarios/keycloak/permissoes/" + id, admin, null, 200).findValuesAsText("name"))
                .contains("SYS_AUDITORIA", "PLT_DASHBOARD");
        // An unknown role name is refused as a whole with 404 roles_not_found.
        assertThat(call("POST", "/api/usuarios/keycloak/permissoes/" + id, admin, List.of("NO_SUCH_" + suffix), 404)
                .get("code").asText()).isEqualTo("roles_not_found");
    }

    @Test
    void auditTrailRecordsPostedAndAnnotatedEvents() throws Exception {
        String admin = adminToken();
        String descricao = "Auditoria GA " + suffix;
        // A posted event must be found by its suffix together with the SEG module filter, with no
        // other row matching.
        call("POST", "/api/usuarios/auditoria", admin, Map.of("idEmpresa", 1, "descricao", descricao, "idUsuario", 1,
                "tipo", "EVENTO_REGRA_NEGOCIO", "modulo", "SEG", "ipAcesso", "10.0.0.1"), 200);
        JsonNode page = call("GET", "/api/usuarios/ANTT/auditorias?search=" + suffix + "&modulo=SEG", admin, null, 200);
        assertThat(page.get("content").findValuesAsText("descricao")).containsExactly(descricao);
        // an event is listed with the type it was recorded with
        call("POST", "/api/usuarios/auditoria", admin, Map.of("idEmpresa", 1, "descricao", "Itens GA " + suffix + "i", "idUsuario", 1,
                "tipo", "IMPORTACAO_REMOVER_ITEMS", "modulo", "GERAL", "ipAcesso", "10.0.0.1"), 200);
        // The search on suffix + "i" matches only the second description, because the first one
        // has no "i" after the suffix.
        assertThat(call("GET", "/api/usuarios/ANTT/auditorias?search=" + suffix + "i", admin, null, 200).get("content").get(0)
                .get("tipo").asText()).isEqualTo("IMPORTACAO_REMOVER_ITEMS");
        // An unknown company sigla in the path gives 404 empresa_not_found.
        assertThat(call("GET", "/api/usuarios/NOPE" + suffix + "/auditorias", admin, null, 404).get("code").asText())
                .isEqualTo("empresa_not_found");

        // Saving a group writes an audit row for the acting user. The query joins audit rows to
        // users by id and expects exactly one row for admin with the group's text.
        call("POST", "/api/gruposAcesso", admin, Map.of("descricao", "GB" + suffix, "administrador", 0), 201);
        assertThat(jdbc.queryForObject("SELECT count(*) FROM seg.tb_usuario_auditoria a JOIN seg.tb_usuario u"
                + " ON u.cd_usuario = a.cd_usuario WHERE u.ds_login = 'admin' AND a.ds_descricao = ?",
                Integer.class, "Grupo de acesso salvo: GB" + suffix)).isEqualTo(1);
    }

    @Test
    void keycloakMigrationSyncAndRoleImport() throws Exception {
        String admin = adminToken();
        // refId is admin's local user id, needed to restore its roles after the sync.
        int adminId = call("GET", "/api/usuarios/info", admin, null, 200).get("refId").asInt();
        String login = "gk" + suffix;
        // The name is created with two spaces and read back below with one, after migrate and
        // sync.
        int id = create(admin, usuario(login, "Kay  " + suffix, "A", null, List.of()));
        int gone = create(admin, usuario("gz" + suffix, "Zeca " + suffix, "N", null, List.of()));

        // Migrate runs before sync, and the later steps rely on both having run.
        call("POST", "/api/keycloak/migrate", admin, null, 200);
        call("POST", "/api/keycloak/sync", admin, null, 200);
        // The sync links admin to its migrated Keycloak account, whose roles then rule: keep ADMIN there.
        call("POST", "/api/usuarios/keycloak/permissoes/" + adminId, admin, List.of("ADMIN"), 200);
        // The saved record shows the single-spaced name, so the value stored after migrate and
        // sync differs from the one first posted.
        assertThat(call("GET", "/api/usuarios/" + id + "/usuario/saved", admin, null, 200).at("/usuario/nome").asText())
                .isEqualTo("Kay " + suffix);

        // A Keycloak account with no local record is created locally, linked to the agency, on its first login.
        call("DELETE", "/api/usuarios/" + gone, admin, null, 200);
        // The local record was deleted above, yet logging in with the migration's password
        // succeeds and the user is linked to the agency's sigla.
        assertThat(login("gz" + suffix, "Mudar@123").get("empresas").findValuesAsText("sigla")).containsExactly("ANTT");

        // An ANTT user signs in through Keycloak, with the migration's default password, then changes it there.
        String own = login(login, "Mudar@123").get("access_token").asText();
        call("PUT", "/api/usuarios/alterarSenha", own, Map.of("novaSenha", "Kc@" + suffix), 200);
        // After the change, the migration password gets 404 like any wrong password.
        assertThat(status(login, "Mudar@123")).isEqualTo(404);
        assertThat(status(login, "Kc@" + suffix)).isEqualTo(200);

        // The CSV creates realm roles in Keycloak: a second upload of the same role finds it there.
        String csv = "nome,descricao\nGA_ROLE_" + suffix + ",Role " + suffix + "\n";
        // Both uploads answer 200. The outcome for each role appears in details: the first upload
        // ends with "201 CREATED", and the repeat carries "(409)".
        assertThat(json.readTree(upload(admin, "roles.csv", csv, 200)).get("details").get(0).asText()).endsWith("201 CREATED");
        assertThat(json.readTree(upload(admin, "roles.csv", csv, 200)).get("details").get(0).asText()).contains("(409)");
        // A .txt filename is refused with 400 and a plain-text message, whatever the content.
        assertThat(upload(admin, "roles.txt", csv, 400)).isEqualTo("Arquivo deve ser .csv");
        call("POST", "/api/keycloak/sync/roles", admin, null, 200);
        // After the role sync, the paged role listing filtered by search must return exactly the
        // named role.
        assertThat(call("GET", "/api/usuarios/keycloak/permissoes?search=SYS_USUARIO_INCLUIR", admin, null, 200)
                .get("content").findValuesAsText("name")).containsExactly("SYS_USUARIO_INCLUIR");
    }
}
