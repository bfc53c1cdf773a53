/*
 * Drives the claim (pleito) routes over HTTP. setUp gets an admin token and a numeric tag, and
 * creates a fresh claimant and a visible coordination area that every claim built by primeiraFase
 * points at. segundaFase completes a claim by creating one row in each lookup table and sending a
 * PUT that uses them. The logs helper collects the log type names recorded for a claim. Besides
 * HTTP, the tests reach the database through JdbcTemplate to set analysis dates, and call
 * PleitoService directly to delete a claim. They then read back emails, audits, logs, dashboards
 * and exported spreadsheets to check side effects.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;
import br.gov.torletix.sgctt.services.pleitos.PleitoService;

/** Claims (pleitos), their parts, import, dashboard, lookup tables and audit. */
class ClaimsTests extends ApiTestSupport {

    /**
     * Base of the versioned claim routes.
     */
    private static final String P = "/api/v1/pleitos";
    /**
     * Base of the claim lookup tables (status, priority, subject, claim type, work type, framing).
     * Most answer 201 on creation.
     */
    private static final String C = "/api/cadastros/pleitos";

    /**
     * Used only to write final-analysis dates straight into plt.tb_pleito, because the dashboard
     * averages depend on them.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Used to call deletePleitoById without going through HTTP.
     */
    @Autowired
    private PleitoService pleitoService;

    private String token;
    /**
     * Last eight decimal digits of System.nanoTime(), taken fresh for each test. It makes names,
     * process numbers and area siglas unique to the test.
     */
    private String tag;
    /**
     * Claimant created in setUp and referenced by every claim of the test;
     * lookupTablesAndClaimants relies on it being in use.
     */
    private int idDemandante;
    /**
     * Visible coordination area created in setUp. The dashboard and the report group claims by its
     * sigla "E" + tag.
     */
    private int idArea;

    @BeforeEach
    void setUp() throws Exception {
        token = adminToken();
        tag = Long.toString(System.nanoTime() % 100_000_000L);
        idDemandante = call("POST", P + "/demandantes", token, Map.of("nome", "Dem " + tag), 200).get("id").asInt();
        idArea = area(true);
    }

    /**
     * Creates a coordination area on company 1. Its sigla starts with E when it is visible in
     * claims and with F when it is hidden, so the two kinds never share a sigla.
     */
    private int area(boolean visivel) throws Exception {
        return call("POST", "/api/v1/empresas/ANTT/areas", token, Map.of("descricao", "Coord " + tag,
                "sigla", (visivel ? "E" : "F") + tag, "idEmpresa", 1, "status", "A", "visivelEmPleito", visivel), 201).get("id").asInt();
    }

    /**
     * First-phase claim body. It returns a mutable HashMap so tests can override a field such as
     * restrito or idDemandante before posting.
     */
    private Map<String, Object> primeiraFase(String nro) {
        return new HashMap<>(Map.of("idEmpresa", 1, "nroProcesso", nro, "idDemandante", idDemandante,
                "idAreaCoordenacao", idArea, "descricao", "Pleito " + tag, "dataProtocolo", "2026-12-01",
                "dataPrazo", "2027-01-30", "prazoDias", 60, "restrito", false));
    }

    private JsonNode novoPleito() throws Exception {
        // Every call within a test reuses the same process number, and the route still answers 201
        // each time.
        return call("POST", P, token, primeiraFase("50500." + tag + "/2026"), 201);
    }

    /**
     * Posts a lookup row under C and returns its id. The route must answer 201.
     */
    private int lookup(String path, Map<String, Object> body) throws Exception {
        return call("POST", C + path, token, body, 201).get("id").asInt();
    }

    /**
     * Copies the first-phase body and adds a new priority, subject, claim type and work type,
     * created on the spot, plus technician 1 and the given status. The PUT answers 201 with the
     * completed claim.
     */
    private JsonNode segundaFase(int idPleito, int idStatus) throws Exception {
        Map<String, Object> dto = new HashMap<>(primeiraFase("50500." + tag + "/2026"));
        dto.putAll(Map.of("idPrioridade", lookup("/ANTT/prioridades", Map.of("descricao", "Alta " + tag)),
                "idAssunto", lookup("/assunto", Map.of("descricao", "Assunto " + tag)),
                "idTipoPleito", lookup("/ANTT/tipos", Map.of("descricao", "Tipo " + tag, "ordem", 1, "indResumo", 0)),
                "idTipoObra", lookup("/tipoObra", Map.of("descricao", "Obra " + tag)),
                "idTecnicoPrimeiraAnalise", 1, "dataCargaTecnico", "2026-12-02", "prazoProposto", 30,
                "idStatusPleito", idStatus));
        return call("PUT", P + "/ANTT/" + idPleito, token, dto, 201);
    }

    /**
     * Reads up to 100 log entries of the claim and keeps only each entry's tipo.name.
     */
    private List<String> logs(int idPleito) throws Exception {
        List<String> tipos = new java.util.ArrayList<>();
        call("GET", P + "/ANTT/" + idPleito + "/logs?size=100", token, null, 200).get("content")
                .forEach(l -> tipos.add(l.get("tipo").get("name").asText()));
        return tipos;
    }

    @Test
    void registerCompleteSearchAndDeleteClaim() throws Exception {
        JsonNode pleito = novoPleito();
        int id = pleito.get("id").asInt();
        String nro = pleito.get("nroProcesso").asText();
        // A new claim starts in phase AD with status id 1, and creating it sends exactly one email
        // found by its process number.
        assertThat(pleito.get("fase").asText()).isEqualTo("AD");
        assertThat(pleito.get("idStatusPleito").asInt()).isEqualTo(1);
        JsonNode mails = call("GET", "/api/v1/emails/ANTT?search=" + nro, token, null, 200).get("content");
        assertThat(mails).hasSize(1);
        assertThat(mails.get(0).get("assunto").asText()).isEqualTo("Processo Primeira Fase - Criado");

        // The new status row replaces status 1 once segundaFase runs; the phase moves to AC and a
        // second email is sent.
        int idStatus = lookup("/ANTT/status", Map.of("descricao", "Analise " + tag, "status", "1"));
        JsonNode completo = segundaFase(id, idStatus);
        assertThat(completo.get("fase").asText()).isEqualTo("AC");
        assertThat(call("GET", "/api/v1/emails/ANTT?search=" + nro, token, null, 200).get("content").toString())
                .contains("Processo Segunda Fase - Atualizado");

        // the status change was audited after commit, linked to the PLEITO_MODIFICAR log
        JsonNode auditorias = call("GET", P + "/auditoria?idPleito=" + id, token, null, 200).get("content");
        // The loop keeps the last STS entry of the claim. A null afterwards means the status
        // change was never audited.
        JsonNode sts = null;
        for (JsonNode a : auditorias) {
            if ("STS".equals(a.get("tipo").asText())) {
                sts = a;
            }
        }
        assertThat(sts).isNotNull();
        // The audit holds both sides of the change: the old status, by id 1, and the new one, by
        // its description.
        assertThat(sts.get("valorAntigo").get("id").asInt()).isEqualTo(1);
        assertThat(sts.get("valorNovo").get("descricao").asText()).isEqualTo("Analise " + tag);
        assertThat(sts.get("idPleitoLog").isNull()).isFalse();
        assertThat(call("GET", P + "/auditoria/" + sts.get("id").asInt(), token, null, 200).get("tipo").asText()).isEqualTo("STS");

        assertThat(call("GET", P + "/ANTT/" + id, token, null, 200).get("descricao").asText()).isEqualTo("Pleito " + tag);
        JsonNode found = call("GET", P + "?search=" + nro + "&fase=AC", token, null, 200);
        assertThat(found.get("totalElements").asInt()).isEqualTo(1);
        // The claim now has the new status, so filtering by the name "Em andamento" must find
        // none.
        assertThat(call("GET", P + "?search=" + nro + "&idsEmpresa=1&status=Em%20andamento", token, null, 200)
                .get("totalElements").asInt()).isZero();

        call("DELETE", P + "/ANTT/" + id, token, null, 200);
        // A claim that no longer exists answers 404 with the code pleito_not_found.
        assertThat(call("GET", P + "/ANTT/" + id, token, null, 404).get("code").asText()).isEqualTo("pleito_not_found");

        // deletePleitoById takes the claim's logs with it: none is left for the listing or the next claim given that id
        int outro = novoPleito().get("id").asInt();
        pleitoService.deletePleitoById(outro, "ANTT", 1);
        assertThat(logs(outro)).isEmpty();
    }

    @Test
    void registerRulesAndRestrictedClaims() throws Exception {
        Map<String, Object> restrito = primeiraFase("R" + tag);
        // Marking a claim restricted without listing any users is rejected with 400.
        restrito.put("restrito", true);
        assertThat(call("POST", P, token, restrito, 400).get("message").asText()).contains("usuário restrito");

        // a restricted claim is seen only by the users it lists
        restrito.put("idsUsuariosRestritos", List.of(1));
        int id = call("POST", P, token, restrito, 201).get("id").asInt();
        // Creates an ordinary user with no groups on company 1 and logs in as it, to compare what
        // each account can see.
        call("POST", "/api/usuarios", token, Map.of("usuario", Map.of("login", "ge" + tag, "nome", "Ge " + tag,
                "email", "ge" + tag + "@example.org", "tipo", "N"), "perfil", Map.of("senha", "Pw@" + tag),
                "grupos", List.of(), "empresas", List.of(Map.of("idEmpresa", 1))), 201);
        String outro = login("ge" + tag, "Pw@" + tag).get("access_token").asText();
        // For a user it does not list, a restricted claim answers 404 and is left out of searches.
        // The token from setUp still finds exactly one.
        call("GET", P + "/ANTT/" + id, outro, null, 404);
        assertThat(call("GET", P + "?search=R" + tag, outro, null, 200).get("totalElements").asInt()).isZero();
        assertThat(call("GET", P + "?search=R" + tag, token, null, 200).get("totalElements").asInt()).isEqualTo(1);

        Map<String, Object> oculta = primeiraFase("O" + tag);
        // Points the claim at an area created with visivelEmPleito false, which the create route
        // refuses with 400.
        oculta.put("idAreaCoordenacao", area(false));
        assertThat(call("POST", P, token, oculta, 400).get("code").asText()).isEqualTo("area_coordenacao_not_visible_in_pleito");

        Map<String, Object> semDemandante = primeiraFase("D" + tag);
        // A claimant id with no matching claimant answers 404 rather than 400.
        semDemandante.put("idDemandante", 999_999);
        assertThat(call("POST", P, token, semDemandante, 404).get("code").asText()).isEqualTo("pleito_demandante_not_found");

        // A body with only idEmpresa fails bean validation with the code validation_error.
        assertThat(call("POST", P, token, Map.of("idEmpresa", 1), 400).get("code").asText()).isEqualTo("validation_error");
    }

    @Test
    void startApprovalOnlyFromOpenStatusAndLogs() throws Exception {
        int id = novoPleito().get("id").asInt();
        // Starting approval on a claim that still has its first status sets nroStatusAprovacao to
        // 1 and records APROVACAO_INICIAR.
        call("POST", P + "/ANTT/" + id + "/iniciar", token, null, 200);
        assertThat(call("GET", P + "/ANTT/" + id, token, null, 200).get("nroStatusAprovacao").asInt()).isEqualTo(1);
        // Posting only a log type returns the entry with its description filled in by the server.
        assertThat(call("POST", P + "/ANTT/" + id + "/logs", token, Map.of("tipo", "PLEITO_MODIFICAR"), 200)
                .get("descricao").asText()).isEqualTo("Pleito modificado");
        call("POST", P + "/ANTT/" + id + "/logs", token, Map.of("tipo", "REVISAO_REMOVER"), 200);
        assertThat(logs(id)).contains("PLEITO_INCLUIR", "APROVACAO_INICIAR", "PLEITO_MODIFICAR", "REVISAO_REMOVER");

        int outro = novoPleito().get("id").asInt();
        // Once segundaFase gives the claim a status whose status field is "2", starting approval
        // answers 400 with pleito_aprovacao_status_invalido.
        segundaFase(outro, lookup("/ANTT/status", Map.of("descricao", "Concluido " + tag, "status", "2")));
        assertThat(call("POST", P + "/ANTT/" + outro + "/iniciar", token, null, 400).get("code").asText())
                .isEqualTo("pleito_aprovacao_status_invalido");
        assertThat(call("POST", P + "/ANTT/999999/iniciar", token, null, 404).get("code").asText()).isEqualTo("pleito_not_found");
    }

    @Test
    void historyAndAttachments() throws Exception {
        int id = novoPleito().get("id").asInt();
        // The history is sent as a JSON part named historico next to the file part, so it is
        // serialised to a string first.
        String hist = json.writeValueAsString(Map.of("descricao", "Hist " + tag, "descricaoHtml", "<p>h</p>",
                "datHistorico", "2026-12-10", "idResponsavel", 1, "tipo", 1));
        // multipart and Part come from ApiTestSupport; as(r.body()) shows the response body if the
        // status check fails.
        HttpResponse<String> r = multipart("POST", P + "/ANTT/" + id + "/historico", token, jsonPart("historico", hist),
                new Part("file", "h.txt", "text/plain", "history file".getBytes(StandardCharsets.UTF_8)));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(200);
        JsonNode h = json.readTree(r.body());
        // Because a file was sent with the history, the saved entry refers to an attachment.
        assertThat(h.get("idAnexo").isNull()).isFalse();
        int seq = h.get("id").get("sequencia").asInt();
        assertThat(call("GET", P + "/ANTT/" + id + "/historico", token, null, 200).get("content").get(0)
                .get("descricao").asText()).isEqualTo("Hist " + tag);

        // The attachment routes take the company id (1) in the path, where the other routes take
        // ANTT.
        r = multipart("POST", P + "/1/" + id + "/anexo", token,
                new Part("file", "a.txt", "text/plain", "attachment".getBytes(StandardCharsets.UTF_8)));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(200);
        JsonNode anexo = json.readTree(r.body());
        assertThat(anexo.get("anexo").get("nome").asText()).isEqualTo("a.txt");
        int seqAnexo = anexo.get("id").get("sequencia").asInt();
        assertThat(call("GET", P + "/1/" + id + "/anexo", token, null, 200).get("totalElements").asInt()).isEqualTo(1);

        call("DELETE", P + "/ANTT/" + id + "/historico/" + seq, token, null, 200);
        call("DELETE", P + "/1/" + id + "/anexo/" + seqAnexo, token, null, 200);
        assertThat(call("GET", P + "/1/" + id + "/anexo", token, null, 200).get("totalElements").asInt()).isZero();
        // Deleting the same attachment a second time answers 404 with pleito_anexo_not_found.
        assertThat(call("DELETE", P + "/1/" + id + "/anexo/" + seqAnexo, token, null, 404).get("code").asText())
                .isEqualTo("pleito_anexo_not_found");
        // Each history and attachment insert or removal leaves its own log type on the claim.
        assertThat(logs(id)).contains("HISTORICO_INCLUIR", "HISTORICO_REMOVER", "ARQUIVO_INCLUIR", "ARQUIVO_REMOVER");
    }

    @Test
    void highwaysAndContractItems() throws Exception {
        int id = novoPleito().get("id").asInt();
        int idRodovia = call("POST", "/api/v1/empresas/ANTT/rodovias", token, Map.of("nome", "BR-" + tag,
                "descricao", "BR-" + tag, "kmInicial", 0, "kmFinal", 100, "uf", "SC"), 200).get("id").asInt();
        // The same road at the same km cannot be linked twice to one claim; the second try answers
        // 409.
        int rel = call("POST", P + "/ANTT/" + id + "/rodovias", token, Map.of("idRodovia", idRodovia, "kilometro", 12.5), 200)
                .get("id").asInt();
        assertThat(call("POST", P + "/ANTT/" + id + "/rodovias", token, Map.of("idRodovia", idRodovia, "kilometro", 12.5), 409)
                .get("code").asText()).isEqualTo("pleito_rodovia_already_exists");
        // The PUT sends only kilometro, and the listing then reads 20.0 instead of 12.5.
        call("PUT", P + "/ANTT/" + id + "/rodovias/" + rel, token, Map.of("kilometro", 20), 200);
        assertThat(call("GET", P + "/ANTT/" + id + "/rodovias", token, null, 200).get("content").get(0)
                .get("kilometro").asDouble()).isEqualTo(20.0);
        call("DELETE", P + "/ANTT/" + id + "/rodovias/" + rel, token, null, 200);

        int idItem = call("POST", "/api/v1/itensContratuais/ANTT", token, Map.of("nroItem", "9." + tag,
                "descricao", "Item " + tag, "tipoEstruturaContrato", "PER"), 201).get("id").get("idEstrutura").asInt();
        // The route takes a list of item ids and answers with an array, so the new link is
        // itens.get(0).
        JsonNode itens = call("POST", P + "/ANTT/" + id + "/itens-contratuais", token, Map.of("idsEstruturasContrato", List.of(idItem)), 200);
        assertThat(call("POST", P + "/ANTT/" + id + "/itens-contratuais", token, Map.of("idsEstruturasContrato", List.of(idItem)), 409)
                .get("code").asText()).isEqualTo("pleito_item_contrato_already_exists");
        call("DELETE", P + "/ANTT/" + id + "/itens-contratuais/" + itens.get(0).get("id").asInt(), token, null, 200);
        assertThat(call("GET", P + "/ANTT/" + id + "/itens-contratuais", token, null, 200).get("totalElements").asInt()).isZero();
        assertThat(logs(id)).contains("RODOVIA_INCLUIR", "RODOVIA_MODIFICAR", "RODOVIA_REMOVER",
                "ITEM_CONTRATUAL_INCLUIR", "ITEM_CONTRATUAL_REMOVER");
    }

    @Test
    void importClaimsFromSpreadsheet() throws Exception {
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            // Row 0 holds the headers. The second data row leaves Status and Dias de Análise
            // empty, and the loop skips nulls so those cells are never created.
            String[][] rows = {{"Número do Processo", "Descrição", "Status", "Dias de Análise"},
                    {"I1-" + tag, "Importado " + tag, "Em andamento", "5"}, {"I2-" + tag, "Importado " + tag, null, null}};
            var sheet = wb.createSheet("Pleitos");
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i);
                for (int j = 0; j < rows[i].length; j++) {
                    if (rows[i][j] != null) {
                        row.createCell(j).setCellValue(rows[i][j]);
                    }
                }
            }
            wb.write(xlsx);
        }
        // The file is sent with the xlsx MIME type under the part name file.
        HttpResponse<String> r = multipart("POST", P + "/ANTT/import", token,
                new Part("file", "pleitos.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", xlsx.toByteArray()));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(200);

        // Sorting by nroProcesso puts I1 before I2. The status "Em andamento" imports as status id
        // 1, while the missing status stays null.
        JsonNode found = call("GET", P + "?search=Importado%20" + tag + "&sort=nroProcesso", token, null, 200).get("content");
        assertThat(found).hasSize(2);
        assertThat(found.get(0).get("nroProcesso").asText()).isEqualTo("I1-" + tag);
        assertThat(found.get(0).get("idStatusPleito").asInt()).isEqualTo(1);
        assertThat(found.get(0).get("diasAnalise").asInt()).isEqualTo(5);
        assertThat(found.get(1).get("idStatusPleito").isNull()).isTrue();
    }

    @Test
    void dashboardAndReport() throws Exception {
        int id = novoPleito().get("id").asInt();
        JsonNode dash = call("GET", P + "/dashboard?idEmpresa=1", token, null, 200);
        // The claim just created is the only one in this test's area, so the area groups with
        // sigla E + tag and a count of 1.
        assertThat(dash.get("processosCoordenacoes").toString()).contains("\"grupo\":\"E" + tag + "\",\"quantidade\":1");
        assertThat(dash.get("processosConcessoes").toString()).contains("ANTT");

        // The road has no km range but has a starting point. Linking the claim to it and filtering
        // by it leaves exactly this one road in rodoviasDemandadas, and the first porRegiao entry
        // at 100 percent.
        int idRodovia = call("POST", "/api/v1/empresas/ANTT/rodovias", token, Map.of("nome", "BR-" + tag,
                "descricao", "BR-" + tag, "uf", "RS", "latitudeInicial", -29.5, "longitudeInicial", -51.5), 200).get("id").asInt();
        call("POST", P + "/ANTT/" + id + "/rodovias", token, Map.of("idRodovia", idRodovia, "kilometro", 3), 200);
        dash = call("GET", P + "/dashboard?idEmpresa=1&idRodovia=" + idRodovia, token, null, 200);
        assertThat(dash.get("rodoviasDemandadas").toString()).isEqualTo("[{\"rodovia\":\"BR-" + tag + "\",\"uf\":\"RS\",\"quantidade\":1}]");
        assertThat(dash.get("porRegiao").get(0).get("percentual").asDouble()).isEqualTo(100.0);

        // The report is a binary xlsx, so it is fetched with the raw HttpClient and a byte-array
        // handler rather than through call.
        HttpResponse<byte[]> rel = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + P
                + "/relatorios/dashboard?nroPleito=" + id)).header("Authorization", "Bearer " + token).build(),
                HttpResponse.BodyHandlers.ofByteArray());
        assertThat(rel.statusCode()).isEqualTo(200);
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(rel.body()))) {
            assertThat(wb.getSheetAt(0).getRow(0).getCell(2).getStringCellValue()).isEqualTo("Processo");
            // Row 0 holds headers, with "Processo" in the third column. Row 1 starts with the
            // claim id.
            assertThat(wb.getSheetAt(0).getRow(1).getCell(0).getNumericCellValue()).isEqualTo(id);
        }
        // more claims of the coordination than one page holds: the report lists them all
        for (int i = 0; i < 20; i++) {
            novoPleito();
        }
        rel = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + P + "/relatorios/dashboard?idsAreaCoordenacao=" + idArea))
                .header("Authorization", "Bearer " + token).build(), HttpResponse.BodyHandlers.ofByteArray());
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(rel.body()))) {
            assertThat(wb.getSheetAt(0).getLastRowNum()).isEqualTo(21);
        }
    }

    @Test
    void dashboardAveragesEachClaimOnceOverLongDurations() throws Exception {
        int curto = novoPleito().get("id").asInt();
        int longo = novoPleito().get("id").asInt();
        // Final-analysis dates are written straight to the table, since no route in these tests
        // sets them. Counted from the protocol date set in primeiraFase, they give 1 day for curto
        // and 400 days for longo.
        jdbc.update("UPDATE plt.tb_pleito SET dt_analise_final = DATE '2026-12-02' WHERE cd_pleito = ?", curto);
        jdbc.update("UPDATE plt.tb_pleito SET dt_analise_final = DATE '2028-01-05' WHERE cd_pleito = ?", longo);
        // Linking curto to two roads would make it appear twice if the average were taken over
        // claim-road pairs. The count of 2 checks that each claim is counted once.
        for (String uf : List.of("SC", "PR")) {
            int idRodovia = call("POST", "/api/v1/empresas/ANTT/rodovias", token, Map.of("nome", "BR-" + uf + tag,
                    "descricao", "BR-" + uf + tag, "uf", uf), 200).get("id").asInt();
            call("POST", P + "/ANTT/" + curto + "/rodovias", token, Map.of("idRodovia", idRodovia, "kilometro", 1), 200);
        }
        // 1 and 400 days from protocol to final analysis: 200.5 days on average
        JsonNode grupo = null;
        for (JsonNode g : call("GET", P + "/dashboard?idEmpresa=1", token, null, 200).get("tempoMedioConclusaoPorCoordenacao")) {
            if (("E" + tag).equals(g.get("grupo").asText())) {
                grupo = g;
            }
        }
        assertThat(grupo).isNotNull();
        assertThat(grupo.get("quantidade").asInt()).isEqualTo(2);
        // 200.5 days times 86400 is 17323200, so the average is compared as a count of seconds.
        assertThat(grupo.get("tempoMedio").decimalValue()).isEqualByComparingTo("17323200");
    }

    @Test
    void lookupTablesAndClaimants() throws Exception {
        novoPleito();
        int idStatus = lookup("/ANTT/status", Map.of("descricao", "St " + tag, "status", "3"));
        // A status row stores its status field as given, here "3". Posting "7" fails validation.
        assertThat(call("GET", C + "/ANTT/" + idStatus + "/status", token, null, 200).get("status").asText()).isEqualTo("3");
        assertThat(call("POST", C + "/ANTT/status", token, Map.of("descricao", "x", "status", "7"), 400).get("code").asText())
                .isEqualTo("validation_error");
        // A status name matching a status that no claim has finds zero claims.
        assertThat(call("GET", P + "?status=St%20" + tag + "&idsEmpresa=1", token, null, 200).get("totalElements").asInt()).isZero();
        // a status name that matches no status finds no claim, not all of them
        assertThat(call("GET", P + "?status=Nenhum%20" + tag + "&idsEmpresa=1", token, null, 200).get("totalElements").asInt()).isZero();
        call("DELETE", C + "/ANTT/" + idStatus + "/status", token, null, 200);

        // A framing row is tied to coordination areas, and a listing filtered by idArea returns it
        // first.
        int idEnq = call("POST", C + "/enquadramento", token, Map.of("descricao", "Enq " + tag, "idCoordenacoes", List.of(idArea)), 201)
                .get("id").asInt();
        assertThat(call("GET", C + "/enquadramento?idCoordenacao=" + idArea, token, null, 200).get("content").get(0)
                .get("id").asInt()).isEqualTo(idEnq);
        int idObra = lookup("/tipoObra", Map.of("descricao", "Obra " + tag));
        // The work-type search matches "obra" against "Obra", so the comparison ignores letter
        // case.
        assertThat(call("GET", C + "/tipoObra?search=obra%20" + tag, token, null, 200).get(0).get("id").asInt()).isEqualTo(idObra);
        assertThat(call("GET", C + "/tipoObra", token, null, 200).toString()).contains("Obra " + tag);
        // The subject is renamed, and the search for the new name finds exactly one row.
        call("PUT", C + "/assunto/" + lookup("/assunto", Map.of("descricao", "A " + tag)), token, Map.of("descricao", "B " + tag), 200);
        assertThat(call("GET", C + "/assunto?search=B%20" + tag, token, null, 200)).hasSize(1);

        assertThat(call("GET", P + "/demandantes/autocomplete?nome=Dem%20" + tag, token, null, 200).toString()).contains("Dem " + tag);
        // A claimant name must be unique (409). A claimant referenced by a claim cannot be deleted
        // (409), while an unused one is deleted and then answers 404.
        assertThat(call("POST", P + "/demandantes", token, Map.of("nome", "Dem " + tag), 409).get("code").asText())
                .isEqualTo("pleito_demandante_already_exists_nome");
        assertThat(call("DELETE", P + "/demandantes/" + idDemandante, token, null, 409).get("code").asText())
                .isEqualTo("pleito_demandante_in_use");
        int livre = call("POST", P + "/demandantes", token, Map.of("nome", "Livre " + tag), 200).get("id").asInt();
        call("DELETE", P + "/demandantes/" + livre, token, null, 200);
        call("GET", P + "/demandantes/" + livre, token, null, 404);
    }
}
