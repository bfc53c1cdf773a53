/*
 * Drives the environmental licence API over HTTP against a running server, covering licences with
 * derived due dates, conditions, action plans, notes, linked works, attachments, spreadsheet
 * imports with progress streams, the dashboard, XLSX reports, lookup tables and the deadline mail
 * scheduler. Before each test, lookups creates a document type, a licence status, a condition
 * character and a condition status whose descriptions end in a shared numeric suffix. The helpers
 * and the import rows refer to these four rows, either by id or by description text. A work row
 * and a company row are inserted straight into tables through JdbcTemplate, while everything else
 * goes through the endpoints.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** Environmental licences and the licence deadlines scheduler. */
class LicencesTests extends ApiTestSupport {

    /**
     * LIC is the base for licence resources; CAD is the base for the licence lookup tables that
     * the tests create on the fly.
     */
    private static final String LIC = "/api/v1/licencas";
    private static final String CAD = "/api/v1/cadastros/licencas";

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Each of these fields is reassigned by lookups before every test, and JUnit builds a new
     * instance per test method by default.
     */
    private String token;
    private String sfx;
    private int idTipo;
    private int idStatus;
    private int idCarater;
    private int idStatusCond;

    /**
     * Creates the four lookup rows that the licence and condition helpers need, so every test
     * starts with rows of its own instead of seeded ones.
     */
    @BeforeEach
    void lookups() throws Exception {
        token = adminToken();
        // The suffix holds at most eight digits; for example, a nanoTime of 123456789012 gives
        // "56789012", which makes "Edit " + sfx searches match only this run's rows.
        sfx = String.valueOf(System.nanoTime() % 100_000_000L);
        // The last argument of call is the status each endpoint is expected to answer: document
        // types answer 201 on creation, while the CAD lookup tables below answer 200.
        idTipo = call("POST", "/api/v1/tiposDocumento", token, Map.of("descricao", "Tipo " + sfx, "classe", "LIC"), 201).get("id").asInt();
        idStatus = call("POST", CAD + "/status", token, Map.of("descricao", "Status " + sfx, "status", "A"), 200).get("id").asInt();
        idCarater = call("POST", CAD + "/caraterCondicionante", token, Map.of("descricao", "Carater " + sfx), 200).get("id").asInt();
        idStatusCond = call("POST", CAD + "/statusCondicionante", token, Map.of("descricao", "StCond " + sfx), 200).get("id").asInt();
    }

    /**
     * Posts a licence for the given company with this test's type and status; the server derives
     * dataVencimento and dataLimiteRenovacao from dataEmissao, tipoValidade and validade.
     */
    private JsonNode licenca(int idEmpresa, String nro, String emissao, String tipoValidade, int validade) throws Exception {
        return call("POST", LIC, token, Map.of("idEmpresa", idEmpresa, "idClasseLicenca", idTipo, "nroLicenca", nro,
                "descricao", "Licença " + nro, "dataEmissao", emissao, "tipoValidade", tipoValidade, "validade", validade,
                "idStatusLicenca", idStatus), 201);
    }

    /**
     * Adds a condition with a fixed start date and no tipo field to the given licence, using this
     * test's character and status.
     */
    private JsonNode condicionante(int idLicenca, String numero) throws Exception {
        return call("POST", LIC + "/" + idLicenca + "/condicionantes", token, Map.of("numero", numero, "idCarater", idCarater,
                "idStatus", idStatusCond, "descricao", "Cond " + numero, "dataInicial", "2026-01-01"), 201);
    }

    /**
     * Collects the text of one field from each element of a page's content array, in the order
     * received, so containsExactly checks that order as well.
     */
    private List<String> numeros(JsonNode page, String field) {
        List<String> out = new ArrayList<>();
        page.get("content").forEach(n -> out.add(n.get(field).asText()));
        return out;
    }

    /**
     * Sends a GET with the bearer token and reads the whole body as bytes, which means it waits
     * until the server closes the response, for 60 seconds at most; it is used for XLSX reports
     * and for SSE progress streams.
     */
    private HttpResponse<byte[]> download(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).timeout(Duration.ofSeconds(60))
                .header("Authorization", "Bearer " + token).build(),
                HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Builds an in-memory workbook whose data sheet is named "Dados" and holds only string cells,
     * with the first array as row 0; when leadingSheet is set, an empty "Licenças" sheet is placed
     * before it, so the data sheet becomes the second one.
     */
    private static byte[] xlsx(boolean leadingSheet, String[]... rows) throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            if (leadingSheet) {
                wb.createSheet("Licenças");
            }
            Sheet s = wb.createSheet("Dados");
            for (int r = 0; r < rows.length; r++) {
                Row row = s.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            // The workbook must be written before toByteArray is called; the try-with-resources
            // block closes both the workbook and the stream afterwards.
            wb.write(out);
            return out.toByteArray();
        }
    }

    /** Posts the sheet to the import and returns the final SSE progress event of its job. */
    private JsonNode importar(byte[] file, String planilha, String progressPath) throws Exception {
        // The response body is the job id, which is appended to progressPath to open that job's
        // progress stream.
        HttpResponse<String> r = multipart("POST", LIC + "/importacao", token, textPart("planilha", planilha),
                new Part("file", "import.xlsx", "application/octet-stream", file));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(200);
        // a job aborted before it counted its rows completes early listeners without an event; asked
        // again once finished, it answers with its final state
        String events = "";
        // Up to five reads are made, stopping at the first one that contains a data line.
        for (int i = 0; i < 5 && !events.contains("data:"); i++) {
            events = new String(download(progressPath + r.body()).body(), StandardCharsets.UTF_8);
        }
        // Takes the text after the last data: marker, that is, the final event, and trim drops the
        // blank lines that end an SSE event; if no event came at all, lastIndexOf gives -1, the
        // substring starts at index 4, and readTree fails on the leftover text.
        String last = events.substring(events.lastIndexOf("data:") + 5).trim();
        return json.readTree(last);
    }

    @Test
    void licenceIsSavedWithComputedDatesFoundByFiltersEditedAndGetsNotesAndWorks() throws Exception {
        String nro = "LI-" + sfx;
        JsonNode lic = licenca(1, nro, "2026-01-10", "MESES", 12);
        int id = lic.get("id").asInt();
        // With MESES and 12 from 2026-01-10 the due date is 2027-01-10, and the renewal limit is
        // 30 days earlier: 2027-01-10 minus 30 days is 2026-12-11.
        assertThat(lic.get("dataVencimento").asText()).isEqualTo("2027-01-10");
        assertThat(lic.get("dataLimiteRenovacao").asText()).isEqualTo("2026-12-11");
        // DIAS from 12 days on adds one day to the due date
        assertThat(licenca(1, "LD-" + sfx, "2026-01-10", "DIAS", 30).get("dataVencimento").asText()).isEqualTo("2026-02-10");
        String vencida = "LV-" + sfx;
        // One year from 2020-01-10 is 2021-01-10, which is already past, so this licence must come
        // back under the Vencidas filter.
        licenca(1, vencida, "2020-01-10", "ANOS", 1);

        assertThat(numeros(call("GET", LIC + "?search=" + nro, token, null, 200), "nroLicenca")).containsExactly(nro);
        // size=1000 fetches the expired list in one page, so rows left by earlier runs do not push
        // this one onto a later page.
        List<String> vencidas = numeros(call("GET", LIC + "?size=1000&status=Vencidas", token, null, 200), "nroLicenca");
        assertThat(vencidas).contains(vencida).doesNotContain(nro);
        // the calendar dates a licence by its due date (2027-01-10), not its emission date
        String cal = "/api/calendarios/eventos/AMB?empresa=ANTT&dataInicial=%s&dataFinal=%s";
        assertThat(call("GET", cal.formatted("2027-01-01", "2027-01-31"), token, null, 200).findValuesAsText("nroLicenca")).contains(nro);
        assertThat(call("GET", cal.formatted("2026-01-01", "2026-01-31"), token, null, 200).findValuesAsText("nroLicenca")).doesNotContain(nro);

        Map<String, Object> edit = Map.of("idEmpresa", 1, "idClasseLicenca", idTipo, "nroLicenca", nro, "descricao", "Editada",
                "dataEmissao", "2026-01-10", "tipoValidade", "ANOS", "validade", 2, "idStatusLicenca", idStatus);
        // The update recomputes the due date: two years from 2026-01-10 gives 2028-01-10.
        assertThat(call("PUT", LIC + "/" + id, token, edit, 200).get("dataVencimento").asText()).isEqualTo("2028-01-10");
        assertThat(call("GET", LIC + "/" + id, token, null, 200).get("descricao").asText()).isEqualTo("Editada");

        // Licence notes answer 200 on creation, while condition notes later answer 201.
        int idNota = call("POST", LIC + "/" + id + "/notas", token, Map.of("descricao", "Nota " + sfx), 200).get("id").asInt();
        call("PUT", LIC + "/" + id + "/notas/" + idNota, token, Map.of("descricao", "Nota editada"), 200);
        assertThat(numeros(call("GET", LIC + "/" + id + "/notas", token, null, 200), "descricao")).containsExactly("Nota editada");
        call("DELETE", LIC + "/" + id + "/notas/" + idNota, token, null, 200);
        assertThat(call("GET", LIC + "/" + id + "/notas", token, null, 200).get("totalElements").asInt()).isZero();

        // works come from SIGICOR only; one row stands in for a synchronised work
        int idObra = 1_000_000_000 + (int) (System.nanoTime() % 1_000_000_000L);
        // The id stays within int range: 1_000_000_000 plus at most 999_999_999 is 1_999_999_999,
        // which is below Integer.MAX_VALUE.
        jdbc.update("INSERT INTO geral.tb_obra (cd_obra, ds_obra, cd_empresa, dt_cadastro, cd_usuario_ins) VALUES (?, ?, 1, now(), 1)", idObra, "Obra " + sfx);
        call("POST", LIC + "/" + id + "/obras", token, Map.of("licencas", List.of(id), "idEmpresa", 1, "idObra", idObra), 201);
        JsonNode obras = call("GET", LIC + "/" + id + "/obras", token, null, 200);
        assertThat(obras.get("content").get(0).get("obra").get("descricao").asText()).isEqualTo("Obra " + sfx);
        // The link has a composite id, and its sequencia is the value the DELETE path takes.
        int seq = obras.get("content").get(0).get("id").get("sequencia").asInt();
        call("DELETE", LIC + "/" + id + "/obras/" + seq, token, null, 200);
        assertThat(call("GET", LIC + "/" + id + "/obras", token, null, 200).get("totalElements").asInt()).isZero();

        call("DELETE", LIC + "/" + id, token, null, 200);
        // send returns the raw response without checking it, so the test can assert that a deleted
        // licence no longer answers 200.
        assertThat(send("GET", LIC + "/" + id, token, null).statusCode()).isNotEqualTo(200);
    }

    @Test
    void conditionsAndActionPlansAreKeptUnderTheirLicence() throws Exception {
        // The licence is valid for four years from 2026-01-10, so the conditions hang on a licence
        // that has not expired.
        int idLic = licenca(1, "LC-" + sfx, "2026-01-10", "ANOS", 4).get("id").asInt();
        int idCond = condicionante(idLic, "C-" + sfx).get("id").asInt();
        String base = LIC + "/" + idLic + "/condicionantes/" + idCond;

        // The helper created the condition without a tipo; the PUT sets it, and the response must
        // echo CONDICIONANTE.
        JsonNode edited = call("PUT", base, token, Map.of("numero", "C-" + sfx, "idCarater", idCarater, "idStatus", idStatusCond,
                "descricao", "Editada", "dataInicial", "2026-01-01", "tipo", "CONDICIONANTE"), 200);
        assertThat(edited.get("tipo").asText()).isEqualTo("CONDICIONANTE");
        assertThat(numeros(call("GET", LIC + "/" + idLic + "/condicionantes", token, null, 200), "descricao")).containsExactly("Editada");
        // This cross-licence listing is filtered by company, and size=1000 keeps the new condition
        // on the first page.
        assertThat(numeros(call("GET", LIC + "/condicionantes?size=1000&idEmpresa=1", token, null, 200), "numero")).contains("C-" + sfx);

        // Condition notes take a date and answer 201, unlike licence notes.
        int idNota = call("POST", base + "/notas", token, Map.of("descricao", "Nota", "data", "2026-12-01"), 201).get("id").asInt();
        call("PUT", base + "/notas/" + idNota, token, Map.of("descricao", "Nota editada"), 200);
        assertThat(call("GET", base + "/notas/" + idNota, token, null, 200).get("descricao").asText()).isEqualTo("Nota editada");

        int idPrio = call("POST", CAD + "/prioridadePlanoAcao", token, Map.of("descricao", "Alta " + sfx), 200).get("id").asInt();
        int idTipoAcao = call("POST", CAD + "/tipoPlanoAcao", token, Map.of("descricao", "Tipo " + sfx), 200).get("id").asInt();
        int idStPlano = call("POST", CAD + "/statusPlanoAcao", token, Map.of("descricao", "Aberto " + sfx), 200).get("id").asInt();
        // The plan's key comes back in idPlanoAcao rather than id.
        int idPlano = call("POST", base + "/planosAcao", token, Map.of("idCondicionante", idCond, "descricao", "Plano", "idPrioridade", idPrio,
                "idTipoAcao", idTipoAcao, "idStatus", idStPlano, "dataVencimento", "2026-12-31", "idResponsavel", 1), 201).get("idPlanoAcao").asInt();
        call("PUT", base + "/planosAcao/" + idPlano, token, Map.of("descricao", "Plano editado", "idStatus", idStPlano), 200);
        assertThat(numeros(call("GET", base + "/planosAcao", token, null, 200), "descricao")).containsExactly("Plano editado");
        call("DELETE", base + "/planosAcao/" + idPlano, token, null, 200);
        assertThat(call("GET", base + "/planosAcao", token, null, 200).get("totalElements").asInt()).isZero();

        // The note is removed first, then the condition itself, after which the licence must list
        // no conditions.
        call("DELETE", base + "/notas/" + idNota, token, null, 200);
        call("DELETE", base, token, null, 200);
        assertThat(call("GET", LIC + "/" + idLic + "/condicionantes", token, null, 200).get("totalElements").asInt()).isZero();
    }

    @Test
    void documentsOfLicencesConditionsAndPlansAreStoredListedAndRemoved() throws Exception {
        int idLic = licenca(1, "DOC-" + sfx, "2026-01-10", "ANOS", 4).get("id").asInt();
        int idCond = condicionante(idLic, "DC-" + sfx).get("id").asInt();
        String cond = LIC + "/" + idLic + "/condicionantes/" + idCond;
        // This plan is created with only a description, with none of the priority, type or status
        // lookups.
        int idPlano = call("POST", cond + "/planosAcao", token, Map.of("idCondicionante", idCond, "descricao", "Plano"), 201).get("idPlanoAcao").asInt();
        byte[] content = ("conteudo " + sfx).getBytes(StandardCharsets.UTF_8);

        // The same upload, list and delete cycle runs for three owners: the licence, its
        // condition, and the condition's plan.
        for (String base : List.of(LIC + "/" + idLic + "/documentos", cond + "/documentos", cond + "/planosAcao/" + idPlano + "/documentos")) {
            HttpResponse<String> up = multipart("POST", base, token, new Part("file", "doc-" + sfx + ".txt", "application/octet-stream", content));
            assertThat(up.statusCode()).as(up.body()).isEqualTo(201);
            JsonNode doc = call("GET", base, token, null, 200).get("content").get(0);
            assertThat(doc.get("anexo").get("nome").asText()).isEqualTo("doc-" + sfx + ".txt");
            // The stored size must equal the uploaded byte count, which is 9 bytes for "conteudo "
            // plus one byte per digit of sfx.
            assertThat(doc.get("anexo").get("tamanho").asInt()).isEqualTo(content.length);
            // Attachments are deleted by the sequencia part of their composite id.
            call("DELETE", base + "/" + doc.get("id").get("sequencia").asInt(), token, null, 200);
            assertThat(call("GET", base, token, null, 200).get("totalElements").asInt()).isZero();
        }
    }

    @Test
    void licencesAndConditionsAreImportedFromSpreadsheetsWithProgress() throws Exception {
        String nro = "IMP-" + sfx;
        // a responsible user and an area of its own, so the row does not hang on the seeded admin or its area
        int idResp = call("POST", "/api/usuarios", token, Map.of("usuario", Map.of("login", "gl" + sfx, "nome", "Resp " + sfx + " L",
                "email", "gl" + sfx + "@example.org", "tipo", "N"), "perfil", Map.of(), "grupos", List.of(),
                "empresas", List.of(Map.of("idEmpresa", 1))), 201).get("idUsuario").asInt();
        // These are the 22 column titles of the licence sheet; the matching row below fills them
        // position by position.
        String[] header = {"Empresa", "N° Licença", "Tipo de Licença", "Data de Emissão", "Validade", "Tipo Validade", "Data de Vencimento",
                "Prazo Renovação", "Data Protocolo Renovação", "Data Limite Renovação", "Dias Faltantes", "Status Licença", "Órgão Ambiental",
                "Observação", "Processo", "Item PER", "Detalhamento Obra", "Origem", "Área Empresa", "Responsável Área", "Descrição",
                "N. Licença Substituta"};
        // Type, status and responsible are given by the descriptions and name created for this
        // run; the emission date is dd/MM/yyyy, and the due date is left blank for the server to
        // derive.
        String[] row = {"ANTT", nro, "Tipo " + sfx, "10/01/2026", "2", "ANOS", "", "30", "", "", "", "Status " + sfx, "Órgão " + sfx,
                "obs", "P-" + sfx, "", "", "Origem", "Área " + sfx, "Resp " + sfx + " L", "Importada", ""};
        // clone copies the array of immutable strings, so blanking the number here leaves row
        // untouched for its reuse further down.
        String[] semNumero = row.clone();
        semNumero[1] = "";
        // In spreadsheet numbering the header is row 1, so row is row 2 and semNumero is row 3,
        // which is why only key "3" must carry an error.
        JsonNode progress = importar(xlsx(false, header, row, semNumero), "Licenças", LIC + "/import/progress/");
        assertThat(progress.get("total").asInt()).isEqualTo(2);
        assertThat(progress.get("processed").asInt()).isEqualTo(2);
        assertThat(progress.get("errors").has("3")).isTrue();
        assertThat(progress.get("errors").has("2")).isFalse();

        JsonNode lic = call("GET", LIC + "?search=" + nro, token, null, 200).get("content").get(0);
        // Two ANOS from 10/01/2026 gives 2028-01-10.
        assertThat(lic.get("dataVencimento").asText()).isEqualTo("2028-01-10");
        assertThat(lic.get("idClasseLicenca").asInt()).isEqualTo(idTipo);
        assertThat(lic.get("idStatusLicenca").asInt()).isEqualTo(idStatus);
        assertThat(lic.get("idResponsavelArea").asInt()).isEqualTo(idResp);
        assertThat(lic.get("orgaoAmbiental").get("nome").asText()).isEqualTo("Órgão " + sfx);

        // These are the 15 column titles of the condition sheet.
        String[] condHeader = {"N° Condicionante", "Empresa", "N° Licença", "Descrição", "Especificação", "Status", "Data Inicial", "Dias Prazo",
                "Período Cumprimento", "Data Limite", "Data Conclusão", "Correspondências", "Observação", "Caráter Condicionante", "Tipo"};
        // The condition points to the licence just imported by company and number, and to this
        // run's condition status and character by description.
        String[] condRow = {"CI-" + sfx, "ANTT", nro, "Importada", "esp", "StCond " + sfx, "01/02/2026", "30", "DIAS", "01/03/2026", "", "", "obs",
                "Carater " + sfx, ""};
        // leadingSheet puts the empty "Licenças" sheet first, so "Dados" is the second sheet in
        // this workbook.
        progress = importar(xlsx(true, condHeader, condRow), "Condicionantes", LIC + "/condicionantes/import/progress/");
        assertThat(progress.get("processed").asInt()).isEqualTo(1);
        assertThat(progress.get("errors").size()).isZero();
        JsonNode cond = call("GET", LIC + "/" + lic.get("id").asInt() + "/condicionantes", token, null, 200).get("content").get(0);
        assertThat(cond.get("numero").asText()).isEqualTo("CI-" + sfx);
        assertThat(cond.get("idStatus").asInt()).isEqualTo(idStatusCond);
        assertThat(cond.get("idCarater").asInt()).isEqualTo(idCarater);

        // an unknown company aborts the whole sheet
        row[0] = "Sem empresa " + sfx;
        // The reused row now names a company that does not exist.
        progress = importar(xlsx(false, header, row), "Licenças", LIC + "/import/progress/");
        // A sheet-wide failure is reported under key "-1", and its message quotes the unknown
        // company name.
        assertThat(progress.get("errors").get("-1").toString()).contains("Sem empresa " + sfx);
    }

    @Test
    void conditionImportReportsAnUnreadableDate() throws Exception {
        String[] condHeader = {"N° Condicionante", "Empresa", "N° Licença", "Descrição", "Especificação", "Status", "Data Inicial", "Dias Prazo",
                "Período Cumprimento", "Data Limite", "Data Conclusão", "Correspondências", "Observação", "Caráter Condicionante", "Tipo"};
        // Data Inicial is written as 2026-02-01 instead of the dd/MM/yyyy form used by the
        // successful condition import, and the licence number ND- belongs to no licence.
        String[] condRow = {"CD-" + sfx, "ANTT", "ND-" + sfx, "Importada", "esp", "StCond " + sfx, "2026-02-01", "30", "DIAS", "", "", "", "obs",
                "Carater " + sfx, ""};
        JsonNode progress = importar(xlsx(true, condHeader, condRow), "Condicionantes", LIC + "/condicionantes/import/progress/");
        // The sheet-wide error under key "-1" must quote the unreadable date text.
        assertThat(progress.get("errors").get("-1").toString()).contains("2026-02-01");
    }

    @Test
    void dashboardCountsAndXlsxReportsCoverConcessionaireLicences() throws Exception {
        // This uses the same int-safe id range as the work row in the first test.
        int idEmpresa = 1_000_000_000 + (int) (System.nanoTime() % 1_000_000_000L);
        // The sigla is "C" plus at most six suffix digits, and the CNPJ reuses the suffix.
        jdbc.update("INSERT INTO geral.tb_empresa (cd_empresa, tp_tipo_empresa, tp_ativo, ds_razao_social, ds_nome_fantasia, sg_sigla, nu_cnpj, dt_cadastro, cd_usuario_ins) "
                + "VALUES (?, 2, 1, ?, ?, ?, ?, now(), 1)", idEmpresa, "Conc " + sfx, "Conc " + sfx, "C" + sfx.substring(0, Math.min(6, sfx.length())), sfx);
        String nro = "REL-" + sfx;
        // Emitted today with two years of validity, this licence is due about 730 days ahead, so
        // the dashboard counts it under ">120 dias".
        int idLic = licenca(idEmpresa, nro, LocalDate.now().toString(), "ANOS", 2).get("id").asInt();
        for (String tipo : List.of("CONDICIONANTE", "INFORMACAO_COMPLEMENTAR")) {
            // The condition numbers differ by the first letter of the tipo, giving RC-C and RC-I,
            // which the report check below relies on.
            call("POST", LIC + "/" + idLic + "/condicionantes", token, Map.of("numero", "RC-" + tipo.charAt(0) + sfx, "idCarater", idCarater,
                    "idStatus", idStatusCond, "descricao", "Cond " + tipo, "dataInicial", "2026-01-01", "tipo", tipo), 201);
        }
        // Due on 2021-01-10, this second licence falls under "Vencidas".
        licenca(idEmpresa, "RV-" + sfx, "2020-01-10", "ANOS", 1);

        // Filtering by the new company keeps the counts to this test's rows: two licences, and two
        // conditions, both under the first licence.
        JsonNode dash = call("GET", LIC + "/dashboard?idsEmpresa=" + idEmpresa, token, null, 200);
        assertThat(dash.get("quantidades").get("licencas").asInt()).isEqualTo(2);
        assertThat(dash.get("quantidades").get("condicionantes").asInt()).isEqualTo(2);
        Map<String, Integer> renovacao = new java.util.HashMap<>();
        dash.get("licencaRenovacao").forEach(n -> renovacao.put(n.get("categoria").asText(), n.get("quantidade").asInt()));
        assertThat(renovacao).containsEntry("Vencidas", 1).containsEntry(">120 dias", 1);

        HttpResponse<byte[]> report = download(LIC + "/relatoriosConsulta?search=" + nro);
        assertThat(report.statusCode()).isEqualTo(200);
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(report.body()))) {
            Sheet s = wb.getSheetAt(0);
            // getLastRowNum is zero-based, so 2 means a header plus two data rows, one per
            // condition of the searched licence, each repeating the licence's number and company.
            assertThat(s.getLastRowNum()).isEqualTo(2);
            assertThat(s.getRow(1).getCell(0).getStringCellValue()).isEqualTo(nro);
            assertThat(s.getRow(1).getCell(1).getStringCellValue()).isEqualTo("Conc " + sfx);
            List<String> head = new ArrayList<>();
            s.getRow(0).forEach(c -> head.add(c.getStringCellValue()));
            Map<String, String> tipos = new java.util.HashMap<>();
            // Columns are located by header title rather than by a fixed index, and each condition
            // number is mapped to its type label.
            for (int r = 1; r <= 2; r++) {
                tipos.put(s.getRow(r).getCell(head.indexOf("Nº Condicionante")).getStringCellValue(),
                        s.getRow(r).getCell(head.indexOf("Tipo Cond.")).getStringCellValue());
            }
            assertThat(tipos).containsEntry("RC-C" + sfx, "Condicionante").containsEntry("RC-I" + sfx, "Informação Complementar");
        }
        // The dashboard report takes no filter; the test only checks that both of this run's
        // licence numbers are in column 0.
        report = download(LIC + "/relatoriosDashboard");
        assertThat(report.statusCode()).isEqualTo(200);
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(report.body()))) {
            List<String> nros = new ArrayList<>();
            wb.getSheetAt(0).forEach(r -> nros.add(r.getCell(0).getStringCellValue()));
            assertThat(nros).contains(nro, "RV-" + sfx);
        }
    }

    @Test
    void lookupTablesAreCreatedEditedSearchedAndDeleted() throws Exception {
        // The same create, edit, get, search, delete and blank-check cycle runs for six tables;
        // "status" also takes a status flag.
        for (String tabela : List.of("caraterCondicionante", "statusCondicionante", "prioridadePlanoAcao", "tipoPlanoAcao", "statusPlanoAcao", "status")) {
            Map<String, Object> body = tabela.equals("status") ? Map.of("descricao", "Novo " + sfx, "status", "A") : Map.of("descricao", "Novo " + sfx);
            int id = call("POST", CAD + "/" + tabela, token, body, 200).get("id").asInt();
            Map<String, Object> edit = tabela.equals("status") ? Map.of("descricao", "Edit " + sfx, "status", "E") : Map.of("descricao", "Edit " + sfx);
            call("PUT", CAD + "/" + tabela + "/" + id, token, edit, 200);
            assertThat(call("GET", CAD + "/" + tabela + "/" + id, token, null, 200).get("descricao").asText()).isEqualTo("Edit " + sfx);
            // %20 encodes the space, and the unique suffix makes this run's row the only match,
            // compared as text against the id.
            assertThat(numeros(call("GET", CAD + "/" + tabela + "?search=Edit%20" + sfx, token, null, 200), "id")).containsExactly(String.valueOf(id));
            call("DELETE", CAD + "/" + tabela + "/" + id, token, null, 200);
            assertThat(send("GET", CAD + "/" + tabela + "/" + id, token, null).statusCode()).as(tabela).isEqualTo(404);
            // A description made only of a space must be rejected with 400.
            assertThat(send("POST", CAD + "/" + tabela, token, Map.of("descricao", " ")).statusCode()).as(tabela).isEqualTo(400);
        }
        // Without a token, the lookup endpoint answers 401.
        assertThat(send("GET", CAD + "/status", null, null).statusCode()).isEqualTo(401);
    }

    @Test
    void deadlineSchedulerMailsExpiredLicencesToTheAgencyEnvironmentalArea() throws Exception {
        // the agency's environmental area (seeded, sigla MAM) gets the admin as its manager
        HttpResponse<String> resp = send("POST", "/api/v1/agencia/areas/usuarios", token,
                Map.of("id", Map.of("idEmpresa", 1, "idArea", 1, "idUsuario", 1), "perfil", "RSP"));
        // Both 200 and 400 let the test go on; any other status fails it.
        assertThat(resp.statusCode()).as(resp.body()).isIn(200, 400);
        String nro = "VENC-" + sfx;
        // One year from 2019-03-01 is 2020-03-01, the due date that the mail body must quote.
        licenca(1, nro, "2019-03-01", "ANOS", 1);

        // Without a token, the scheduler endpoint answers 401.
        assertThat(send("POST", "/api/schedulers/licencas/prazos", null, null).statusCode()).isEqualTo(401);
        // an earlier summary of the same day still queued stops a new one: send it and ask again
        JsonNode mail = null;
        // Each round runs the deadline scheduler, which must answer "true", then the mail queue,
        // then polls the local SMTP capture every 250 ms for up to 20 reads, about 5 seconds, for
        // a body that names this licence; at most three rounds are made.
        for (int attempt = 0; attempt < 3 && mail == null; attempt++) {
            assertThat(runScheduler("/api/schedulers/licencas/prazos")).isEqualTo("true");
            runScheduler("/api/schedulers/emails/process");
            for (int i = 0; i < 20 && mail == null; i++) {
                Thread.sleep(250);
                HttpResponse<String> msgs = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:8180/smtp/messages")).build(),
                        HttpResponse.BodyHandlers.ofString());
                // Every captured message is scanned, and the last one whose body names the licence
                // is kept.
                for (JsonNode m : json.readTree(msgs.body())) {
                    if (m.get("body").asText().contains(nro)) {
                        mail = m;
                    }
                }
            }
        }
        assertThat(mail).as("summary mail listing " + nro).isNotNull();
        assertThat(mail.get("subject").asText()).isEqualTo("Licenças Vencidas/Prazo renovação");
        assertThat(mail.get("to").toString()).contains("admin@localhost");
        assertThat(mail.get("body").asText()).contains("Licenças vencidas", "2020-03-01");
    }
}
