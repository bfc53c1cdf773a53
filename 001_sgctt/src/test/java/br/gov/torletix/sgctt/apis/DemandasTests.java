/*
 * Drives the demandas API for empresa 1 over HTTP and checks the effects in the database through
 * JdbcTemplate and in the message list of the local SMTP server. setUp gives each test a fresh
 * admin token and a nanosecond suffix that goes into titles and descriptions, so the search
 * parameter finds only that test's rows. Most tests start from demandaDto, which creates a new
 * objetivo and tipo, and from open, which posts the request with one attached file. mailed keeps
 * running the e-mail scheduler until the expected message arrives. Some SQL statements put rows
 * straight into a state, such as a second version or a past request date.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/**
 * Requests (demandas) of the agency (empresa 1) on the seeded trecho 6001 (city 6001, km 0 to
 * 100), whose new requests get the seeded pending status; lookup tables, FAQ and contact-us.
 */
class DemandasTests extends ApiTestSupport {

    private static final String BASE = "/api/v1/demandas";

    @Autowired
    private JdbcTemplate jdbc;

    private String token;
    private String sfx;

    @BeforeEach
    void setUp() throws Exception {
        token = adminToken();
        // The suffix is unique per run and serves as search text, so counts such as totalElements
        // 1 are not disturbed by rows left by earlier runs.
        sfx = "dem" + System.nanoTime();
    }

    /**
     * Posts body to BASE plus path and returns the numeric id; it accepts either 200 or 201, so
     * one helper serves endpoints that answer either code.
     */
    private int create(String path, Map<String, Object> body) throws Exception {
        HttpResponse<String> r = send("POST", BASE + path, token, body);
        assertThat(r.statusCode()).as(r.body()).isBetween(200, 201);
        return json.readTree(r.body()).get("id").asInt();
    }

    /** An objetivo and a tipo of group 1 (demanda), made for this test. */
    private Map<String, Object> demandaDto(String titulo, int kmInicial, int kmFinal) throws Exception {
        // Each call creates a new objetivo and a new tipo, so tests never share them.
        int objetivo = create("/objetivos", Map.of("idEmpresa", 1, "grupo", 1, "descricao", "Objetivo " + sfx));
        int tipo = create("/tipos", Map.of("idEmpresa", 1, "descricao", "Tipo " + sfx, "idObjetivo", objetivo));
        // A HashMap keeps the map mutable, because tests add and overwrite keys afterwards; km 10
        // to 20 lies inside the trecho's range.
        Map<String, Object> dto = new HashMap<>(Map.of("titulo", titulo, "kmInicial", kmInicial, "kmFinal", kmFinal,
                "idCidade", 6001, "idTipo", tipo, "idObjetivo", objetivo, "idTrecho", 6001, "idEmpresa", 1));
        // One attachment type is given per file sent; open sends exactly one file, so this list
        // has one entry.
        dto.put("tiposAnexos", List.of("FT"));
        return dto;
    }

    private JsonNode open(Map<String, Object> dto) throws Exception {
        // The DTO travels as a JSON part named dto next to a part named files.
        HttpResponse<String> r = multipart("POST", BASE, token, jsonPart("dto", dto),
                new Part("files", "foto.txt", "text/plain", "conteudo".getBytes(StandardCharsets.UTF_8)));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(201);
        return json.readTree(r.body());
    }

    /** Runs the e-mail scheduler until the SMTP stand-in holds a message whose subject and body contain the texts. */
    private JsonNode mailed(String subject, String bodyText) throws Exception {
        // Tries up to 40 rounds with 500 ms pauses, about 20 seconds, before failing; each round
        // runs the scheduler first so that queued mail gets sent.
        for (int i = 0; i < 40; i++) {
            runScheduler("/api/schedulers/emails/process");
            // Reads every message the server has received, not only new ones, so a match depends
            // on the unique subject and body texts.
            HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:8180/smtp/messages")).build(),
                    HttpResponse.BodyHandlers.ofString());
            for (JsonNode m : json.readTree(r.body())) {
                if (m.get("subject").asText().contains(subject) && m.get("body").asText().contains(bodyText)) {
                    return m;
                }
            }
            Thread.sleep(500);
        }
        throw new AssertionError("no e-mail " + subject + " / " + bodyText);
    }

    @Test
    void openSearchUpdateCloseReopenAndSummarize() throws Exception {
        String titulo = "Demanda " + sfx;
        Map<String, Object> dto = demandaDto(titulo, 10, 20);
        // A status created here for closing the request further down.
        int encerrada = create("/status", Map.of("idEmpresa", 1, "descricao", "Executada " + sfx, "prazo", 1, "status", "X"));

        JsonNode dem = open(dto);
        int id = dem.at("/id/idDemanda").asInt();
        // A new request gets status 6001 and the road of trecho 6001.
        assertThat(dem.get("status").asInt()).isEqualTo(6001);
        assertThat(dem.get("idRodovia").asInt()).isEqualTo(6001);
        // The protocol number is six digits, a dash and three digits, for example 000123-045.
        assertThat(dem.get("nroProtocolo").asText()).matches("\\d{6}-\\d{3}");
        // The path segments are empresa 1 and the request id; opening the request wrote one
        // history entry carrying the FT file.
        JsonNode hist = call("GET", BASE + "/1/" + id + "/historicos", token, null, 200).get("content");
        assertThat(hist).hasSize(1);
        assertThat(hist.get(0).get("tipoAnexo").asText()).isEqualTo("FT");
        assertThat(hist.get(0).get("idAnexo").isNull()).isFalse();
        mailed("Nova Demanda - " + titulo, titulo);

        JsonNode found = call("GET", BASE + "?idEmpresa=1&search=" + sfx, token, null, 200);
        assertThat(found.get("totalElements").asInt()).isEqualTo(1);

        // The update body keeps every earlier key and adds the new title and kms, the current
        // status and the protocol number returned at creation.
        dto.putAll(Map.of("titulo", titulo + " alterada", "kmInicial", 30, "kmFinal", 40, "demandaPublica", 0,
                "status", 6001, "nroProtocolo", dem.get("nroProtocolo").asText()));
        // The trailing 0 is the version of the request being updated and then read.
        call("PUT", BASE + "/1/" + id + "/0", token, dto, 200);
        assertThat(call("GET", BASE + "/1/" + id + "/0", token, null, 200).get("titulo").asText()).isEqualTo(titulo + " alterada");

        // Closing twice is refused with demanda_already_closed, and reopening a request that is
        // open is refused with demanda_not_closed.
        JsonNode closed = call("POST", BASE + "/1/" + id + "/0/encerrar", token, Map.of("idStatus", encerrada, "justificativa", "feito"), 200);
        assertThat(closed.get("encerrada").asBoolean()).isTrue();
        assertThat(call("POST", BASE + "/1/" + id + "/0/encerrar", token, Map.of("idStatus", encerrada), 400)
                .get("code").asText()).isEqualTo("demanda_already_closed");
        JsonNode reopened = call("POST", BASE + "/1/" + id + "/0/reabrir", token, Map.of("idStatus", 6001), 200);
        assertThat(reopened.get("aberta").asBoolean()).isTrue();
        assertThat(call("POST", BASE + "/1/" + id + "/0/reabrir", token, Map.of("idStatus", 6001), 400)
                .get("code").asText()).isEqualTo("demanda_not_closed");

        // Each summary key joins a status description, a letter and a tipo description; the
        // reopened request counts once under Pendente with this test's tipo.
        JsonNode resumo = call("GET", BASE + "/resumo/status?idEmpresa=1", token, null, 200);
        assertThat(resumo.get("Pendente:T:Tipo " + sfx).asInt()).isEqualTo(1);
    }

    @Test
    void searchListsOnlyTheCurrentVersionOfADemanda() throws Exception {
        int id = open(demandaDto("Demanda " + sfx, 10, 20)).at("/id/idDemanda").asInt();
        // a stored second version, made current on every row of the demanda
        jdbc.update("INSERT INTO dem.tb_demanda SELECT (jsonb_populate_record(d, jsonb_build_object('nu_versao', 1,"
                + " 'ds_titulo', 'Versao 1 ' || d.ds_titulo))).* FROM dem.tb_demanda d WHERE cd_empresa = 1 AND cd_demanda = ?", id);
        // With every row pointing at version 1, two rows share the request number, and the search
        // must return only the row of the current version.
        jdbc.update("UPDATE dem.tb_demanda SET nu_versao_atual = 1 WHERE cd_empresa = 1 AND cd_demanda = ?", id);

        // One hit, and its title is the version 1 title.
        JsonNode found = call("GET", BASE + "?idEmpresa=1&search=" + sfx, token, null, 200);
        assertThat(found.get("totalElements").asInt()).isEqualTo(1);
        assertThat(found.get("content").get(0).get("titulo").asText()).isEqualTo("Versao 1 Demanda " + sfx);
    }

    @Test
    void openRejectsBadAttachmentsAndKmsOutsideTheCity() throws Exception {
        Map<String, Object> dto = demandaDto("Demanda " + sfx, 10, 20);
        // An empty type list with one file gives the missing-type error; these first two checks
        // read only the body, not the status.
        dto.put("tiposAnexos", List.of());
        Part file = new Part("files", "a.txt", "text/plain", "x".getBytes(StandardCharsets.UTF_8));
        HttpResponse<String> r = multipart("POST", BASE, token, jsonPart("dto", dto), file);
        assertThat(r.body()).contains("demanda_attachment_type_missing");

        dto.put("tiposAnexos", List.of("XX"));
        r = multipart("POST", BASE, token, jsonPart("dto", dto), file);
        assertThat(r.body()).contains("demanda_invalid_attachment_type");

        // Km 300 to 400 lies outside the city's range, and this call sends no file, so only the km
        // rule can fail.
        dto.putAll(Map.of("kmInicial", 300, "kmFinal", 400));
        r = multipart("POST", BASE, token, jsonPart("dto", dto));
        assertThat(r.statusCode()).isEqualTo(400);
        assertThat(r.body()).contains("demanda_km_not_in_city");
        // None of the three attempts created a request.
        assertThat(call("GET", BASE + "?idEmpresa=1&search=" + sfx, token, null, 200).get("totalElements").asInt()).isZero();
    }

    @Test
    void historyRepliesAttachmentsOwnersAndThirdPartyFollowUp() throws Exception {
        String titulo = "Demanda " + sfx;
        int id = open(demandaDto(titulo, 10, 20)).at("/id/idDemanda").asInt();
        String path = BASE + "/1/" + id;

        // A plain comment entry, whose history part is a JSON string rather than a map.
        HttpResponse<String> r = multipart("POST", path + "/historicos", token, jsonPart("historico", "{\"descricao\":\"Comentario " + sfx + "\"}"));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(201);
        int seq = json.readTree(r.body()).at("/id/sequencia").asInt();
        // The reply is stored as its own history entry that points back at seq through
        // seqHistoricoOrigem; tipoAcesso P makes it public.
        JsonNode reply = call("PUT", path + "/historicos/" + seq + "/resposta", token,
                Map.of("tipoAcesso", "P", "resposta", "Resposta " + sfx, "origemResposta", 1), 200);
        assertThat(reply.get("seqHistoricoOrigem").asInt()).isEqualTo(seq);
        // a new entry mails the users of the public history (the reply's)
        r = multipart("POST", path + "/historicos", token, jsonPart("historico", "{\"descricao\":\"Outro\"}"));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(201);
        assertThat(mailed("Modificação de Demanda", titulo).get("cc").toString()).contains("admin@localhost");
        JsonNode hist = call("GET", path + "/historicos?acessoHistorico=I", token, null, 200).get("content");
        // The internal view lists four entries: the opening one, the comment, the reply and
        // "Outro". Exactly one of them carries a nested reply, and only the reply shows in the
        // public view.
        assertThat(hist).hasSize(4);
        assertThat(hist.findValues("historicoResposta").stream().filter(h -> !h.isNull()).map(h -> h.get("descricao").asText()))
                .containsExactly("Resposta " + sfx);
        assertThat(call("GET", path + "/historicos?acessoHistorico=P", token, null, 200).get("content")).hasSize(1);

        Part comprovante = new Part("file", "comprovante.txt", "text/plain", "pago".getBytes(StandardCharsets.UTF_8));
        // The attachment type goes in the query and only the file goes in the body; a second CP1
        // file for the same request is refused with 409.
        r = multipart("POST", path + "/anexos?tipoAnexo=CP1", token, comprovante);
        assertThat(r.statusCode()).as(r.body()).isEqualTo(200);
        int seqAnexo = json.readTree(r.body()).at("/id/sequencia").asInt();
        assertThat(call("GET", path + "/anexos/" + seqAnexo, token, null, 200).get("tipoAnexo").asText()).isEqualTo("CP1");
        r = multipart("POST", path + "/anexos?tipoAnexo=CP1", token, comprovante);
        assertThat(r.statusCode()).isEqualTo(409);

        // An owner entry is added, counted and then deleted by its sequence, which leaves none.
        JsonNode owner = call("POST", path + "/responsavel", token,
                Map.of("ordem", 1, "idResponsavel", 1, "prazo", 5, "idArea", 1), 201);
        assertThat(call("GET", path + "/responsavel", token, null, 200).get("totalElements").asInt()).isEqualTo(1);
        call("DELETE", path + "/responsavel/" + owner.at("/id/sequencia").asInt(), token, null, 204);
        assertThat(call("GET", path + "/responsavel", token, null, 200).get("totalElements").asInt()).isZero();

        // The third-party control names empresa and request id inside its body; it starts at
        // version 0 with status P.
        JsonNode ctrl = call("POST", BASE + "/controles-terceiros", token,
                Map.of("id", Map.of("idEmpresa", 1, "idDemanda", id), "usuarios", "1", "datPrevisaoEntrega", "2030-01-31"), 200);
        assertThat(ctrl.at("/id/versao").asInt()).isZero();
        assertThat(ctrl.get("status").asText()).isEqualTo("P");
        assertThat(call("GET", path + "/controles-terceiros", token, null, 200).get("totalElements").asInt()).isEqualTo(1);

        // history without attachment, a reply and an attachment: all go with the request
        call("DELETE", path, token, null, 204);
        // After the delete, version 0 of the request answers demanda_not_found.
        assertThat(call("GET", path + "/0", token, null, 404).get("code").asText()).isEqualTo("demanda_not_found");
    }

    @Test
    void laterHistoryIsDatedWhenAddedAndRemovingAnotherEntrysAttachmentKeepsIt() throws Exception {
        int id = open(demandaDto("Demanda " + sfx, 10, 20)).at("/id/idDemanda").asInt();
        String path = BASE + "/1/" + id;
        // The id of the attachment of the opening entry, used further down through a different
        // entry.
        int idAnexo = call("GET", path + "/historicos", token, null, 200).at("/content/0/idAnexo").asInt();
        // Moves the request date into the past so the next check can tell the request date apart
        // from today.
        jdbc.update("UPDATE dem.tb_demanda SET dt_solicitacao = TIMESTAMP '2020-01-06 10:00' WHERE cd_empresa = 1 AND cd_demanda = ?", id);

        HttpResponse<String> r = multipart("POST", path + "/historicos", token, jsonPart("historico", "{\"descricao\":\"Sem anexo\"}"));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(201);
        int seq = json.readTree(r.body()).at("/id/sequencia").asInt();
        // The new entry is dated today in the database, not with the request's date.
        assertThat(jdbc.queryForObject("SELECT dt_historico::date = current_date FROM dem.tb_demanda_historico"
                + " WHERE cd_empresa = 1 AND cd_demanda = ? AND cd_seq_historico = ?", Boolean.class, id, seq)).isTrue();

        // Removing the attachment through the new entry, which does not own it, answers 204 and
        // still leaves the row in ged.tb_anexo.
        call("DELETE", path + "/historicos/" + seq + "/anexos/" + idAnexo, token, null, 204);
        assertThat(jdbc.queryForObject("SELECT count(*) FROM ged.tb_anexo WHERE cd_empresa = 1 AND cd_anexo = ?", Integer.class, idAnexo))
                .isEqualTo(1);
    }

    @Test
    void lookupTablesFaqAndContactUsMail() throws Exception {
        int objetivo = create("/objetivos", Map.of("idEmpresa", 1, "grupo", 1, "descricao", "Objetivo " + sfx));
        // Searching by the updated description proves that the PUT replaced it.
        call("PUT", BASE + "/objetivos/" + objetivo, token, Map.of("idEmpresa", 1, "grupo", 1, "descricao", "Obj2-" + sfx), 200);
        assertThat(call("GET", BASE + "/objetivos?idEmpresa=1&search=Obj2-" + sfx, token, null, 200).get("totalElements").asInt()).isEqualTo(1);
        // a demand type's file entry needs a name, on create and on update
        Map<String, Object> tipo = new HashMap<>(Map.of("idEmpresa", 1, "descricao", "Tipo " + sfx, "idObjetivo", objetivo,
                "arquivos", List.of(Map.of("nomeArquivo", "Planta", "tipoArquivo", 1))));
        int idTipo = create("/tipos", tipo);
        // A blank file name is refused both when the tipo is created and when it is updated.
        tipo.put("arquivos", List.of(Map.of("nomeArquivo", " ", "tipoArquivo", 1)));
        assertThat(send("POST", BASE + "/tipos", token, tipo).statusCode()).isEqualTo(400);
        assertThat(send("PUT", BASE + "/tipos/" + idTipo, token, tipo).statusCode()).isEqualTo(400);
        // A status with prazo 0 and status E is refused.
        assertThat(send("POST", BASE + "/status", token, Map.of("idEmpresa", 1, "descricao", "S " + sfx, "prazo", 0, "status", "E"))
                .statusCode()).isEqualTo(400);
        int area = create("/areas", Map.of("idEmpresa", 1, "descricao", "Area " + sfx));
        // After the delete, the area answers 404.
        call("DELETE", BASE + "/areas/" + area, token, null, 204);
        call("GET", BASE + "/areas/" + area, token, null, 404);
        // The unknown peso tipo XX is refused.
        assertThat(send("POST", BASE + "/pesos", token, Map.of("idEmpresa", 1, "tipo", "XX", "percentual", 10)).statusCode()).isEqualTo(400);

        // 200 accented characters. The expected 1607-character respostaHtml is the length of the
        // server's HTML form of this answer, so any change to that rendering changes the figure.
        String longAnswer = "á".repeat(200);
        int faq = create("/perguntas-frequentes", Map.of("idEmpresa", 1, "pergunta", "Pergunta " + sfx + "?", "resposta", longAnswer));
        JsonNode faqs = call("GET", BASE + "/perguntas-frequentes?idEmpresa=1&search=" + sfx, token, null, 200);
        assertThat(faqs.at("/content/0/respostaHtml").asText()).hasSize(1607);
        call("DELETE", BASE + "/perguntas-frequentes/" + faq, token, null, 204);

        // Motivo "9" is refused and the message names the field; motivo "2" below is accepted.
        assertThat(call("POST", BASE + "/fale-conosco", token, Map.of("idEmpresa", 1, "motivoContato", "9", "assunto", "A",
                "nome", "N", "email", "n@example.com", "mensagem", "M"), 400).get("message").asText()).contains("Motivo");
        String assunto = "Contato " + sfx;
        int fale = create("/fale-conosco", Map.of("idEmpresa", 1, "motivoContato", "2", "assunto", assunto,
                "nome", "Fulano", "email", "fulano@example.com", "mensagem", "Ola", "idCidade", 6001));
        assertThat(call("GET", BASE + "/fale-conosco?idEmpresa=1&search=" + sfx, token, null, 200).get("totalElements").asInt()).isEqualTo(1);
        JsonNode mail = mailed("Fale conosco", assunto);
        // The contact mail goes to the admin address.
        assertThat(mail.get("to").toString()).contains("admin@localhost");
        call("DELETE", BASE + "/fale-conosco/" + fale, token, null, 204);
    }
}
