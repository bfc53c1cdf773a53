/*
 * Tests the SIGICOR sync and the endpoints that read what it stored. The first test runs the SIR
 * sync and then the SIGICOR sync, and finds one work's follow-up by its segment text. It then
 * checks the follow-up's aggregated observation, its PER item links, its events, the per-highway
 * listing with its type filter, the dashboard and a 404 for an unknown event. It also checks that
 * the injected WebClient.Builder carries no base URL. The second test sets a wrong password in the
 * shared SIGICOR properties and lifts the client's log level. It checks from captured output that
 * the login is posted once without retry, and restores both settings in a finally block.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.web.reactive.function.client.WebClient;

import com.fasterxml.jackson.databind.JsonNode;

import reactor.core.publisher.Mono;

import br.gov.torletix.sgctt.ApiTestSupport;
import br.gov.torletix.sgctt.sigicor.client.SigicorRestClient;
import br.gov.torletix.sgctt.sigicor.config.SigicorSdkProperties;

/** SIGICOR sync of works; works and SIGICOR follow-up data. */
class WorksTests extends ApiTestSupport {

    /**
     * A shared bean: the second test changes its password and must put the old one back.
     */
    @Autowired
    private SigicorSdkProperties sigicor;

    @Autowired
    private WebClient.Builder webClientBuilder;

    @Test
    void sigicorSyncStoresWorksWithTheirPerItemsEventsAndFollowUps() throws Exception {
        // The SIGICOR works belong to concessionárias known by CNPJ, which the SIR sync brings in.
        runScheduler("/api/schedulers/sir/sync");
        runScheduler("/api/schedulers/sigicor/sync");
        String token = adminToken();

        JsonNode acompanhamento = null;
        // size=100 is asked for so the whole list fits in one page. If several follow-ups match,
        // the last one wins.
        for (JsonNode a : call("GET", "/api/v1/sigicor/obraAcompanhamento?size=100", token, null, 200).get("content")) {
            if (a.get("segmento").asText().contains("km 410 e 425")) {
                acompanhamento = a;
            }
        }
        assertThat(acompanhamento).as("follow-up of work 9001").isNotNull();
        // Each stage appears as name, dash and percentage, and the stages are joined by a comma.
        assertThat(acompanhamento.get("observacao").asText()).isEqualTo("Terraplenagem - 80.0%, Pavimentação - 35.5%");
        assertThat(call("GET", "/api/v1/sigicor/obraAcompanhamento/" + acompanhamento.get("id").asInt(), token, null, 200).get("idObra").asInt())
                .isEqualTo(acompanhamento.get("idObra").asInt());

        // Works 9001 and 9002 have different PER items: each work is linked to its own item only.
        String sigla = "101";
        JsonNode vinculos = call("GET", "/api/v1/itensContratuais/" + sigla + "/obras/" + acompanhamento.get("idObra").asInt() + "/itens", token, null, 200);
        assertThat(vinculos).isNotEmpty();
        for (JsonNode v : vinculos) {
            // Link ids are composite, so the item id is read from id.idEstruturaContrato.
            int idItem = v.get("id").get("idEstruturaContrato").asInt();
            assertThat(call("GET", "/api/v1/itensContratuais/" + sigla + "/" + idItem, token, null, 200).get("nroItem").asText()).isEqualTo("3.2.1");
        }

        JsonNode eventos = call("GET", "/api/v1/sigicor/obraEvento?size=100", token, null, 200).get("content");
        assertThat(eventos.findValuesAsText("status")).contains("VALIDADO", "AGUARDANDO_ANALISE");
        int idRodovia = acompanhamento.get("idRodovia").asInt();
        JsonNode porRodovia = call("GET", "/api/v1/itensContratuais/obras/acompanhamentos/" + idRodovia, token, null, 200);
        assertThat(porRodovia.findValuesAsText("itemPer")).contains("3.2.1");
        // a type description that matches no stored type selects no work, not every work of the highway
        assertThat(call("GET", "/api/v1/itensContratuais/obras/acompanhamentos/" + idRodovia + "?tiposObraDescricao=Sem%20tipo", token, null, 200))
                .isEmpty();
        JsonNode dashboard = call("GET", "/api/v1/sigicor/dashboard?idEmpresa=" + acompanhamento.get("idEmpresa").asInt(), token, null, 200);
        assertThat(dashboard.get("obraAcompanhamentos").findValuesAsText("tipoObra")).contains("Duplicação");
        assertThat(send("GET", "/api/v1/sigicor/obraEvento/999999", token, null).statusCode()).isEqualTo(404);

        // the WebClient.Builder handed to the rest of the application is not the one the clients set up
        AtomicReference<String> url = new AtomicReference<>();
        // A clone is filtered so the shared builder stays untouched. The filter records the URL
        // and returns an empty Mono, so no request leaves the process. onErrorComplete swallows
        // the resulting error. A bare "/obras" shows that no base URL was added.
        webClientBuilder.clone().filter((request, next) -> { url.set(request.url().toString()); return Mono.empty(); })
                .build().get().uri("/obras").retrieve().toBodilessEntity().onErrorComplete().block();
        assertThat(url.get()).isEqualTo("/obras");
    }

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void sigicorLoginTheServerAnsweredIsNotPostedAgain(CapturedOutput output) throws Exception {
        // SIGICOR refuses a wrong password: the sync fails after one login POST, not after four
        String cliente = SigicorRestClient.class.getName();
        // The client's logger is raised to DEBUG so each login POST shows in the captured output.
        // Passing null in the finally block resets that level.
        LoggingSystem logging = LoggingSystem.get(getClass().getClassLoader());
        String senha = sigicor.getService().getAuthPasswd();
        sigicor.getService().setAuthPasswd("senha-errada");
        logging.setLogLevel(cliente, LogLevel.DEBUG);
        try {
            // Sent directly with the API key header so that a non-200 answer can be asserted.
            HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/api/schedulers/sigicor/sync"))
                    .header("X-API-KEY", API_KEY).POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
            assertThat(r.statusCode()).isNotEqualTo(200);
        } finally {
            logging.setLogLevel(cliente, null);
            sigicor.getService().setAuthPasswd(senha);
        }
        // The login must be logged, and the retry message must never appear.
        assertThat(output).contains("POST: /Auth/authenticate").doesNotContain("Tentando novamente");
    }
}
