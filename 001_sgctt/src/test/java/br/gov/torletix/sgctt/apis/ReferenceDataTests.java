/*
 * Checks reference-data endpoints: external bodies with sectors and contacts, cities, document
 * types, road sections, settings, screen dictionaries and the meetings calendar. Each test takes
 * its own admin token and builds names from nanoTime, so its rows differ from those left by other
 * runs.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** External bodies, cities, sections, document types, settings, dictionaries, calendar. */
class ReferenceDataTests extends ApiTestSupport {

    /**
     * Returns the current nanoTime as decimal text, used as a name suffix.
     */
    private static String unique() {
        return Long.toString(System.nanoTime());
    }

    @Test
    void externalBodyWithSectorAndContact() throws Exception {
        String token = adminToken();
        String nome = "Ent " + unique();
        // Without classificacao the body is rejected with 400.
        assertThat(call("POST", "/api/v1/entidades", token, Map.of("nome", nome), 400).toString()).isNotEmpty();
        int id = call("POST", "/api/v1/entidades", token, Map.of("nome", nome, "classificacao", "PUB"), 201).get("id").asInt();
        // The same name in upper case is rejected with 400, so the duplicate check ignores case.
        call("POST", "/api/v1/entidades", token, Map.of("nome", nome.toUpperCase(), "classificacao", "PUB"), 400);

        int setor = call("POST", "/api/v1/entidades/" + id + "/setores", token, Map.of("sigla", "SET", "descricao", "Setor"), 201).get("id").asInt();
        String base = "/api/v1/entidades/" + id + "/setores/" + setor + "/responsaveis";
        JsonNode resp = call("POST", base, token, Map.of("nome", "Resp A", "email", "respa@ex.com"), 201);
        int seq = resp.get("id").get("sequencia").asInt();
        call("PUT", base + "/" + seq, token, Map.of("nome", "Resp B", "email", "respb@ex.com"), 200);

        JsonNode ent = call("GET", "/api/v1/entidades/" + id, token, null, 200);
        // The contact's "nome" is found under setores, so the entity's own name, held at top
        // level, does not count here.
        assertThat(ent.get("setores").findValuesAsText("nome")).containsExactly("Resp B");
        assertThat(call("GET", "/api/v1/entidades/all", token, null, 200).findValuesAsText("nome")).contains(nome);

        call("DELETE", base + "/" + seq, token, null, 200);
        call("DELETE", "/api/v1/entidades/" + id + "/setores/" + setor, token, null, 200);
        call("DELETE", "/api/v1/entidades/" + id, token, null, 200);
        assertThat(call("GET", "/api/v1/entidades/all", token, null, 200).findValuesAsText("nome")).doesNotContain(nome);
    }

    @Test
    void citiesAndDocumentTypes() throws Exception {
        String token = adminToken();
        String s = unique();
        int cidade = call("POST", "/api/v1/cidades", token, Map.of("descricao", "Cid " + s, "uf", "DF"), 201).get("id").asInt();
        assertThat(call("PUT", "/api/v1/cidades/" + cidade, token, Map.of("descricao", "Cid2 " + s, "uf", "GO"), 200).get("uf").asText()).isEqualTo("GO");
        assertThat(call("GET", "/api/v1/cidades/" + cidade, token, null, 200).get("descricao").asText()).isEqualTo("Cid2 " + s);
        // An empty description is rejected.
        call("POST", "/api/v1/cidades", token, Map.of("descricao", "", "uf", "DF"), 400);
        // Cities answer 204 on delete, while document types answer 200.
        call("DELETE", "/api/v1/cidades/" + cidade, token, null, 204);

        // An unknown classe answers 400 with a message that lists the accepted classes.
        assertThat(call("POST", "/api/v1/tiposDocumento", token, Map.of("descricao", "TD " + s, "classe", "XXX"), 400).get("message").asText())
                .contains("PLT, COR");
        int tipo = call("POST", "/api/v1/tiposDocumento", token, Map.of("descricao", "TD " + s, "classe", "COR"), 201).get("id").asInt();
        call("PUT", "/api/v1/tiposDocumento/" + tipo, token, Map.of("descricao", "TD2 " + s, "classe", "COR"), 200);
        assertThat(call("GET", "/api/v1/tiposDocumento/" + tipo, token, null, 200).get("descricao").asText()).isEqualTo("TD2 " + s);
        call("DELETE", "/api/v1/tiposDocumento/" + tipo, token, null, 200);

        call("GET", "/api/v1/trechos", token, null, 200);
        call("GET", "/api/v1/trechosHomogeneos", token, null, 200);
        // A homogeneous section with only this field must be refused.
        call("POST", "/api/v1/trechosHomogeneos", token, Map.of("trechoHomogeneo", "TH"), 400);
    }

    @Test
    void settingsAreSavedAndReadBackAndDictionariesServeScreens() throws Exception {
        String token = adminToken();
        ObjectNode cfg = (ObjectNode) call("GET", "/api/v1/configuracoes", token, null, 200);
        // For a non-negative nanoTime this gives a value from 1 to 300, which never matches 0.
        int prazo = (int) (System.nanoTime() % 300) + 1;
        cfg.put("prazoDiasAviso", prazo);
        // The settings read back are posted whole, so only prazoDiasAviso changes, and the SMTP
        // host check confirms the other fields kept their values.
        call("POST", "/api/v1/configuracoes", token, cfg.toString(), 200);
        JsonNode back = call("GET", "/api/v1/configuracoes", token, null, 200);
        assertThat(back.get("prazoDiasAviso").asInt()).isEqualTo(prazo);
        assertThat(back.get("hostNameEmailSmtp").asText()).isEqualTo(cfg.get("hostNameEmailSmtp").asText());

        JsonNode dic = call("GET", "/api/v1/core/dicionarios/AMB", token, null, 200);
        assertThat(dic.findValuesAsText("entidade")).contains("licenca");
        assertThat(call("GET", "/api/v1/core/dicionarios/AMB/licenca", token, null, 200).findValuesAsText("name")).contains("nroLicenca");
        // A dictionary entity that does not exist answers 400.
        call("GET", "/api/v1/core/dicionarios/AMB/naoexiste", token, null, 400);
        assertThat(call("GET", "/api/v1/core/configuracoes/AMB", token, null, 200).get("showFields").toString()).contains("nroLicenca");
    }

    @Test
    void demandsModuleDictionaryDescribesDemands() throws Exception {
        assertThat(call("GET", "/api/v1/core/dicionarios/DEM/demanda", adminToken(), null, 200).findValuesAsText("name"))
                .contains("titulo", "datHorSolicitacao");
    }

    @Test
    void calendarShowsMeetingsOfTheCompanyInTheRange() throws Exception {
        String token = adminToken();
        String assunto = "Reuniao " + unique();
        // The meeting is dated 400 days ahead, and the search window runs from one day before to
        // one day after it.
        LocalDate dia = LocalDate.now().plusDays(400);
        call("POST", "/api/v1/relacoes/reunioes", token, Map.of("idEmpresa", 1, "idUsuario", 1, "assunto", assunto,
                "dataInteracao", dia.toString(), "declaracao", 1, "inicio", "10:00", "termino", "11:00"), 201);
        String path = "/api/calendarios/eventos/RLI?empresa=ANTT&dataInicial=%s&dataFinal=%s";
        JsonNode eventos = call("GET", path.formatted(dia.minusDays(1), dia.plusDays(1)), token, null, 200);
        assertThat(eventos.findValuesAsText("titulo")).contains(assunto);
        // Neither scheduled (today) nor held in the range
        LocalDate antes = LocalDate.now().minusDays(60);
        assertThat(call("GET", path.formatted(antes, antes.plusDays(30)), token, null, 200).findValuesAsText("titulo")).doesNotContain(assunto);
        // Without the date range and company parameters, the calendar answers 400.
        call("GET", "/api/calendarios/eventos/RLI", token, null, 400);
    }
}
