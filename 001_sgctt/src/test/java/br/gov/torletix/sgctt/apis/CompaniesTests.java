/*
 * Runs the company, agency-area, concession-year, phase, highway and coordinate-import HTTP
 * endpoints end to end against a running server, signing in as admin for nearly every call. Most
 * tests build a sigla from unique(), create their own company through createCompany, then call the
 * endpoints nested under /api/v1/empresas/{sigla}. They check the JSON replies, binary downloads,
 * or rows read straight from the database through the injected JdbcTemplate. The import test fills
 * the downloaded XLSX template in memory with Apache POI, uploads it, and polls the import list
 * until the newest import reports a nonzero status.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** Companies, agency areas, concession years and phases, highways and their import. */
class CompaniesTests extends ApiTestSupport {

    /**
     * MIME type of .xlsx workbooks, sent as the content type of the uploaded coordinates file.
     */
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * Used by the calendar test to read generated calendar rows directly from the database rather
     * than through an endpoint.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Plain GET that keeps the body as raw bytes, for downloads that are not JSON. A null token
     * sends no Authorization header, which the logo and background checks rely on to show those
     * downloads answer 200 without a login.
     */
    private HttpResponse<byte[]> get(String path, String token) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path));
        if (token != null) {
            b.header("Authorization", "Bearer " + token);
        }
        return http.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Last eight decimal digits of the nanosecond clock as text, e.g. a reading of 1234567890123
     * gives "67890123", so each test run gets fresh siglas.
     */
    private static String unique() {
        return Long.toString(System.nanoTime() % 100000000L);
    }

    /**
     * The CNPJ is derived from the sigla, so distinct siglas give distinct CNPJs: for sigla
     * "C123456", characters 1 to 3 and 4 to 5 give "11.222.123/0001-45". Anything but 201 fails
     * the test with the reply body as the message; the parsed reply is returned.
     */
    private JsonNode createCompany(String token, String sigla, String inicio, String termino, Part logo) throws Exception {
        Map<String, Object> dto = new java.util.HashMap<>(Map.of("tipoEmpresa", 2, "razaoSocial", "Conc " + sigla,
                "nomeFantasia", "Conc " + sigla, "sigla", sigla, "cnpj", "11.222." + sigla.substring(1, 4) + "/0001-" + sigla.substring(4, 6),
                "datInicioConcessao", inicio, "datTerminoConcessao", termino));
        // The logo part is sent only when one is given, so the body part is always first.
        HttpResponse<String> r = multipart("POST", "/api/v1/empresas", token, logo == null ? new Part[] {jsonPart("body", dto)} : new Part[] {jsonPart("body", dto), logo});
        assertThat(r.statusCode()).as(r.body()).isEqualTo(201);
        return json.readTree(r.body());
    }

    /**
     * Encodes an all-black w by h RGB image as PNG in memory; its exact bytes are later compared
     * with the downloaded logo.
     */
    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    void companyWithLogoGetsConcessionYearsSitesAreasUsersAndItsLogoCanBeDownloaded() throws Exception {
        String token = adminToken();
        // One letter plus six digits makes seven characters, enough for the substring(1, 4) and
        // substring(4, 6) calls in createCompany.
        String sigla = "C" + unique().substring(0, 6);
        byte[] logo = png(300, 200);
        // A concession from 2020-03-01 to 2023-03-01 spans exactly three yearly periods.
        JsonNode emp = createCompany(token, sigla, "2020-03-01", "2023-03-01", new Part("logo", "logo.png", "image/png", logo));
        int id = emp.get("id").asInt();
        assertThat(emp.get("anosConcessao").asInt()).isEqualTo(3);
        // The CNPJ is sent with dots, slash and dash but comes back as digits only.
        assertThat(emp.get("cnpj").asText()).doesNotContain(".", "/", "-");

        JsonNode anos = call("GET", "/api/v1/empresas/" + sigla + "/anosConcessao", token, null, 200);
        assertThat(anos.get("totalElements").asInt()).isEqualTo(3);
        // The third year runs from 2022-03-01 and ends the day before the concession end, hence
        // 2023-02-28.
        assertThat(anos.get("content").get(2).get("dataFinal").asText()).isEqualTo("2023-02-28");

        call("POST", "/api/v1/empresas/" + sigla + "/areas", token, Map.of("descricao", "Area " + sigla, "sigla", "AR", "status", "A", "idEmpresa", id), 201);
        assertThat(call("GET", "/api/v1/empresas/" + sigla + "/areas", token, null, 200).findValuesAsText("descricao")).containsExactly("Area " + sigla);
        JsonNode local = call("POST", "/api/v1/empresas/" + sigla + "/locais", token, Map.of("descricao", "Sede", "sigla", "SEDE", "tipo", 1, "idEmpresa", id), 201);
        call("DELETE", "/api/v1/empresas/" + sigla + "/locais/" + local.get("id").asInt(), token, null, 200);
        // The only site was deleted, so the list is empty again.
        assertThat(call("GET", "/api/v1/empresas/" + sigla + "/locais", token, null, 200)).isEmpty();

        // Links are sent as a list of entries keyed by company id plus user id; user 1 is the
        // admin, as the login check below confirms.
        call("POST", "/api/v1/empresas/" + sigla + "/usuarios", token, List.of(Map.of("id", Map.of("idEmpresa", id, "idUsuario", 1))), 201);
        assertThat(call("GET", "/api/v1/empresas/" + sigla + "/usuarios", token, null, 200).findValuesAsText("login")).contains(ADMIN);
        assertThat(call("GET", "/api/v1/empresas", token, null, 200).findValuesAsText("sigla")).contains(sigla);
        call("DELETE", "/api/v1/empresas/" + sigla + "/usuarios/1", token, null, 200);
        // branches of a holding that does not exist, the holding included: an empty list
        assertThat(call("GET", "/api/v1/empresas/" + sigla + "/filiais/999999?incluirHolding=true", token, null, 200)).isEmpty();

        // The logo as stored, its thumbnail (with the length of the thumbnail itself) and the logo list
        String uuid = emp.get("logoImageAnexo").get("uuid").asText();
        // The stored logo is fetched by company id with no token and must be byte-for-byte the
        // uploaded PNG.
        HttpResponse<byte[]> file = get("/api/downloads/" + id + "/anexos/GERAL/" + uuid, null);
        assertThat(file.statusCode()).isEqualTo(200);
        assertThat(file.body()).isEqualTo(logo);
        // The thumbnail is fetched by sigla with a token; a width under the original 300 shows it
        // was scaled down.
        HttpResponse<byte[]> thumb = get("/api/downloads/" + sigla + "/thumbs/GERAL/" + uuid, token);
        assertThat(thumb.statusCode()).isEqualTo(200);
        assertThat(ImageIO.read(new java.io.ByteArrayInputStream(thumb.body())).getWidth()).isLessThan(300);
        // The public logo list names each logo's company by sigla.
        assertThat(call("GET", "/api/downloads/logomarcas", null, null, 200).findValuesAsText("empresa")).contains(sigla);
        assertThat(get("/api/downloads/backgrounds", null).body()).isNotEmpty();
    }

    @Test
    void concessionYearsFollowUpdatesAndDeletesAndCompanyCanBeDeleted() throws Exception {
        String token = adminToken();
        String sigla = "D" + unique().substring(0, 6);
        // A five-year concession, 2020-03-01 to 2025-03-01, before the update below.
        createCompany(token, sigla, "2020-03-01", "2025-03-01", null);
        String path = "/api/v1/empresas/" + sigla;

        // A shorter concession drops the years past its end
        Map<String, Object> dto = Map.of("tipoEmpresa", 2, "razaoSocial", "Conc2 " + sigla, "nomeFantasia", "Conc " + sigla,
                "sigla", sigla, "cnpj", "11.222." + sigla.substring(1, 4) + "/0001-" + sigla.substring(4, 6),
                "datInicioConcessao", "2020-03-01", "datTerminoConcessao", "2022-03-01");
        // The update is multipart like the create, with the same body shape; moving the end to
        // 2022-03-01 leaves two years.
        HttpResponse<String> upd = multipart("PUT", path, token, jsonPart("body", dto));
        assertThat(upd.statusCode()).as(upd.body()).isEqualTo(200);
        assertThat(call("GET", path + "/anosConcessao", token, null, 200).get("totalElements").asInt()).isEqualTo(2);

        // Re-adds the year that started at 2022-03-01; it is addressed as 3 below, and the content
        // index 2 check shows it is the third year.
        call("POST", path + "/anosConcessao", token, Map.of("anoReferencia", 2022, "datInicioConcessao", "2022-03-01", "datTerminoConcessao", "2023-02-28"), 200);
        call("PUT", path + "/anosConcessao/3", token, Map.of("anoReferencia", 2022, "datInicioConcessao", "2022-03-02", "datTerminoConcessao", "2023-02-28"), 200);
        assertThat(call("GET", path + "/anosConcessao", token, null, 200).get("content").get(2).get("dataInicial").asText()).isEqualTo("2022-03-02");
        call("DELETE", path + "/anosConcessao/3", token, null, 200);
        // Deleting that year brings the count back to two.
        assertThat(call("GET", path + "/anosConcessao", token, null, 200).get("totalElements").asInt()).isEqualTo(2);

        // Phases by company id
        int id = call("GET", path, token, null, 200).get("id").asInt();
        // Phases are keyed by numeric company id rather than sigla, so the id is read first.
        JsonNode fase = call("POST", "/api/v1/fasesConcessao/" + id, token, Map.of("descricaoFase", "Recuperação",
                "tipoPeriodoInicio", "ANO", "numeroPeriodoInicio", 1, "tipoPeriodoFim", "ANO", "numeroPeriodoFim", 2), 201);
        // Two ANO periods, 1 and 2, are rendered as "1 ano ao 2 ano".
        assertThat(fase.get("periodoFormatado").asText()).isEqualTo("1 ano ao 2 ano");
        // Deleting a phase answers 204, unlike the 200 of the other deletes here.
        call("DELETE", "/api/v1/fasesConcessao/" + id + "/" + fase.get("id").asInt(), token, null, 204);
        assertThat(call("GET", "/api/v1/fasesConcessao/" + id, token, null, 200).get("totalElements").asInt()).isZero();

        call("DELETE", path, token, null, 200);
        // Once the company is deleted, a lookup by its sigla answers 400 rather than 404.
        call("GET", path, token, null, 400);
    }

    @Test
    void companyValidationRefusesMissingFieldsAndConcessionDates() throws Exception {
        String token = adminToken();
        // A body with only a type and sigla is refused with 400.
        HttpResponse<String> noName = multipart("POST", "/api/v1/empresas", token, jsonPart("body", Map.of("tipoEmpresa", 2, "sigla", "X")));
        assertThat(noName.statusCode()).isEqualTo(400);
        String sigla = "E" + unique().substring(0, 6);
        HttpResponse<String> noDates = multipart("POST", "/api/v1/empresas", token, jsonPart("body", Map.of("tipoEmpresa", 2,
                "razaoSocial", "R", "nomeFantasia", "N", "sigla", sigla, "cnpj", "1")));
        // Only the message is checked here: names and CNPJ are present but both concession dates
        // are missing.
        assertThat(noDates.body()).contains("Datas de início e termino de concessão");
        // The full list contains neither the refused sigla nor the other sigla checked.
        assertThat(call("GET", "/api/v1/empresas/all", token, null, 200).findValuesAsText("sigla")).doesNotContain(sigla, "ANTT");
    }

    @Test
    void contractCalendarLinksWeekendDaysToTheNeighbouringBusinessDays() throws Exception {
        String token = adminToken();
        String sigla = "K" + unique().substring(0, 6);
        Map<String, Object> dto = new java.util.HashMap<>(Map.of("tipoEmpresa", 2, "razaoSocial", "Conc " + sigla,
                "nomeFantasia", "Conc " + sigla, "sigla", sigla, "cnpj", "11.222." + sigla.substring(1, 4) + "/0001-" + sigla.substring(4, 6),
                "datInicioConcessao", "2021-01-01", "datTerminoConcessao", "2022-01-01"));
        // The copy into a HashMap is what allows putAll here, since Map.of returns an immutable
        // map.
        dto.putAll(Map.of("datInicioContrato", "2021-01-01", "datTerminoContrato", "2021-12-31"));
        HttpResponse<String> r = multipart("POST", "/api/v1/empresas", token, jsonPart("body", dto));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(201);
        // Saturday 2021-03-06: the business day before is Friday 03-05, the one after is Monday 03-08
        Map<String, Object> sabado = jdbc.queryForMap("SELECT dt_dia_util_anterior::text AS anterior, dt_prox_dia_util::text AS proximo"
                + " FROM geral.tb_calendario WHERE cd_empresa = ? AND dt_calendario = DATE '2021-03-06'", json.readTree(r.body()).get("id").asInt());
        // The ::text casts in the query make both dates plain strings, so they compare directly
        // with the expected values.
        assertThat(sabado).containsEntry("anterior", "2021-03-05").containsEntry("proximo", "2021-03-08");
    }

    @Test
    void companyWithTheSiglaOrCnpjOfAnotherWrittenDifferentlyIsRefused() throws Exception {
        String token = adminToken();
        String sigla = "U" + unique().substring(0, 6);
        createCompany(token, sigla, "2020-01-01", "2030-01-01", null);
        String cnpj = "11.222." + sigla.substring(1, 4) + "/0001-" + sigla.substring(4, 6);
        Map<String, Object> dto = new java.util.HashMap<>(Map.of("tipoEmpresa", 2, "razaoSocial", "Outra " + sigla,
                "nomeFantasia", "Outra " + sigla, "sigla", " " + sigla.toLowerCase(), "cnpj", "99999999000199",
                "datInicioConcessao", "2020-01-01", "datTerminoConcessao", "2030-01-01"));
        HttpResponse<String> r = multipart("POST", "/api/v1/empresas", token, jsonPart("body", dto));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(409);
        assertThat(r.body()).contains("empresa_already_exists_sigla");

        // Now the sigla is new and the CNPJ is the first company's in punctuated form, while it is
        // stored as digits, so only the CNPJ clashes.
        dto.put("sigla", "V" + unique().substring(0, 6));
        dto.put("cnpj", cnpj);
        r = multipart("POST", "/api/v1/empresas", token, jsonPart("body", dto));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(409);
        assertThat(r.body()).contains("empresa_already_exists_cnpj");
    }

    @Test
    void highwaysChangedBeforeLastUpdateOnTheSameDayAreLeftOut() throws Exception {
        String token = adminToken();
        String sigla = "H" + unique().substring(0, 6);
        createCompany(token, sigla, "2020-01-01", "2030-01-01", null);
        String path = "/api/v1/empresas/" + sigla + "/rodovias";
        call("POST", path, token, Map.of("nome", "BR-" + sigla, "descricao", "Rod " + sigla, "uf", "DF"), 200);
        // Nanoseconds are zeroed so the timestamp in the query string carries no fractional
        // seconds.
        java.time.LocalDateTime now = java.time.LocalDateTime.now().withNano(0);
        // One minute before now includes the highway just created; one minute after excludes it.
        assertThat(call("GET", path + "?lastUpdate=" + now.minusMinutes(1), token, null, 200).get("totalElements").asInt()).isEqualTo(1);
        assertThat(call("GET", path + "?lastUpdate=" + now.plusMinutes(1), token, null, 200).get("totalElements").asInt()).isZero();
    }

    @Test
    void agencyAreasAndTheirManagers() throws Exception {
        String token = adminToken();
        // The agency record reports type 1, unlike the type 2 used for created companies.
        assertThat(call("GET", "/api/v1/agencia", token, null, 200).get("tipoEmpresa").asInt()).isEqualTo(1);
        String s = unique();
        // The area gets a six-character sigla and is placed under parent area 1.
        JsonNode area = call("POST", "/api/v1/agencia/areas", token, Map.of("descricao", "Area " + s, "sigla", "A" + s.substring(0, 5), "status", "A", "idAreaPai", 1), 200);
        int idArea = area.get("id").asInt();
        JsonNode tree = call("GET", "/api/v1/agencia/areas/structured", token, null, 200);
        assertThat(tree.findValuesAsText("descricao")).contains("Area " + s);

        Map<String, Object> resp = Map.of("id", Map.of("idArea", idArea, "idUsuario", 1), "perfil", "RSP", "cargo", "Chefe");
        call("POST", "/api/v1/agencia/areas/usuarios", token, resp, 200);
        // Posting the same manager link a second time is refused with a code containing
        // already_exists.
        assertThat(call("POST", "/api/v1/agencia/areas/usuarios", token, resp, 400).get("code").asText()).contains("already_exists");
        call("PUT", "/api/v1/agencia/areas/usuarios", token, Map.of("id", Map.of("idArea", idArea, "idUsuario", 1), "perfil", "SUB", "cargo", "Sub"), 200);
        JsonNode list = call("GET", "/api/v1/agencia/areas/usuarios?idArea=" + idArea, token, null, 200);
        assertThat(list.get("content").get(0).get("perfil").asText()).isEqualTo("SUB");
        // A link with no perfil is refused with its own error code.
        assertThat(call("POST", "/api/v1/agencia/areas/usuarios", token, Map.of("id", Map.of("idArea", idArea, "idUsuario", 1)), 400).get("code").asText())
                .isEqualTo("empresa_area_responsavel_perfil_not_defined");

        // An area with a manager cannot go; without one it can
        assertThat(call("DELETE", "/api/v1/agencia/areas/" + idArea, token, null, 400).get("message").asText()).contains("responsáveis do setor");
        call("DELETE", "/api/v1/agencia/areas/usuarios?idArea=" + idArea + "&idUsuario=1", token, null, 200);
        call("DELETE", "/api/v1/agencia/areas/" + idArea, token, null, 200);
        call("GET", "/api/v1/agencia/areas/" + idArea, token, null, 404);
    }

    @Test
    void highwayCoordinatesImportFromTheTemplateAndImportHistory() throws Exception {
        String token = adminToken();
        String sigla = "R" + unique().substring(0, 6);
        createCompany(token, sigla, "2020-01-01", "2030-01-01", null);
        String path = "/api/v1/empresas/" + sigla + "/rodovias";
        // A highway from km 0 to 100, which the template rows below refer to by name and
        // description.
        int idRodovia = call("POST", path, token, Map.of("nome", "BR-" + sigla, "descricao", "Rod " + sigla, "kmInicial", 0, "kmFinal", 100, "extensao", 100, "uf", "DF"), 200).get("id").asInt();

        // The template comes from the server, so the filled file has the columns and header rows
        // the importer expects.
        HttpResponse<byte[]> modelo = get(path + "/coordenadas/modelo", token);
        assertThat(modelo.statusCode()).isEqualTo(200);
        // One good row, then the same plus a row of an unknown highway: all or nothing
        JsonNode ok = importCoordinates(token, path, modelo.body(), new Object[] {"Rod " + sigla, "BR-" + sigla});
        // One row gives one new item and a status of 1, the value this test expects for a
        // successful import.
        assertThat(ok.get("status").asInt()).isEqualTo(1);
        assertThat(ok.get("itensNovos").asInt()).isEqualTo(1);
        JsonNode coords = call("GET", path + "/" + idRodovia + "/coordenadas", token, null, 200);
        // The two kilometre cells, 1.5 and 2.5, become two coordinates, and the "Crescente"
        // direction is stored as "C".
        assertThat(coords.findValuesAsText("kilometro")).containsExactly("1.5", "2.5");
        assertThat(coords.findValuesAsText("sentido")).containsOnly("C");

        // The second row names a highway that does not exist; the import fails with status 2, and
        // the coordinate count stays at two, so no row was saved.
        JsonNode bad = importCoordinates(token, path, modelo.body(), new Object[] {"Rod " + sigla, "BR-" + sigla}, new Object[] {"X", "BR-NONE"});
        assertThat(bad.get("status").asInt()).isEqualTo(2);
        assertThat(bad.get("erros").toString()).contains("BR-NONE");
        assertThat(call("GET", path + "/" + idRodovia + "/coordenadas", token, null, 200)).hasSize(2);

        // Report PDF and errors XLSX of the failed import
        int idImp = bad.get("id").asInt();
        HttpResponse<byte[]> pdf = get("/api/v1/core/importacoes/" + idImp + "/relatorio", token);
        // The report is checked only by its first five bytes, the PDF header, read as ISO-8859-1.
        assertThat(new String(pdf.body(), 0, 5, StandardCharsets.ISO_8859_1)).isEqualTo("%PDF-");
        // The errors workbook has the failing row at index 1 and the offending highway name in its
        // second cell.
        try (XSSFWorkbook wb = new XSSFWorkbook(new java.io.ByteArrayInputStream(get("/api/v1/core/importacoes/" + idImp + "/erros", token).body()))) {
            assertThat(wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue()).contains("BR-NONE");
        }

        // Homogeneous sections of the highway
        int th = call("POST", "/api/v1/trechosHomogeneos", token, Map.of("trechoHomogeneo", "TH1", "idRodovia", idRodovia, "kmInicial", 0, "kmFinal", 10, "extensao", 10), 200).get("id").asInt();
        // An update replaces the name and range, so the list then holds only TH2.
        call("PUT", "/api/v1/trechosHomogeneos/" + th, token, Map.of("trechoHomogeneo", "TH2", "idRodovia", idRodovia, "kmInicial", 0, "kmFinal", 12, "extensao", 12), 200);
        assertThat(call("GET", "/api/v1/trechosHomogeneos?idRodovia=" + idRodovia, token, null, 200).get("content").findValuesAsText("trechoHomogeneo")).containsExactly("TH2");
        call("DELETE", "/api/v1/trechosHomogeneos/" + th, token, null, 200);

        // Deleting the coordinate addressed as 1 leaves one of the two imported coordinates.
        call("DELETE", path + "/" + idRodovia + "/coordenadas/1", token, null, 200);
        assertThat(call("GET", path + "/" + idRodovia + "/coordenadas", token, null, 200)).hasSize(1);
    }

    /** Fills the template with rows {descrição, nome}, imports it and waits for the end of the import. */
    private JsonNode importCoordinates(String token, String path, byte[] template, Object[]... rows) throws Exception {
        // Assigned inside the try so the bytes outlive the workbook and stream it closes.
        byte[] file;
        try (XSSFWorkbook wb = new XSSFWorkbook(new java.io.ByteArrayInputStream(template)); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sheet = wb.getSheetAt(0);
            for (Object[] row : rows) {
                // Each row goes after the current last row, keeping the template's header rows in
                // place.
                var r = sheet.createRow(sheet.getLastRowNum() + 1);
                // Only the first two cells vary per row; the state, kilometres, direction and the
                // two negative coordinates are the same for every row.
                Object[] cells = {row[0], row[1], "DF", null, 1.5, 2.5, "Crescente", -15.8, -47.9};
                for (int i = 0; i < cells.length; i++) {
                    // Only String and Double values create a cell, so the null fourth column stays
                    // absent from the row.
                    if (cells[i] instanceof String v) {
                        r.createCell(i).setCellValue(v);
                    } else if (cells[i] instanceof Double v) {
                        r.createCell(i).setCellValue(v);
                    }
                }
            }
            wb.write(out);
            file = out.toByteArray();
        }
        // The upload answers at once; completion is found by polling below.
        HttpResponse<String> r = multipart("POST", path + "/coordenadas/import/job", token, new Part("file", "coords.xlsx", XLSX, file));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(200);
        // Polls up to 60 times, 250 ms apart, about 15 seconds in all. It takes the import with
        // the highest id as this one, and a status above 0 marks it finished; the full record,
        // with its errors, is then fetched.
        for (int i = 0; i < 60; i++) {
            JsonNode imp = call("GET", "/api/v1/core/importacoes?sort=id,desc&size=1", token, null, 200).get("content").get(0);
            if (imp.get("status").asInt() > 0) {
                return call("GET", "/api/v1/core/importacoes/" + imp.get("id").asInt(), token, null, 200);
            }
            Thread.sleep(250);
        }
        throw new AssertionError("import did not finish");
    }
}
