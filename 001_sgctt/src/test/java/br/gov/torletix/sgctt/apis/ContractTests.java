/*
 * Exercises the contract-item API of company ANTT over HTTP, using the call, send and multipart
 * helpers of ApiTestSupport. The first test builds a parent and a child item. It checks that
 * deleting the parent is refused until its children are deleted with it. It then uploads an XLSX
 * sheet and polls until the sheet's rows appear, because the rows are not there yet when the
 * upload answers. The second test attaches a scope and a performance parameter to a fresh item and
 * takes each through create, read, update and delete, with item numbers keyed on a clock-based
 * suffix.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** Contract items and their XLSX import; contract scopes and performance parameters. */
class ContractTests extends ApiTestSupport {

    private static final String ITENS = "/api/v1/itensContratuais/ANTT";

    /**
     * Posts a PER item numbered nro under parent pai, which is null for a root, and returns the
     * 201 response body; callers read the new id at id.idEstrutura.
     */
    private JsonNode item(String token, Integer pai, String nro) throws Exception {
        // A mutable HashMap wraps Map.of because Map.of rejects null values, and a root item needs
        // a null idEstruturaPerPai.
        Map<String, Object> dto = new java.util.HashMap<>(Map.of("nroItem", nro, "descricao", "Item " + nro, "tipoEstruturaContrato", "PER"));
        dto.put("idEstruturaPerPai", pai);
        return call("POST", ITENS, token, dto, 201);
    }

    @Test
    void itemsAreCreatedDeletedWithTheirChildrenAndImportedFromXlsx() throws Exception {
        String token = adminToken();
        // The suffix is the nanosecond clock modulo one million, so 123456789012 gives "C789012":
        // short numbers that still differ between runs.
        String s = "C" + System.nanoTime() % 1_000_000;
        int root = item(token, null, s).get("id").get("idEstrutura").asInt();
        int child = item(token, root, s + ".1").get("id").get("idEstrutura").asInt();
        assertThat(call("GET", ITENS + "/" + child, token, null, 200).get("idEstruturaPerPai").asInt()).isEqualTo(root);
        assertThat(call("GET", ITENS + "?itemPer=" + s + ".1", token, null, 200).findValuesAsText("nroItem")).containsExactly(s + ".1");

        // Without deleteChildren, a parent that still has a child is rejected with this code, and
        // both items remain for the next call.
        assertThat(call("DELETE", ITENS + "/" + root, token, null, 400).get("code").asText())
                .isEqualTo("estrutura_contrato_unable_to_delete_children");
        call("DELETE", ITENS + "/" + root + "?deleteChildren=true", token, null, 200);
        assertThat(call("GET", ITENS, token, null, 200).findValuesAsText("nroItem")).doesNotContain(s, s + ".1");

        // The sheet lists the child before its parent; no sheet name is given, so the first sheet is read.
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            var sheet = wb.createSheet("Itens");
            // The cells carry an "I" prefix so these rows differ from the items created and
            // deleted above; the root row leaves Item Pai empty.
            String[][] rows = {{"Item", "Descrição", "Item Pai"}, {"I" + s + ".1", "Filho", "I" + s}, {"I" + s, "Raiz", ""}};
            for (int i = 0; i < rows.length; i++) {
                var row = sheet.createRow(i);
                for (int j = 0; j < 3; j++) {
                    row.createCell(j).setCellValue(rows[i][j]);
                }
            }
            wb.write(xlsx);
        }
        HttpResponse<String> r = multipart("POST", ITENS + "/importacao?tipoEstrutura=PER", token,
                new Part("file", "itens.xlsx", "application/octet-stream", xlsx.toByteArray()));
        // A 200 here only means the upload was accepted; the loop below waits for the rows
        // themselves.
        assertThat(r.statusCode()).as(r.body()).isEqualTo(200);

        JsonNode imported = null;
        // Polls at most 60 times with 500 ms pauses, about 30 seconds, and stops as soon as the
        // child row shows up in the full item list.
        for (int i = 0; i < 60 && imported == null; i++) {
            Thread.sleep(500);
            for (JsonNode n : call("GET", ITENS, token, null, 200)) {
                if (n.get("nroItem").asText().equals("I" + s + ".1")) {
                    imported = n;
                }
            }
        }
        assertThat(imported).as("imported child").isNotNull();
        // The child's parent id resolves to the root row, which shows that the import linked a row
        // listed before its parent.
        JsonNode parent = call("GET", ITENS + "/" + imported.get("idEstruturaPerPai").asInt(), token, null, 200);
        assertThat(parent.get("nroItem").asText()).isEqualTo("I" + s);

        // the import is listed under the company, with the sheet it read
        int idEmpresa = call("GET", "/api/v1/empresas/ANTT", token, null, 200).get("id").asInt();
        // With size=1 only the first listed import is read, so that entry must be the one just
        // uploaded for the file-name check to pass.
        JsonNode importacoes = call("GET", "/api/v1/core/importacoes?empresa=" + idEmpresa + "&size=1", token, null, 200).get("content");
        assertThat(importacoes).as("imports of the company").hasSize(1);
        assertThat(importacoes.get(0).get("anexoPlanilha").get("nome").asText()).isEqualTo("itens.xlsx");
    }

    @Test
    void scopesAndPerformanceParametersFollowTheirItem() throws Exception {
        String token = adminToken();
        int item = item(token, null, "E" + System.nanoTime() % 1_000_000).get("id").get("idEstrutura").asInt();

        // The phase is sent in lower case and expected back in upper case.
        JsonNode escopo = call("POST", ITENS + "/escopos", token, Map.of("idEstruturaContrato", item, "descricao", "Escopo A", "fase", "fi"), 200);
        assertThat(escopo.get("fase").asText()).isEqualTo("FI");
        int idEscopo = escopo.get("id").asInt();
        JsonNode escopos = call("GET", ITENS + "/" + item + "/escopos", token, null, 200);
        assertThat(escopos).hasSize(1);
        assertThat(escopos.get(0).get("id").asInt()).isEqualTo(idEscopo);
        assertThat(call("PUT", ITENS + "/escopos/" + idEscopo, token, Map.of("descricao", "Escopo B", "fase", "FR"), 200).get("descricao").asText()).isEqualTo("Escopo B");
        call("DELETE", ITENS + "/escopos/" + idEscopo, token, null, 200);
        assertThat(call("GET", ITENS + "/escopos/" + idEscopo, token, null, 404).get("code").asText()).isEqualTo("estrutura_contrato_escopo_not_found");

        JsonNode param = call("POST", ITENS + "/parametros", token,
                Map.of("descricao", "Parâmetro", "ordem", 1, "idItemContrato", item, "tipoParametro", "MANUT", "tipoEntrega", "DOCTO"), 201);
        int idParam = param.get("id").asInt();
        // The rule expression travels Base64-encoded and must come back unchanged.
        String expressao = Base64.getEncoder().encodeToString("extensaoTotal > 0.0".getBytes());
        call("POST", ITENS + "/parametros/" + idParam + "/item", token,
                Map.of("faseConcessao", "MAN", "periodoInicial", 1, "periodoFinal", 5, "tipoPeriodo", "A", "expressao", expressao), 201);
        // The first item of the parameter is read at sequence 1.
        assertThat(call("GET", ITENS + "/parametros/" + idParam + "/item/1", token, null, 200).get("expressao").asText()).isEqualTo(expressao);
        // The reorder endpoint takes a list of id and ordem pairs; the listing filtered by item
        // then holds only this parameter, with order 7.
        call("PUT", ITENS + "/parametros/ordem", token, List.of(Map.of("id", idParam, "ordem", 7)), 200);
        JsonNode lista = call("GET", ITENS + "/parametros?idItemContrato=" + item, token, null, 200);
        assertThat(lista.findValuesAsText("ordem")).containsExactly("7");

        // Both deletes answer 204, not the 200 used by the other deletes in this file.
        call("DELETE", ITENS + "/parametros/" + idParam + "/item/1", token, null, 204);
        call("DELETE", ITENS + "/parametros/" + idParam, token, null, 204);
        // send is used instead of call because only the status code is checked.
        assertThat(send("GET", ITENS + "/parametros/" + idParam, token, null).statusCode()).isEqualTo(404);
    }
}
