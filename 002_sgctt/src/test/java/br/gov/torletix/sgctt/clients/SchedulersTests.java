/*
 * Starts a local HttpServer on a free port that records method, path and API key header for every
 * request. It then checks that SchedulerClientService calls the email and SIR endpoints, in that
 * order, under the given base URL.
 */
package br.gov.torletix.sgctt.clients;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import static org.assertj.core.api.Assertions.assertThat;

/** The scheduler app's client calls the web app's /schedulers endpoints over plain http with the API key. */
class SchedulersTests {

    @Test
    void callsEmailAndSirEndpointsWithApiKey() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            calls.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("X-API-KEY"));
            // A length of -1 sends the 200 without a body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            SchedulerClientService client = new SchedulerClientService(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/api", "key-1");
            client.processEmails();
            client.syncSirDados();
        } finally {
            server.stop(0);
        }
        assertThat(calls).containsExactly(
                "POST /api/schedulers/emails/process key-1",
                "POST /api/schedulers/sir/sync key-1");
    }
}
