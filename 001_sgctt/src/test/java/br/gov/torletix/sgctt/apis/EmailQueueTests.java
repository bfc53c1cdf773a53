package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** E-mails rendered from the templates, queued, edited, cancelled and sent over SMTP. */
class EmailQueueTests extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    /** A fale-conosco message queues an e-mail rendered from demandas/faleConosco.html; returns that e-mail. */
    private JsonNode queueFaleConosco(String token, String tag) throws Exception {
        // Sends motivo "1" with the tagged subject and text; the search that follows must find
        // exactly one e-mail, so the tag has to be unique.
        call("POST", "/api/v1/demandas/fale-conosco", token, Map.of("idEmpresa", 1, "motivoContato", "1",
                "assunto", "Assunto " + tag, "nome", "Fulano", "email", "fulano@localhost", "mensagem", "Mensagem " + tag), 200);
        // A page of the e-mails whose search matches the tag; the helper returns its only entry.
        JsonNode page = call("GET", "/api/v1/emails/ANTT?search=" + tag, token, null, 200);
        assertThat(page.get("totalElements").asInt()).isEqualTo(1);
        return page.get("content").get(0);
    }

    /** The message the SMTP stand-in received with the tag in its body, or null. */
    private JsonNode mailed(String tag) throws Exception {
        // Reads the list once without waiting, so callers run the scheduler or send first; null
        // means no body contains the tag yet.
        String body = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:8180/smtp/messages")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        for (JsonNode m : json.readTree(body)) {
            if (m.get("body").asText().contains(tag)) {
                return m;
            }
        }
        return null;
    }

    @Test
    void queuedEmailIsEditedAndSentByTheScheduler() throws Exception {
        String token = adminToken();
        String tag = "mail" + System.nanoTime();
        JsonNode email = queueFaleConosco(token, tag);
        assertThat(email.get("status").asInt()).isEqualTo(3); // CACHE
        assertThat(email.get("corpoEmail").get("conteudo").asText())
                .contains("Formulário - Fale conosco", "Assunto " + tag, "Mensagem " + tag, "Administrador");

        String path = "/api/v1/emails/ANTT/" + email.get("id").get("idEmail").asInt();
        // Priority 0 and one CC recipient, user 1. The new list replaces the recipients the e-mail
        // was queued with, so the delivered message has an empty To and the admin in Cc.
        JsonNode edited = call("PUT", path, token,
                Map.of("prioridade", 0, "destinatarios", List.of(Map.of("tipo", "CC", "idUsuario", 1))), 200);
        assertThat(edited.get("prioridade").asInt()).isZero();

        // A single scheduler run is enough to move the edited e-mail to status 1.
        runScheduler("/api/schedulers/emails/process");
        assertThat(call("GET", path, token, null, 200).get("status").asInt()).isEqualTo(1); // ENVIADO
        JsonNode mail = mailed(tag);
        assertThat(mail.get("subject").asText()).isEqualTo("Formulário - Fale conosco");
        assertThat(mail.get("to")).isEmpty();
        assertThat(mail.get("cc").toString()).contains("admin@localhost");
    }

    @Test
    void cancelledEmailIsLeftByTheQueueButCanBeSentByHand() throws Exception {
        String token = adminToken();
        String tag = "mail" + System.nanoTime();
        String path = "/api/v1/emails/ANTT/" + queueFaleConosco(token, tag).get("id").get("idEmail").asInt();

        assertThat(call("PUT", path + "/cancel", token, null, 200).get("status").asInt()).isEqualTo(4); // CANCELADO
        // A second cancel answers 409, while cancelling a sent e-mail further down answers 400.
        assertThat(call("PUT", path + "/cancel", token, null, 409).get("code").asText()).isEqualTo("email_already_cancelled");
        // The queue run passes over the cancelled e-mail: it stays listed with status 4 and no
        // message is delivered.
        call("POST", "/api/v1/emails/queue/process", token, null, 200);
        assertThat(call("GET", "/api/v1/emails?status=4&search=" + tag, token, null, 200).get("totalElements").asInt()).isEqualTo(1);
        assertThat(mailed(tag)).isNull();

        // A manual send still goes through after the cancel and moves the e-mail to status 1.
        call("POST", path + "/send", token, null, 200);
        assertThat(call("GET", path, token, null, 200).get("status").asInt()).isEqualTo(1);
        assertThat(mailed(tag)).isNotNull();
        assertThat(call("POST", path + "/send", token, null, 400).get("code").asText()).isEqualTo("email_already_sent");
        assertThat(call("PUT", path + "/cancel", token, null, 400).get("code").asText()).isEqualTo("email_already_sent");

        // An unknown e-mail id and an unknown company sigla both answer 404, each with its own
        // code.
        assertThat(call("GET", "/api/v1/emails/ANTT/999999", token, null, 404).get("code").asText()).isEqualTo("email_not_found");
        assertThat(call("GET", "/api/v1/emails/NOPE/1", token, null, 404).get("code").asText()).isEqualTo("empresa_not_found");
    }

    @Test
    void emailWithoutInternalRecipientsIsCancelledOrSentToItsExternalAddress() throws Exception {
        String token = adminToken();
        String tag = "mail" + System.nanoTime();
        int idEmail = queueFaleConosco(token, tag).get("id").get("idEmail").asInt();
        String path = "/api/v1/emails/ANTT/" + idEmail;
        // Clears every internal recipient of the e-mail.
        call("PUT", path, token, Map.of("prioridade", 0, "destinatarios", List.of()), 200);

        // no recipient at all: the manual send fails and the CANCELADO status stays
        assertThat(call("POST", path + "/send", token, null, 500).get("code").asText()).isEqualTo("email_send_error");
        assertThat(call("GET", path, token, null, 200).get("status").asInt()).isEqualTo(4);

        // an external address alone is enough to send it
        jdbc.update("INSERT INTO geral.tb_email_externo (cd_empresa, cd_email, cd_seq_email, ds_email, tp_destinatario)"
                + " VALUES (1, ?, 1, ?, 'TO')", idEmail, tag.toLowerCase() + "@localhost");
        call("POST", path + "/send", token, null, 200);
        assertThat(call("GET", path, token, null, 200).get("status").asInt()).isEqualTo(1);
        // The address is built from the tag, so the delivered To list can be matched against it.
        assertThat(mailed(tag).get("to").toString()).contains(tag.toLowerCase() + "@localhost");
    }
}
