/*
 * Runs HTTP round trips against the asset routes under /api/v1/ativos and their older counterparts
 * without the version prefix. Every test uses the admin token and the per-test suffix set in
 * setUp. The helpers rodovia, tipoElemento and drenagem create the road, element type and drainage
 * element that later steps build on. Each test then chains creates, edits, searches and deletes on
 * the ids those calls return. Searches carry the suffix so rows left by other tests do not change
 * the counts, and the same search is often repeated on both route families to check that they
 * agree.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** SIGACO element types, elements and monitoring results, and their CSV/GeoJSON exports. */
class AssetsTests extends ApiTestSupport {

    /**
     * Base path of the versioned asset routes; the older routes are written out in full where they
     * are used.
     */
    private static final String V1 = "/api/v1/ativos";

    /**
     * Admin bearer token, fetched again before each test and sent with every request.
     */
    private String token;
    /**
     * Base-36 form of System.nanoTime(), taken fresh for each test. It goes into names,
     * descriptions and codes, so a search=sfx filter matches only rows this test created.
     */
    private String sfx;

    @BeforeEach
    void setUp() throws Exception {
        token = adminToken();
        // Base 36 keeps the suffix short while staying different from one test to the next,
        // because nanoTime keeps increasing within a run.
        sfx = Long.toString(System.nanoTime(), 36);
    }

    /**
     * Creates a road on the ANTT company spanning km 0 to 100 in MG and returns its id. The km
     * searches in the tests (10 to 11, 10.5 to 10.6, from 20) all fall inside this span.
     */
    private int rodovia() throws Exception {
        return call("POST", "/api/v1/empresas/ANTT/rodovias", token,
                Map.of("nome", "BR-" + sfx, "descricao", "BR-" + sfx, "kmInicial", 0, "kmFinal", 100, "uf", "MG"), 200)
                .get("id").asInt();
    }

    /**
     * Creates an element type for the given asset type and returns its id. The description carries
     * the suffix so later type searches can find it.
     */
    private int tipoElemento(String tipoAtivo) throws Exception {
        return call("POST", V1 + "/cadastros/tiposElementos", token,
                Map.of("sigla", "T", "descricao", "Tipo " + sfx, "tipoAtivo", tipoAtivo), 200).get("id").asInt();
    }

    /**
     * Registers a drainage (OAC) element on km 10.5 to 10.6 of the given road and returns the
     * saved body, which the route is expected to answer with status 201.
     */
    private JsonNode drenagem(int idRodovia, int idTipo, String codigo) throws Exception {
        // Java's Map.of takes at most ten key/value pairs, so the first ten fields are copied into
        // a HashMap and the other four are added with putAll.
        Map<String, Object> body = new HashMap<>(Map.of("tipoAtivo", "OAC", "codigo", codigo, "idTipoElemento", idTipo,
                "idRodovia", idRodovia, "uf", "MG", "kmInicial", 10.5, "kmFinal", 10.6, "kmReferencial", 10.5,
                "sentido", "C", "classificacao", "superficial"));
        // idMaterial 1 is the material that registerSearchEditAndRemoveElements later reads back
        // as "Concreto". The reference point (latitude -19.9, longitude -43.9) is what the GeoJSON
        // export later returns.
        body.putAll(Map.of("pista", "P", "idMaterial", 1, "latitudeReferencial", -19.9, "longitudeReferencial", -43.9));
        return call("POST", V1 + "/cadastros/ANTT/OAC", token, body, 201);
    }

    @Test
    void elementTypesMonitorsAndReferences() throws Exception {
        int id = tipoElemento("OAC");
        // The update changes both the sigla (T to T2) and the description, and the next two
        // requests check each change through a different route family.
        call("PUT", V1 + "/cadastros/tiposElementos/" + id, token,
                Map.of("sigla", "T2", "descricao", "Tipo " + sfx + " b", "tipoAtivo", "OAC"), 200);
        // The older route filters by subsystem and search text, so it must already return the
        // description written by the PUT above.
        JsonNode legacy = call("GET", "/api/cadastros/sigaco/tiposElementos?subsistema=OAC&search=" + sfx, token, null, 200);
        assertThat(legacy.findValuesAsText("descricao")).contains("Tipo " + sfx + " b");
        assertThat(call("GET", V1 + "/cadastros/tiposElementos/" + id, token, null, 200).get("sigla").asText()).isEqualTo("T2");
        // a type needs a description
        call("POST", V1 + "/cadastros/tiposElementos", token, Map.of("tipoAtivo", "OAC"), 400);
        // A delete answers 204 with no body. The GET that follows goes through send rather than
        // call so that only its status code is checked.
        call("DELETE", V1 + "/cadastros/tiposElementos/" + id, token, null, 204);
        // A 404 here shows that the type was removed and not just marked as inactive.
        assertThat(send("GET", V1 + "/cadastros/tiposElementos/" + id, token, null).statusCode()).isEqualTo(404);
        // isChild lists the type that has a parent, isParent the type that has a child
        int pai = call("POST", V1 + "/cadastros/tiposElementos", token,
                Map.of("descricao", "Pai " + sfx, "tipoAtivo", "OAC"), 200).get("id").asInt();
        // Only the child names a parent. So with search=sfx, isChild must return only filho and
        // isParent only pai, each with a total of exactly 1.
        int filho = call("POST", V1 + "/cadastros/tiposElementos", token,
                Map.of("descricao", "Filho " + sfx, "tipoAtivo", "OAC", "idTipoElementoPai", pai), 200).get("id").asInt();
        JsonNode filhos = call("GET", V1 + "/cadastros/tiposElementos?isChild=true&search=" + sfx, token, null, 200);
        assertThat(filhos.get("totalElements").asInt()).isEqualTo(1);
        assertThat(filhos.get("content").get(0).get("id").asInt()).isEqualTo(filho);
        JsonNode pais = call("GET", V1 + "/cadastros/tiposElementos?isParent=true&search=" + sfx, token, null, 200);
        assertThat(pais.get("totalElements").asInt()).isEqualTo(1);
        assertThat(pais.get("content").get(0).get("id").asInt()).isEqualTo(pai);

        int monitor = call("POST", V1 + "/cadastros/monitoradores", token, Map.of("nome", "Monitor " + sfx), 200).get("id").asInt();
        call("PUT", V1 + "/cadastros/monitoradores/" + monitor, token, Map.of("nome", "Monitor " + sfx + " b"), 200);
        // containsExactly holds only if the rename replaced the name: no row is left with the
        // first name, and no second monitor was created.
        JsonNode found = call("GET", V1 + "/cadastros/monitoradores?search=" + sfx, token, null, 200);
        assertThat(found.findValuesAsText("nome")).containsExactly("Monitor " + sfx + " b");

        JsonNode materiais = call("GET", V1 + "/referenciasAtivos/OAC?campoReferencia=MATERIAL", token, null, 200);
        // The MATERIAL reference list for OAC must include Concreto and must leave out the value
        // Circular.
        assertThat(materiais.findValuesAsText("nome")).contains("Concreto").doesNotContain("Circular");
        // TUN is not accepted as an asset type on this route, so it answers 404 rather than an
        // empty list.
        assertThat(send("GET", V1 + "/referenciasAtivos/TUN", token, null).statusCode()).isEqualTo(404);
    }

    @Test
    void registerSearchEditAndRemoveElements() throws Exception {
        int idRodovia = rodovia();
        JsonNode oac = drenagem(idRodovia, tipoElemento("OAC"), "OAC-" + sfx);
        // the saved drainage element comes back with its material and road loaded
        assertThat(oac.get("material").get("nome").asText()).isEqualTo("Concreto");
        // Elements have a composite id, so the element number sits under id.idElemento.
        int idOac = oac.get("id").get("idElemento").asInt();

        // pavement codes are generated from road, km and direction, whatever code was sent
        JsonNode pav = call("POST", V1 + "/cadastros/ANTT/PAV", token, Map.of("tipoAtivo", "PAV", "codigo", "x",
                "idTipoElemento", tipoElemento("PAV"), "idRodovia", idRodovia, "uf", "MG", "kmInicial", 10, "kmFinal", 11,
                "kmReferencial", 10, "sentido", "C", "pista", "P"), 201);
        // Example: road uf MG with kmInicial 10 gives " MG 010+000 " inside the code, which starts
        // with PAV. The km appears as three digits, then "+", then three more digits.
        assertThat(pav.get("codigo").asText()).startsWith("PAV").contains(" MG 010+000 ");
        // the asset type of the body must match the one of the path
        call("POST", V1 + "/cadastros/ANTT/PAV", token, Map.of("tipoAtivo", "OAC", "idRodovia", idRodovia, "uf", "MG"), 400);

        // The versioned search returns a page, so the codes are read from content. The older
        // route, on the next lines, returns the list itself.
        JsonNode page = call("GET", V1 + "/cadastros/ANTT/elementos/OAC/all?search=" + sfx, token, null, 200);
        assertThat(page.get("content").findValuesAsText("codigo")).containsExactly("OAC-" + sfx);
        // The km window 10 to 11 covers the element at km 10.5 to 10.6, so the older route must
        // list it.
        JsonNode legacy = call("GET", "/api/cadastros/sigaco/ANTT/elementos/OAC/all?kmInicial=10&kmFinal=11", token, null, 200);
        assertThat(legacy.findValuesAsText("codigo")).contains("OAC-" + sfx);
        // Starting at km 20 on the same road leaves the element outside the range, so nothing
        // matches.
        JsonNode other = call("GET", "/api/cadastros/sigaco/ANTT/elementos/OAC/all?rodovia=" + idRodovia + "&kmInicial=20", token, null, 200);
        assertThat(other.findValuesAsText("codigo")).isEmpty();
        // vertical signs with a film type, one on each of two roads: the road filter keeps the one on its road
        int idTipoSnv = tipoElemento("SNV");
        // Calling rodovia() inside the array creates a second road. Each sign's code ends in its
        // road id, so the two codes differ and can be told apart after filtering.
        for (int rdv : new int[] {idRodovia, rodovia()}) {
            JsonNode snv = call("POST", V1 + "/cadastros/ANTT/SNV", token, Map.of("tipoAtivo", "SNV", "codigo", "SNV-" + sfx + "-" + rdv,
                    "idTipoElemento", idTipoSnv, "idRodovia", rdv, "uf", "MG", "sentido", "C",
                    "larguraChapa", 1, "alturaChapa", 0.5, "tipoPelicula1", "III"), 201);
            // The film type sent in the body must be stored and returned as given.
            assertThat(snv.get("tipoPelicula1").asText()).isEqualTo("III");
        }
        // Both signs match search=sfx. The road filter must narrow the result to the sign on
        // idRodovia, on the versioned route here and on the older route next.
        assertThat(call("GET", V1 + "/cadastros/ANTT/elementos/SNV/all?search=" + sfx + "&rodovia=" + idRodovia, token, null, 200)
                .get("content").findValuesAsText("codigo")).containsExactly("SNV-" + sfx + "-" + idRodovia);
        assertThat(call("GET", "/api/cadastros/sigaco/ANTT/elementos/SNV/all?search=" + sfx + "&rodovia=" + idRodovia, token, null, 200)
                .findValuesAsText("codigo")).containsExactly("SNV-" + sfx + "-" + idRodovia);

        // The edit body again starts from a HashMap. Only kmFinal moves (10.6 to 10.9); the
        // observation travels as a query parameter and not in the body.
        Map<String, Object> edit = new HashMap<>(Map.of("tipoAtivo", "OAC", "codigo", "OAC-" + sfx, "idRodovia", idRodovia,
                "uf", "MG", "kmInicial", 10.5, "kmFinal", 10.9, "classificacao", "superficial", "sentido", "C", "pista", "P"));
        call("PUT", V1 + "/cadastros/ANTT/OAC/" + idOac + "?observacao=revisto", token, edit, 200);
        JsonNode loaded = call("GET", "/api/cadastros/sigaco/ANTT/elementos/OAC/" + idOac, token, null, 200);
        // isEqualByComparingTo compares by value, so 10.9 still matches if the stored decimal
        // comes back with a different scale.
        assertThat(loaded.get("kmFinal").decimalValue()).isEqualByComparingTo("10.9");
        assertThat(loaded.get("observacao").asText()).isEqualTo("revisto");

        // The delete route answers with a JSON boolean. After it, the suffix search must count
        // zero.
        assertThat(call("DELETE", V1 + "/cadastros/ANTT/OAC/" + idOac, token, null, 200).asBoolean()).isTrue();
        assertThat(call("GET", V1 + "/cadastros/ANTT/elementos/OAC/all?search=" + sfx, token, null, 200)
                .get("totalElements").asInt()).isZero();
    }

    @Test
    void elementSearchKeepsDecimalKilometres() throws Exception {
        int idRodovia = rodovia();
        drenagem(idRodovia, tipoElemento("OAC"), "OAC-" + sfx);
        // km bounds written with a dot or a comma keep their fraction: 10.5 and 10,5 are km 10.5, not 15
        assertThat(call("GET", V1 + "/cadastros/ANTT/elementos/OAC/all?search=" + sfx + "&kmInicial=10.5&kmFinal=10.6", token, null, 200)
                .get("content").findValuesAsText("codigo")).containsExactly("OAC-" + sfx);
        // The older route receives the comma form 10,5. It must still cover the element at km 10.5
        // to 10.6 and must not read the value as 105 or 15.
        assertThat(call("GET", "/api/cadastros/sigaco/ANTT/elementos/OAC/all?rodovia=" + idRodovia + "&kmInicial=10,5&kmFinal=10,6", token, null, 200)
                .findValuesAsText("codigo")).containsExactly("OAC-" + sfx);
    }

    @Test
    void recordSearchSummariseAndExportMonitoringResults() throws Exception {
        int idRodovia = rodovia();
        int idElemento = drenagem(idRodovia, tipoElemento("OAC"), "OAC-" + sfx).get("id").get("idElemento").asInt();
        // The monitoring body is split into two maps for the same ten-pair limit of Map.of.
        // idElemento ties the result to the drainage element just created.
        Map<String, Object> mon = new HashMap<>(Map.of("idElemento", idElemento, "datMonitoracao", "2026-03-10",
                "tipoMonitoracao", "PER", "anoConcessao", 1, "anoFiscalizacao", 2026, "periodicidade", "ANU",
                "idRodovia", idRodovia, "uf", "MG", "kmInicial", 10.5, "kmReferencial", 10.5));
        mon.putAll(Map.of("latitude", -19.9, "longitude", -43.9, "estadoConservacao", "B", "parametroOac", "A",
                "classificacaoDrenagem", "superficial", "sentido", "C"));
        // The monitoring result is posted on the older drainage route and then read back through
        // the versioned OAC routes.
        JsonNode saved = call("POST", "/api/monitoracoes/ANTT/drenagens", token, mon, 201);
        int idMon = saved.get("id").get("idMonitoracao").asInt();
        // idResponsavel is not in the request body, so the stored value 1 is set on the server
        // side.
        assertThat(saved.get("idResponsavel").asInt()).isEqualTo(1);

        JsonNode page = call("GET", V1 + "/monitoracoes/ANTT/OAC?rodovias=" + idRodovia, token, null, 200);
        assertThat(page.get("totalElements").asInt()).isEqualTo(1);
        assertThat(page.get("content").get(0).get("idElemento").asInt()).isEqualTo(idElemento);
        assertThat(call("GET", V1 + "/monitoracoes/ANTT/OAC/" + idMon, token, null, 200).get("parametroOac").asText())
                .isEqualTo("A");
        JsonNode historico = call("GET", V1 + "/monitoracoes/ANTT/OAC/" + idElemento + "/historico", token, null, 200);
        // The single-result GET returns the stored code "A". The history of the element returns
        // the label "Atendido" for the same result.
        assertThat(historico.get("content").findValuesAsText("parametroOac")).containsExactly("Atendido");
        assertThat(call("GET", V1 + "/monitoracoes/resumos/ANTT/OAC", token, null, 200).findValuesAsText("tipoAtivo"))
                .contains("OAC");
        // The 1 in the path stays as the year, which comes back as "1" in the ano values, here
        // matching anoConcessao in the body.
        JsonNode desempenho = call("GET", V1 + "/monitoracoes/ANTT/desempenho/1?tipoAtivo=OAC", token, null, 200);
        assertThat(desempenho.findValuesAsText("ano")).contains("1");
        // without an asset type or group there is nothing to measure
        call("GET", V1 + "/monitoracoes/ANTT/desempenho/1", token, null, 400);

        String csv = send("GET", V1 + "/monitoracoes/exportacoes/ANTT/OAC?rodovias=" + idRodovia, token, null).body();
        // Two lines: one header line and one row for the single result on this road. The element
        // code appears quoted in the CSV.
        assertThat(csv.lines().count()).isEqualTo(2);
        assertThat(csv).contains("\"OAC-" + sfx + "\"");
        JsonNode geo = json.readTree(send("GET", V1 + "/monitoracoes/ANTT/OAC/geojson?rodovias=" + idRodovia, token, null).body());
        assertThat(geo.get("type").asText()).isEqualTo("FeatureCollection");
        // GeoJSON puts longitude before latitude, so the point posted as latitude -19.9 and
        // longitude -43.9 comes back as [-43.9,-19.9].
        assertThat(geo.get("features").get(0).get("geometry").get("coordinates").toString()).isEqualTo("[-43.9,-19.9]");
        assertThat(geo.get("features").get(0).get("properties").get("codigoElemento").asText()).isEqualTo("OAC-" + sfx);

        // a result recorded without a conservation state is summarised too
        mon.remove("estadoConservacao");
        int idSemEstado = call("POST", "/api/monitoracoes/ANTT/drenagens", token, mon, 201).get("id").get("idMonitoracao").asInt();
        call("GET", V1 + "/monitoracoes/resumos/ANTT/OAC", token, null, 200);
        call("DELETE", "/api/monitoracoes/ANTT/OAC/" + idSemEstado, token, null, 200);

        // the legacy update and pavement paths store the monitoring type that tipoAtivo names
        mon.put("tipoAtivo", "OAC");
        int idPut = call("PUT", "/api/monitoracoes/ANTT", token, mon, 201).get("id").get("idMonitoracao").asInt();
        assertThat(call("GET", V1 + "/monitoracoes/ANTT/OAC/" + idPut, token, null, 200).get("parametroOac").asText()).isEqualTo("A");
        call("DELETE", "/api/monitoracoes/ANTT/OAC/" + idPut, token, null, 200);
        int idPav = call("POST", "/api/monitoracoes/ANTT/pavimentos", token, Map.of("tipoAtivo", "PAVIGG", "idElemento", idElemento,
                "anoConcessao", 1, "idRodovia", idRodovia, "indicadorOk", "S"), 201).get("id").get("idMonitoracao").asInt();
        JsonNode pav = call("GET", V1 + "/monitoracoes/ANTT/PAVIGG/" + idPav, token, null, 200);
        // Joining the two fields checks both in one assertion: the type PAVIGG plus the indicator
        // S gives PAVIGGS.
        assertThat(pav.get("tipoAtivo").asText() + pav.get("indicadorOk").asText()).isEqualTo("PAVIGGS");
        call("DELETE", "/api/monitoracoes/ANTT/PAVIGG/" + idPav, token, null, 200);

        // Deleting the first result leaves none on this road, since the other results were already
        // removed.
        assertThat(call("DELETE", "/api/monitoracoes/ANTT/OAC/" + idMon, token, null, 200).asBoolean()).isTrue();
        assertThat(call("GET", V1 + "/monitoracoes/ANTT/OAC?rodovias=" + idRodovia, token, null, 200)
                .get("totalElements").asInt()).isZero();
    }
}
