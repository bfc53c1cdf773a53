/*
 * Drives asset imports through HTTP against the running application. setUp gives each test a fresh
 * admin token, a base-36 suffix, a new road and an element type named from that suffix, so test
 * data never clashes with earlier runs. Sheets are built in memory with Apache POI from ordered
 * maps and sent as multipart requests with a JSON body part; runImport then polls the import
 * record until its completion time is set. Assertions read the import status (1 when items were
 * stored, 2 when rejected), per-row errors keyed by sheet row number, and the stored elements or
 * results. One test also polls the mail server on port 8180 for the queued e-mail.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/**
 * Elements and monitoring results imported from XLSX (with the batch steps they run on); and the monitoring files
 * (images, attachments, reports) plus the SIGACO e-mail queued when imported items are removed.
 */
class AssetImportTests extends ApiTestSupport {

    /**
     * Base path of the versioned asset endpoints. The monitoring file endpoints below use
     * /api/monitoracoes without it.
     */
    private static final String V1 = "/api/v1/ativos";
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * All three fields are reset by setUp before each test. idRodovia is reused for the monitoring
     * record and for filtering the dashboard.
     */
    private String token;
    private String sfx;
    private int idRodovia;

    @BeforeEach
    void setUp() throws Exception {
        token = adminToken();
        // Base 36 keeps the suffix short. For example, 1000 nanoseconds gives "rs", since 27 × 36
        // + 28 = 1000.
        sfx = Long.toString(System.nanoTime(), 36);
        // The road BR-<sfx> runs from km 0 to 100 in MG, and the element rows place items at km
        // 12,5 to 12,6 inside it.
        idRodovia = call("POST", "/api/v1/empresas/ANTT/rodovias", token,
                Map.of("nome", "BR-" + sfx, "descricao", "BR-" + sfx, "kmInicial", 0, "kmFinal", 100, "uf", "MG"), 200).get("id").asInt();
        // The element rows name this type in their "Tipo de OAC" column, so it must exist before
        // any element import.
        call("POST", V1 + "/cadastros/tiposElementos", token,
                Map.of("descricao", "Bueiro " + sfx, "tipoAtivo", "OAC"), 200);
    }

    /** One sheet: the keys of the first row are the header. */
    private static byte[] xlsx(String sheetName, List<Map<String, String>> rows) throws Exception {
        // The header comes from the first row's key order, so keys missing from that row are never
        // written. An empty list throws at rows.get(0).
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet(sheetName);
            List<String> header = List.copyOf(rows.get(0).keySet());
            Row h = sheet.createRow(0);
            for (int c = 0; c < header.size(); c++) {
                h.createCell(c).setCellValue(header.get(c));
            }
            for (int r = 0; r < rows.size(); r++) {
                // Data rows start one row below the header, so in the import's error map the
                // header is "1" and the first data row is "2".
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < header.size(); c++) {
                    row.createCell(c).setCellValue(rows.get(r).get(header.get(c)));
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    /**
     * Takes key, value pairs in order. An odd count throws on the missing value. The map is
     * mutable, so tests can change a column with put.
     */
    private static Map<String, String> row(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /**
     * Decimals use a comma, as in the sheets the import reads. Only the code, road and material
     * vary, and the type name carries the suffix.
     */
    private Map<String, String> elementRow(String codigo, String rodovia, String material) {
        return row("Identificação", codigo, "Rodovia", rodovia, "UF", "MG", "Pista", "Principal", "KM Referencial", "12,5",
                "Tipo de OAC", "Bueiro " + sfx, "km inicial", "12,5", "km final", "12,6", "Latitude referencial", "-19,9",
                "Longitude referencial", "-43,9", "Sentido", "Crescente", "Direção", "Norte", "Extensão (m)", "10",
                "Sigla da OAC", "BSTC", "Classificação", "Superficial", "Direção curso", "Montante", "Material", material,
                "Ambiente", "Rural", "Forma", "Circular", "No canteiro central", "Não");
    }

    /** Launches an import and waits for the batch job to finish; returns the import record. */
    private JsonNode runImport(String path, String tipoAtivo, String sheet, byte[] file) throws Exception {
        return runImport(path, Map.of("planilha", sheet, "tipoAtivo", tipoAtivo), file);
    }

    /**
     * The POST answers before the batch job ends. The just-started import is taken as the first
     * entry of a one-item page for company 1, which relies on that list putting the newest first.
     */
    private JsonNode runImport(String path, Map<String, Object> body, byte[] file) throws Exception {
        HttpResponse<String> r = multipart("POST", path, token, jsonPart("body", body),
                new Part("file", "p.xlsx", XLSX, file));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(200);
        int id = call("GET", "/api/v1/core/importacoes?empresa=1&size=1", token, null, 200).get("content").get(0).get("id").asInt();
        JsonNode importacao = null;
        // Polls up to 100 times at 200 ms, about 20 s. If datHorConclusao never fills, the last
        // unfinished record is returned and the caller's status check fails.
        for (int i = 0; i < 100 && (importacao == null || importacao.get("datHorConclusao").isNull()); i++) {
            Thread.sleep(200);
            importacao = call("GET", "/api/v1/core/importacoes/" + id, token, null, 200);
        }
        return importacao;
    }

    @Test
    void importElementsFromXlsx() throws Exception {
        JsonNode ok = runImport(V1 + "/cadastros/ANTT/import", "OAC", "Elementos",
                xlsx("Elementos", List.of(elementRow("OAC-" + sfx, "BR-" + sfx, "Concreto"))));
        // Status 1 with one new item means the single row was stored. The element is then fetched
        // by the import's id.
        assertThat(ok.get("status").asInt()).as(ok.toString()).isEqualTo(1);
        assertThat(ok.get("itensNovos").asInt()).isEqualTo(1);
        JsonNode el = call("GET", V1 + "/cadastros/ANTT/elementos/OAC/all?seqImportacao=" + ok.get("id").asInt(), token, null, 200)
                .get("content").get(0);
        assertThat(el.get("codigo").asText()).isEqualTo("OAC-" + sfx);
        // The direction "Montante" is stored in lower case as the complementary code. Concreto and
        // Circular are expected to map to material 1 and form 2, and "12,5" to read back as 12.5.
        assertThat(el.get("codigoComplementar").asText()).isEqualTo("montante");
        assertThat(el.get("idMaterial").asInt()).isEqualTo(1);
        assertThat(el.get("idForma").asInt()).isEqualTo(2);
        assertThat(el.get("kmInicial").decimalValue()).isEqualByComparingTo("12.5");

        // removing the imported items deletes the elements and queues the SIGACO approval e-mail
        call("DELETE", "/api/v1/core/importacoes/" + ok.get("id").asInt(), token, null, 200);
        // Removing the import also deletes its element, so a search on the suffix finds none.
        assertThat(call("GET", V1 + "/cadastros/ANTT/elementos/OAC/all?search=" + sfx, token, null, 200)
                .get("totalElements").asInt()).isZero();
        // The scheduler sends the queued mail. The loop then reads the mail server's messages up
        // to 50 times at 200 ms, matching on the subject and on the approval link that carries the
        // import id.
        runScheduler("/api/schedulers/emails/process");
        String link = "/#/sigaco/aprovacao/" + ok.get("id").asInt();
        JsonNode mail = null;
        for (int i = 0; i < 50 && mail == null; i++) {
            Thread.sleep(200);
            for (JsonNode m : json.readTree(http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:8180/smtp/messages"))
                    .build(), HttpResponse.BodyHandlers.ofString()).body())) {
                if (m.get("subject").asText().equals("Sigaco - Exclusão da Importação - Elementos") && m.get("body").asText().contains(link)) {
                    mail = m;
                }
            }
        }
        assertThat(mail).as("approval e-mail").isNotNull();
        assertThat(mail.get("to").toString()).contains("admin@localhost");
    }

    @Test
    void elementImportRejectsBadRowsAndSheets() throws Exception {
        // Sheet row 2 has an unknown road and material, and rows 3 and 4 repeat one code. The
        // duplicate message is expected under row 3.
        JsonNode bad = runImport(V1 + "/cadastros/ANTT/import", "OAC", "Elementos", xlsx("Elementos", List.of(
                elementRow("OAC-" + sfx, "BR-999", "Madeira"),
                elementRow("DUP-" + sfx, "BR-" + sfx, "Concreto"), elementRow("DUP-" + sfx, "BR-" + sfx, "Concreto"))));
        // Status 2 with no new items means the whole sheet was rejected. The search confirms that
        // not even the valid row was stored.
        assertThat(bad.get("status").asInt()).isEqualTo(2);
        assertThat(bad.get("itensNovos").asInt()).isZero();
        assertThat(bad.get("erros").get("2").toString()).contains("Rodovia não encontrada: BR-999 (MG).", "Material não encontrado: Madeira");
        assertThat(bad.get("erros").get("3").toString()).contains("Código duplicado na planilha: DUP-" + sfx);
        assertThat(call("GET", V1 + "/cadastros/ANTT/elementos/OAC/all?search=" + sfx, token, null, 200)
                .get("totalElements").asInt()).isZero();

        // with duplicate errors ignored, a duplicated row still gets its other checks (here an unknown road)
        JsonNode ignored = runImport(V1 + "/cadastros/ANTT/import", Map.of("planilha", "Elementos", "tipoAtivo", "OAC",
                "ignorarErrosDuplicacao", true), xlsx("Elementos", List.of(
                elementRow("DUP-" + sfx, "BR-999", "Concreto"), elementRow("DUP-" + sfx, "BR-" + sfx, "Concreto"))));
        // The unknown road on the first duplicate is still reported with ignorarErrosDuplicacao
        // on, so the flag waives only the duplicate check itself.
        assertThat(ignored.get("status").asInt()).as(ignored.toString()).isEqualTo(2);
        assertThat(ignored.get("erros").get("2").toString()).contains("Rodovia não encontrada: BR-999 (MG).");

        // with duplicates ignored, two rows of a stored code update it from the first row, not the last
        runImport(V1 + "/cadastros/ANTT/import", "OAC", "Elementos", xlsx("Elementos", List.of(elementRow("KEEP-" + sfx, "BR-" + sfx, "Concreto"))));
        // The first copy of the row carries km 12,4 and the second 12,5. Reading back 12.4 shows
        // that the first row decides the update.
        Map<String, String> first = elementRow("KEEP-" + sfx, "BR-" + sfx, "Concreto");
        first.put("km inicial", "12,4");
        JsonNode kept = runImport(V1 + "/cadastros/ANTT/import", Map.of("planilha", "Elementos", "tipoAtivo", "OAC", "ignorarErrosDuplicacao", true),
                xlsx("Elementos", List.of(first, elementRow("KEEP-" + sfx, "BR-" + sfx, "Concreto"))));
        assertThat(kept.get("status").asInt()).as(kept.toString()).isEqualTo(1);
        assertThat(call("GET", V1 + "/cadastros/ANTT/elementos/OAC/all?search=KEEP-" + sfx, token, null, 200).get("content").get(0)
                .get("kmInicial").decimalValue()).isEqualByComparingTo("12.4");

        // a sheet without the required columns stops at the header check
        JsonNode headers = runImport(V1 + "/cadastros/ANTT/import", "OAC", "Elementos",
                xlsx("Elementos", List.of(row("Identificação", "X-" + sfx, "Rodovia", "BR-" + sfx))));
        // A sheet with only two columns fails at the header row, reported as "1", with the missing
        // column names such as material.
        assertThat(headers.get("status").asInt()).isEqualTo(2);
        assertThat(headers.get("erros").get("1").toString()).contains("Há colunas ausentes no header", "material");
    }

    @Test
    void importMonitoringResultsFromXlsx() throws Exception {
        // The monitor's name must match the "Monitorador" column of the results sheet.
        call("POST", V1 + "/cadastros/monitoradores", token, Map.of("nome", "Monitor " + sfx), 200);
        // Elements are imported first, because the results rows refer to the element by its code.
        JsonNode elementos = runImport(V1 + "/cadastros/ANTT/import", "OAC", "Elementos",
                xlsx("Elementos", List.of(elementRow("OAC-" + sfx, "BR-" + sfx, "Concreto"))));
        assertThat(elementos.get("status").asInt()).isEqualTo(1);
        Map<String, String> mon = row("Monitorador", "Monitor " + sfx, "Concessionária", "ANTT", "Ano Concessão", "1",
                "Ano Fiscalização", "2026", "Tipo de OAC", "Bueiro " + sfx, "Identificação", "OAC-" + sfx, "Periodicidade", "Anual",
                "Tipo de Monitoração", "Periódica", "Pista", "Principal", "Data Inspeção", "10/03/2026", "Rodovia", "BR-" + sfx,
                "UF", "MG", "KM Referencial", "12,5", "Sentido", "Crescente", "Direção", "Norte", "KM Inicial", "12,5",
                "KM Final", "12,6", "Latitude referencial", "-19,9", "Longitude referencial", "-43,9", "Extensão (m)", "10",
                "Estado de conservação da OAC", "Bom", "Sigla da OAC", "BSTC", "Forma", "Circular", "Material", "Concreto",
                "Classificação", "Superficial", "Direção Curso", "Montante", "Ambiente", "Rural", "Parâmetro da OAC", "Atendido",
                "Indicador de Classificação da Rodovia", "Atendido", "Necessita ampliação de capacidade hidráulica", "Não",
                "Necessidade de continuidade de segmentos", "Não", "Parâmetro Ampliação de Capacidade", "Atendido",
                "Parâmetro Segmentos Contínuos", "Atendido", "No canteiro central", "Não");
        JsonNode ok = runImport(V1 + "/monitoracoes/ANTT/import", "OAC", "Monitoracoes", xlsx("Monitoracoes", List.of(mon)));
        assertThat(ok.get("status").asInt()).as(ok.toString()).isEqualTo(1);
        JsonNode page = call("GET", V1 + "/monitoracoes/ANTT/OAC?seqImportacao=" + ok.get("id").asInt(), token, null, 200);
        JsonNode m = page.get("content").get(0);
        // "Bom" is stored as "B" and "Não" as "N". The day/month/year inspection date reads back
        // in ISO order.
        assertThat(m.get("estadoConservacao").asText()).isEqualTo("B");
        assertThat(m.get("datMonitoracao").asText()).isEqualTo("2026-03-10");
        assertThat(m.get("necessitaAmpliacaoCapacidadeHidraulica").asText()).isEqualTo("N");
        // elements in use by a monitoring result keep their import
        call("DELETE", "/api/v1/core/importacoes/" + elementos.get("id").asInt(), token, null, 400);
        // removing the import's items takes its monitoring results away
        call("DELETE", "/api/v1/core/importacoes/" + ok.get("id").asInt(), token, null, 200);
        // After its import is removed, no results remain for that import.
        assertThat(call("GET", V1 + "/monitoracoes/ANTT/OAC?seqImportacao=" + ok.get("id").asInt(), token, null, 200)
                .get("totalElements").asInt()).isZero();

        // a good state with a failed OAC parameter contradicts itself; an unknown element is reported too
        mon.put("Parâmetro da OAC", "Não atendido");
        // The copy is taken after the parameter change, so both rows carry "Não atendido". The
        // second row also names an element code that doesn't exist.
        Map<String, String> unknown = new LinkedHashMap<>(mon);
        unknown.put("Identificação", "NONE-" + sfx);
        JsonNode bad = runImport(V1 + "/monitoracoes/ANTT/import", "OAC", "Monitoracoes", xlsx("Monitoracoes", List.of(mon, unknown)));
        assertThat(bad.get("status").asInt()).isEqualTo(2);
        assertThat(bad.get("erros").get("2").toString()).contains("'Parâmetro da OAC' deve ser 'Atendido'");
        assertThat(bad.get("erros").get("3").toString()).contains("NONE-" + sfx);

        // a rejected or a meets-requirement state keeps its own code, so the history reads it back as such,
        // not as regular or approved
        for (String estado : List.of("Reprovado", "Atende")) {
            // mon still carries "Não atendido", yet these states import with status 1, unlike
            // "Bom" above.
            mon.put("Estado de conservação da OAC", estado);
            JsonNode rep = runImport(V1 + "/monitoracoes/ANTT/import", "OAC", "Monitoracoes", xlsx("Monitoracoes", List.of(mon)));
            assertThat(rep.get("status").asInt()).as(rep.toString()).isEqualTo(1);
            // Each pass deletes its own import at the end, so the history holds exactly one
            // result, whose situacao must equal the state word as imported.
            assertThat(call("GET", V1 + "/monitoracoes/ANTT/OAC/" + m.get("idElemento").asInt() + "/historico", token, null, 200)
                    .get("content").findValuesAsText("situacao")).containsExactly(estado);
            call("DELETE", "/api/v1/core/importacoes/" + rep.get("id").asInt(), token, null, 200);
        }

        // a result of another company on its element of the same number neither shows on this company's
        // dashboard nor keeps the import from being removed
        String n = String.format("%07d", System.nanoTime() % 10_000_000L), sigla = "M" + n;
        // The company is created with only a JSON body part. Its sigla is "M" plus seven
        // zero-padded digits, for example "M0000042".
        HttpResponse<String> emp = multipart("POST", "/api/v1/empresas", token, jsonPart("body", Map.of("tipoEmpresa", 2,
                "razaoSocial", "Conc " + sigla, "nomeFantasia", "Conc " + sigla, "sigla", sigla, "cnpj", "22" + n + "000155",
                "datInicioConcessao", "2025-01-01", "datTerminoConcessao", "2030-01-01")));
        assertThat(emp.statusCode()).as(emp.body()).isEqualTo(201);
        // The other company's result points at the same element id as this company's element.
        call("POST", "/api/monitoracoes/" + sigla + "/drenagens", token, Map.of("idElemento", m.get("idElemento").asInt(),
                "anoConcessao", 1, "uf", "MG", "tipoMonitoracao", "PER", "estadoConservacao", "B"), 201);
        // containsExactly(0) requires one dashboard entry for this road and OAC, with zero
        // elements, so the other company's result is not counted.
        JsonNode estados = call("GET", "/api/dashboard/ANTT?anosConcessao=1", token, null, 200).get("ativos").get("estadoConservacaoPorRodovia");
        assertThat(estados.findParents("idRodovia").stream().filter(e -> e.get("idRodovia").asInt() == idRodovia
                && e.get("tipoAtivo").asText().equals("OAC")).map(e -> e.get("totalElementos").asInt())).containsExactly(0);
        // The element import can now be removed, despite the other company's result on the same
        // element.
        call("DELETE", "/api/v1/core/importacoes/" + elementos.get("id").asInt(), token, null, 200);
    }

    /** An FWD STH pavement sheet (its element is created from the row) keeps the plate diameter column. */
    @Test
    void importFwdSthMonitoringKeepsPlateDiameter() throws Exception {
        call("POST", V1 + "/cadastros/monitoradores", token, Map.of("nome", "Monitor " + sfx), 200);
        Map<String, String> mon = row("Monitorador", "Monitor " + sfx, "Concessionária", "ANTT", "Ano Concessão", "1",
                "Ano Fiscalização", "2026", "Tipo de Elemento", "Pavimento", "Identificação", "FWS-" + sfx, "Periodicidade", "Anual",
                "Tipo de Monitoração", "Periódica", "Pista", "Principal", "Data Inspeção", "10/03/2026", "Rodovia", "BR-" + sfx,
                "UF", "MG", "KM Referencial", "12,5", "Sentido", "Crescente", "Direção", "Norte", "KM Inicial", "12,5",
                "KM Final", "12,6", "Latitude referencial", "-19,9", "Longitude referencial", "-43,9", "Estado de Conservação", "Bom",
                "Código_SNV", "040BMG0100", "Versao_SNV", "202501A", "Subtipo de pista", "Simples", "Tipo Revestimento", "Asfáltico",
                "Data última intervenção", "10/01/2025", "Tipo da última intervenção", "Fresagem",
                "Data prevista para regularização", "10/04/2026", "Município", "Belo Horizonte", "Nº de Faixas", "2",
                "Tipo de Pavimento", "Flexível", "Latitude km inicial", "-19,9", "Longitude km  inicial", "-43,9",
                "Latitude km final", "-19,91", "Longitude km  final", "-43,91",
                "Resultado Dc", "40", "Atendimento Parâmetro Dc", "Atendido", "Resultado Dadm*", "60",
                "Classificação Indicador Dc (Dadm)", "Bom", "DIAMETRO PLACA APOIO (mm)", "300");
        // The asset type PAVFWS selects the pavement layout of the sheet. The plate diameter "300"
        // must read back as the decimal 300.
        JsonNode ok = runImport(V1 + "/monitoracoes/ANTT/import", "PAVFWS", "Monitoracoes", xlsx("Monitoracoes", List.of(mon)));
        assertThat(ok.get("status").asInt()).as(ok.toString()).isEqualTo(1);
        JsonNode m = call("GET", V1 + "/monitoracoes/ANTT/PAVFWS?seqImportacao=" + ok.get("id").asInt(), token, null, 200)
                .get("content").get(0);
        assertThat(m.get("diametroPlaca").decimalValue()).isEqualByComparingTo("300");
    }

    @Test
    void monitoringImagesAttachmentsAndReports() throws Exception {
        // "anoConcessao" is the company's own running number of the concession year, given out on create
        int ano = call("POST", "/api/v1/empresas/ANTT/anosConcessao", token,
                Map.of("anoReferencia", 2026, "datInicioConcessao", "2026-01-01", "datTerminoConcessao", "2026-12-31"), 200)
                .get("id").get("anoConcessao").asInt();
        // The result is saved for element 1 in the concession year just created. The road is set
        // to the one from setUp.
        JsonNode saved = call("POST", "/api/monitoracoes/ANTT/drenagens", token, Map.of("idElemento", 1, "anoConcessao", ano,
                "idRodovia", idRodovia, "uf", "MG", "tipoMonitoracao", "PER", "estadoConservacao", "B"), 201);
        int idMon = saved.get("id").get("idMonitoracao").asInt();
        String base = V1 + "/monitoracoes/ANTT/" + idMon;

        // The text fields go before the file part. The sequencia from the answer is the id used to
        // delete the image, and the delete answers true.
        HttpResponse<String> img = multipart("POST", base + "/imagens", token, textPart("tipoAtivo", "OAC"), textPart("tipoImagem", "FOTO"),
                new Part("file", "f.png", "image/png", "png".getBytes()));
        assertThat(img.statusCode()).as(img.body()).isEqualTo(201);
        assertThat(call("GET", base + "/imagens", token, null, 200).findValuesAsText("nome")).containsExactly("f.png");
        assertThat(call("DELETE", base + "/imagens/" + json.readTree(img.body()).findValue("sequencia").asInt(), token, null, 200)
                .asBoolean()).isTrue();
        assertThat(call("GET", base + "/imagens", token, null, 200)).isEmpty();

        // The request gives no attachment type. The answer reports FICHA, and the year is copied
        // from the monitoring record.
        HttpResponse<String> anexo = multipart("POST", "/api/monitoracoes/ANTT/" + idMon + "/anexos", token, textPart("tipoAtivo", "OAC"),
                new Part("file", "ficha.txt", "text/plain", "ficha".getBytes()));
        assertThat(anexo.statusCode()).as(anexo.body()).isEqualTo(201);
        JsonNode a = json.readTree(anexo.body());
        assertThat(a.get("tipoAnexo").asText()).isEqualTo("FICHA");
        assertThat(a.get("anoConcessao").asInt()).isEqualTo(ano);
        assertThat(call("GET", base + "/anexos", token, null, 200).get("content").get(0).get("anexo").get("nome").asText())
                .isEqualTo("ficha.txt");
        // The attachment is deleted by the sequencia from its id. Listing afterwards must come
        // back empty.
        call("DELETE", "/api/monitoracoes/ANTT/" + idMon + "/anexos/" + a.get("id").get("sequencia").asInt(), token, null, 200);
        assertThat(call("GET", "/api/monitoracoes/ANTT/" + idMon + "/anexos", token, null, 200)).isEmpty();
        // an upload without its file part is refused as a bad request
        assertThat(multipart("POST", "/api/monitoracoes/ANTT/" + idMon + "/anexos", token, textPart("tipoAtivo", "OAC")).statusCode())
                .isEqualTo(400);

        String rel = V1 + "/cadastros/monitoracoesRelatorios/ANTT";
        Map<String, Object> dto = Map.of("tipo", "MON", "tipoAtivo", "TUN", "anoConcessao", ano);
        Part pdf = new Part("file", "r.pdf", "application/pdf", "%PDF".getBytes());
        // A MON report for the TUN asset type is created with a PDF part. Its id is read from the
        // 201 answer.
        HttpResponse<String> created = multipart("POST", rel, token, jsonPart("body", dto), pdf);
        assertThat(created.statusCode()).as(created.body()).isEqualTo(201);
        int idRel = json.readTree(created.body()).get("id").asInt();
        // only one MON report per company, year and asset type
        assertThat(multipart("POST", rel, token, jsonPart("body", dto), pdf).statusCode()).isEqualTo(409);
        // The update sends no file part and still answers 200. Its effect shows as tipo ART on the
        // next GET.
        assertThat(multipart("PUT", rel + "/" + idRel, token, jsonPart("body", Map.of("tipo", "ART", "tipoAtivo", "TUN", "anoConcessao", ano)))
                .statusCode()).isEqualTo(200);
        assertThat(call("GET", rel + "/" + idRel, token, null, 200).get("tipo").asText()).isEqualTo("ART");
        call("DELETE", rel + "/" + idRel, token, null, 200);
        // After the delete, the report's id answers 404.
        call("GET", rel + "/" + idRel, token, null, 404);
    }
}
