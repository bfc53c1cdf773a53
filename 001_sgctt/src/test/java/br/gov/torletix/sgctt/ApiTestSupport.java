package br.gov.torletix.sgctt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Base of the web app's tests: the real application (SigescanttApplication) on a random port, on the
 * PostgreSQL of application.properties, with the stand-ins of stubs/servers (started from their jar,
 * built earlier in the reactor, when nothing listens on their port yet).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestSupport {

    protected static final String ADMIN = "admin";
    protected static final String ADMIN_PASSWORD = "admin123";
    protected static final String API_KEY = "dev-scheduler-api-key-change-me";

    static {
        startStandIns();
    }

    @LocalServerPort
    protected int port;

    protected final HttpClient http = HttpClient.newHttpClient();
    protected final ObjectMapper json = new ObjectMapper();

    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void startStandIns() {
        if (listening(8180)) {
            return;
        }
        try {
            File[] jars = new File("../stubs/servers/target").listFiles((d, n) -> n.matches("sgctt-stubs-.*\\.jar"));
            assertThat(jars).as("stubs/servers jar (build the reactor first)").isNotEmpty();
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-jar", jars[0].getAbsolutePath())
                    .redirectErrorStream(true).redirectOutput(new File("target/stubs.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            for (int i = 0; i < 120 && !listening(8180); i++) {
                Thread.sleep(500);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a request to the web app; body is JSON (a String is sent as is), token may be null. */
    protected HttpResponse<String> send(String method, String path, String token, Object body) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path));
        if (token != null) {
            b.header("Authorization", "Bearer " + token);
        }
        String text = body == null ? null : body instanceof String s ? s : json.writeValueAsString(body);
        b.header("Content-Type", "application/json");
        b.method(method, text == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(text));
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Sends the request, checks the status and returns the JSON answer (null when empty). */
    protected JsonNode call(String method, String path, String token, Object body, int status) throws Exception {
        HttpResponse<String> r = send(method, path, token, body);
        assertThat(r.statusCode()).as(method + " " + path + " -> " + r.body()).isEqualTo(status);
        return r.body() == null || r.body().isBlank() ? null : json.readTree(r.body());
    }

    protected JsonNode login(String username, String password) throws Exception {
        return call("POST", "/api/auth", null, java.util.Map.of("username", username, "password", password), 200);
    }

    protected String adminToken() throws Exception {
        return login(ADMIN, ADMIN_PASSWORD).get("access_token").asText();
    }

    /** One part of a multipart/form-data request: a file, or a field when filename is null; no Content-Type header when contentType is null. */
    public record Part(String name, String filename, String contentType, byte[] content) {
    }

    /** A plain text field. */
    protected static Part textPart(String name, String value) {
        return new Part(name, null, null, value.getBytes(StandardCharsets.UTF_8));
    }

    /** A field of type application/json; a String is sent as is, anything else is written as JSON. */
    protected Part jsonPart(String name, Object value) throws Exception {
        String text = value instanceof String s ? s : json.writeValueAsString(value);
        return new Part(name, null, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a multipart/form-data request of the parts in their order; token may be null. */
    protected HttpResponse<String> multipart(String method, String path, String token, Part... parts) throws Exception {
        String boundary = "----sgctt" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Part part : parts) {
            body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name() + "\""
                    + (part.filename() == null ? "" : "; filename=\"" + part.filename() + "\"")
                    + (part.contentType() == null ? "" : "\r\nContent-Type: " + part.contentType()) + "\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            body.writeBytes(part.content());
            body.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.writeBytes(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .method(method, HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()));
        if (token != null) {
            b.header("Authorization", "Bearer " + token);
        }
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** POSTs to a scheduler endpoint (e.g. /api/schedulers/emails/process) with the scheduler's X-API-KEY, checks 200, returns the answer. */
    protected String runScheduler(String path) throws Exception {
        HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
                .header("X-API-KEY", API_KEY).POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
        assertThat(r.statusCode()).as(path + " -> " + r.body()).isEqualTo(200);
        return r.body();
    }

}
