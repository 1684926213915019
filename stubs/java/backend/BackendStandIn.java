package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real service): a small HTTP server on 127.0.0.1 and a free port.
 * GET serves the files under stubs/backend/ by their URL path (api/package/25/choice, api/package/25/version,
 * android_stuff/DorreToEditor/json/sticker.json and background.json, the pictures those lists name), with
 * "{base}" in the JSON files replaced by this server's base URL. POST api/package/20/rating takes the form
 * (email, rating, description), keeps it and answers with what it kept, as JSON.
 *
 * Use: {@code String base = BackendStandIn.start();} starts it once per JVM (later calls return the same
 * base) and sets the system property {@value #PROPERTY}, which ApiClient and RatingCommunicator read for
 * their base URL. {@link #ratings()} lists the kept ratings; {@link #stop()} ends it and clears the property.
 */
public class BackendStandIn {
    public static final String PROPERTY = "quoteseditor.api.base";
    private static final Path ROOT = Paths.get(System.getProperty("quoteseditor.backend.data", "stubs/backend"));
    private static final List<Map<String, String>> ratings = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static String base;

    public static synchronized String start() throws IOException {
        if (server != null) {
            return base;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", BackendStandIn::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(PROPERTY, base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(PROPERTY);
        }
    }

    public static List<Map<String, String>> ratings() {
        return ratings;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("api/package/20/rating")) {
            Map<String, String> rating = new LinkedHashMap<>();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    rating.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            ratings.add(rating);
            StringBuilder json = new StringBuilder("{\"status\":1,\"id\":" + ratings.size());
            for (Map.Entry<String, String> e : rating.entrySet()) {
                json.append(",\"").append(e.getKey()).append("\":\"")
                        .append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            send(exchange, 200, "application/json", json.append('}').toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = ROOT.resolve(path).normalize();
        if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(ROOT) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        if (name.endsWith(".png")) {
            send(exchange, 200, "image/png", body);
        } else if (name.endsWith(".jpg")) {
            send(exchange, 200, "image/jpeg", body);
        } else {
            String json = new String(body, StandardCharsets.UTF_8).replace("{base}", base);
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
