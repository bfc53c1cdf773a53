/*
 * Exercises the institutional relations REST API end to end for meetings and information records,
 * using the request helpers and admin login inherited from ApiTestSupport. Each test creates a
 * record, finds it through filtered listing, updates it and then works its participant and
 * attachment sub-resources. It finishes by deleting the record and checking that reading it again
 * answers 404. The suffix set before each test is put into every subject, so text searches count
 * only the records that test created.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** Institutional relations of the agency (empresa 1): meetings and information records. */
class RelationsTests extends ApiTestSupport {

    private static final String BASE = "/api/v1/relacoes";

    private String token;
    private String sfx;

    /**
     * Runs before each test, so every test gets a fresh admin token. The suffix comes from
     * System.nanoTime, which keeps the subjects of separate runs apart in the shared database.
     */
    @BeforeEach
    void setUp() throws Exception {
        token = adminToken();
        sfx = "rel" + System.nanoTime();
    }

    /** Uploads one text file as the multipart part "file". */
    private JsonNode upload(String path, String name) throws Exception {
        // Sends a single multipart part named "file" with fixed text content. Both 200 and 201 are
        // accepted, and the response body becomes the assertion message so a failure shows what
        // the server said.
        HttpResponse<String> r = multipart("POST", path, token, new Part("file", name, "text/plain", "conteudo".getBytes()));
        assertThat(r.statusCode()).as(r.body()).isBetween(200, 201);
        return json.readTree(r.body());
    }

    @Test
    void meetingsWithParticipantsAndAttachments() throws Exception {
        // The map is copied into a HashMap because Map.of is immutable and the test later calls
        // put and putAll on it. Map.of also takes at most ten pairs, and this call uses all ten,
        // so the participant list is added in a separate step.
        Map<String, Object> dto = new HashMap<>(Map.of("idEmpresa", 1, "idUsuario", 1, "assunto", "Reuniao " + sfx,
                "dataInteracao", "2026-03-10", "declaracao", 1, "idArea", 1, "local", "Sala 1", "inicio", "10:00",
                "termino", "11:00"));
        dto.put("participantes", List.of(Map.of("nome", "Ana", "email", "ana@example.com", "idUsuario", 1, "tipo", "C")));
        call("POST", BASE + "/reunioes", token, dto, 201); // so the meeting below never has the company's id
        JsonNode created = call("POST", BASE + "/reunioes", token, dto, 201);
        // Meetings have a composite id, so the item path joins company 1 with the idRegistro from
        // the response's id object.
        String path = BASE + "/reunioes/1/" + created.at("/id/idRegistro").asInt();
        // A new meeting starts with status 0, and the server fills the scheduling timestamp.
        assertThat(created.get("status").asInt()).isZero();
        assertThat(created.get("datHorAgendamento").isNull()).isFalse();
        assertThat(created.at("/participantes/0/tipo").asText()).isEqualTo("C");

        // Both meetings posted above share the suffix, so a date range holding their date in area
        // 1 counts 2. A range in an earlier year counts 0.
        JsonNode found = call("GET", BASE + "/reunioes?empresas=1&searchContent=" + sfx
                + "&datInicial=2026-03-01&datFinal=2026-03-31&idArea=1", token, null, 200);
        assertThat(found.get("totalElements").asInt()).isEqualTo(2);
        assertThat(call("GET", BASE + "/reunioes?empresas=1&searchContent=" + sfx + "&datInicial=2025-01-01&datFinal=2025-02-01",
                token, null, 200).get("totalElements").asInt()).isZero();

        // Only the subject and status change; the PUT resends every other field, including the
        // participant list.
        dto.putAll(Map.of("assunto", "Reuniao " + sfx + " realizada", "status", 2));
        call("PUT", path, token, dto, 200);
        JsonNode read = call("GET", path, token, null, 200);
        assertThat(read.get("assunto").asText()).endsWith("realizada");
        assertThat(read.get("status").asInt()).isEqualTo(2);
        // Setting declaracao to 0 makes the same PUT fail with 400, and the message names the
        // Declaração field.
        dto.put("declaracao", 0);
        assertThat(call("PUT", path, token, dto, 400).get("message").asText()).contains("Declaração");

        // The participant added here gets its sequence from the response's composite id. The list
        // then counts 2, the one from creation plus this one, and drops back to 1 after the
        // delete.
        int seq = call("POST", path + "/participantes", token, Map.of("nome", "Caio", "nomeEmpresa", "Terceira", "tipo", "T"), 200)
                .at("/id/sequencia").asInt();
        call("PUT", path + "/participantes/" + seq, token, Map.of("nome", "Caio Lima", "tipo", "E"), 200);
        assertThat(call("GET", path + "/participantes/" + seq, token, null, 200).get("tipo").asText()).isEqualTo("E");
        assertThat(call("GET", path + "/participantes", token, null, 200).get("totalElements").asInt()).isEqualTo(2);
        call("DELETE", path + "/participantes/" + seq, token, null, 200);
        assertThat(call("GET", path + "/participantes", token, null, 200).get("totalElements").asInt()).isEqualTo(1);

        JsonNode anexo = upload(path + "/anexos", "ata.txt");
        assertThat(anexo.at("/anexo/nome").asText()).isEqualTo("ata.txt");
        assertThat(call("GET", path + "/anexos", token, null, 200).get("totalElements").asInt()).isEqualTo(1);

        // After the delete, send is used instead of call so the raw 404 status can be checked.
        call("DELETE", path, token, null, 200);
        assertThat(send("GET", path, token, null).statusCode()).isEqualTo(404);
    }

    @Test
    void informationRecordsWithParticipantsAndAttachments() throws Exception {
        // Information records answer creation with 200 and return a plain integer id, unlike
        // meetings.
        Map<String, Object> dto = new HashMap<>(Map.of("idEmpresa", 1, "dataInformacao", "2026-05-05", "idResponsavel", 1,
                "idArea", 1, "emailStakeholder", "stake@example.com", "nomeStakeholder", "Stake", "assunto", "Info " + sfx));
        dto.put("participantes", List.of(Map.of("nome", "Bia", "idUsuario", 1, "tipo", "C")));
        JsonNode created = call("POST", BASE + "/informacoes", token, dto, 200);
        String path = BASE + "/informacoes/" + created.get("id").asInt();
        assertThat(created.get("participantes")).hasSize(1);

        assertThat(call("GET", BASE + "/informacoes?empresas=1&search=" + sfx + "&idUsuario=1", token, null, 200)
                .get("totalElements").asInt()).isEqualTo(1);

        // The PUT body is sent without the participant list; only the subject text changes.
        dto.remove("participantes");
        dto.put("assunto", "Info " + sfx + " revista");
        call("PUT", path, token, dto, 200);
        assertThat(call("GET", path, token, null, 200).get("assunto").asText()).endsWith("revista");

        int seq = call("POST", path + "/participantes", token, Map.of("nome", "Dan", "idUsuario", 1, "tipo", "T"), 200)
                .at("/id/sequencia").asInt();
        call("PUT", path + "/participantes/" + seq, token, Map.of("nome", "Dan Reis", "idUsuario", 1, "tipo", "T"), 200);
        assertThat(call("GET", path + "/participantes/" + seq, token, null, 200).get("nome").asText()).isEqualTo("Dan Reis");
        call("DELETE", path + "/participantes/" + seq, token, null, 200);

        // Here the attachment is read and deleted by its own sequence, and the list is then empty.
        int seqAnexo = upload(path + "/anexos", "nota.txt").at("/id/sequencia").asInt();
        assertThat(call("GET", path + "/anexos/" + seqAnexo, token, null, 200).at("/anexo/nome").asText()).isEqualTo("nota.txt");
        call("DELETE", path + "/anexos/" + seqAnexo, token, null, 200);
        assertThat(call("GET", path + "/anexos", token, null, 200).get("totalElements").asInt()).isZero();

        call("DELETE", path, token, null, 200);
        assertThat(send("GET", path, token, null).statusCode()).isEqualTo(404);
    }
}
