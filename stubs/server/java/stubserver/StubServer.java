// Stand-in for the servers the app talks to: its config and feed server (HTTP, port 8080) and, over HTTPS on
// port 443 by Host header, AccuWeather, Syncronex and the Facebook Graph comment count. All answers come from a
// data folder: stub.json (credentials, API key, subscribers, comment counts), www/ (files), accuweather/ (cities).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final File SAMPLE_DATA = new File("stubs/data");
    private static final char[] KEY_PASS = "stubserver".toCharArray(); // of the throwaway key build/stub-server.sh makes

    private final File data;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicInteger sessions = new AtomicInteger();
    /** Each request as "host/path?query", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private StubServer(File data) {
        this.data = data;
    }

    /** Serves the given data folder until stop(); HTTPS too when the build made its key. */
    public static StubServer start(File data) throws Exception {
        StubServer server = new StubServer(data);
        InetAddress address = InetAddress.getByName("localhost"); // the hosts file maps every name to it
        server.listen(HttpServer.create(new InetSocketAddress(address, 8080), 0));
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        File key = new File(trustStore == null ? "" : new File(trustStore).getParent(), "server.p12");
        if (trustStore != null && key.exists()) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(key)) {
                keyStore.load(in, KEY_PASS);
            }
            // the JVM's first providers (Conscrypt under Robolectric): the JDK's own TLS fails once Conscrypt is first
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_PASS);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.listen(https);
        }
        return server;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        executor.shutdownNow();
    }

    /** Copies a data folder (e.g. SAMPLE_DATA to a test's temporary folder) for a test to change. */
    public static File copy(File from, File to) throws IOException {
        try (Stream<Path> paths = Files.walk(from.toPath())) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.toPath().resolve(from.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to;
    }

    /** Runs until killed: java stubserver.StubServer [data folder]. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? new File(args[0]) : SAMPLE_DATA);
    }

    private void listen(HttpServer server) {
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, e.toString(), "text/plain");
            } finally {
                exchange.close();
            }
        });
        server.start();
        servers.add(server);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(host + exchange.getRequestURI());
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0].toLowerCase(), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject settings = json(new File(data, "stub.json")).getAsJsonObject();
        if (host.endsWith("accuweather.com")) {
            weather(exchange, path, params, settings.getAsJsonObject("accuweather"));
        } else if (host.endsWith("syncaccess.net")) {
            syncronex(exchange, path, params, settings.getAsJsonArray("syncronex_subscribers"));
        } else if (host.equals("graph.facebook.com")) {
            // the app appends the story URL unencoded, so it is all that follows "ids="
            String url = URLDecoder.decode(query.substring(query.indexOf("ids=") + 4), StandardCharsets.UTF_8);
            JsonElement count = settings.getAsJsonObject("facebook_comments").get(url);
            JsonObject comments = new JsonObject();
            comments.addProperty("comments", count == null ? 0 : count.getAsInt());
            JsonObject answer = new JsonObject();
            answer.add(url, comments);
            sendJson(exchange, 200, answer);
        } else {
            files(exchange, path, settings.getAsJsonObject("basic_auth"));
        }
    }

    private void files(HttpExchange exchange, String path, JsonObject auth) throws IOException {
        for (JsonElement prefix : auth.getAsJsonArray("paths")) {
            if (path.startsWith(prefix.getAsString())
                    && !basic(auth.get("user").getAsString(), auth.get("password").getAsString()).equals(
                    exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"stub\"");
                send(exchange, 401, "Unauthorized", "text/plain");
                return;
            }
        }
        File root = new File(data, "www").getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            send(exchange, 404, "Not found", "text/plain");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        type = file.getName().endsWith(".json") ? "application/json" : type == null ? "application/octet-stream" : type;
        send(exchange, 200, Files.readAllBytes(file.toPath()), type);
    }

    // AccuWeather: accuweather/<key>.json holds a city's local weather, its "Location" with a GeoPosition
    private void weather(HttpExchange exchange, String path, Map<String, String> params, JsonObject settings)
            throws IOException {
        if (!settings.get("api_key").getAsString().equals(params.get("apikey"))) {
            sendJson(exchange, 401, JsonParser.parseString("{\"Code\":\"Unauthorized\"}"));
            return;
        }
        List<JsonObject> cities = new ArrayList<>();
        File[] files = new File(data, "accuweather").listFiles((dir, name) -> name.endsWith(".json"));
        for (File file : files == null ? new File[0] : files) {
            cities.add(json(file).getAsJsonObject());
        }
        String q = params.getOrDefault("q", "");
        JsonElement answer = null;
        // Any coordinates get the nearest city in accuweather/ by the squared difference in
        // degrees, however far away it is, whereas AccuWeather itself answers with the location
        // that holds the point. For example, with only two cities in the folder every point gets
        // one of those two, and a 404 comes only when the folder has no cities.
        if (path.endsWith("/cities/geoposition/search.json")) {
            String[] position = q.split(",");
            double best = Double.MAX_VALUE;
            for (JsonObject city : cities) {
                JsonObject geo = city.getAsJsonObject("Location").getAsJsonObject("GeoPosition");
                double dLat = geo.get("Latitude").getAsDouble() - Double.parseDouble(position[0]);
                double dLon = geo.get("Longitude").getAsDouble() - Double.parseDouble(position[1]);
                if (dLat * dLat + dLon * dLon < best) {
                    best = dLat * dLat + dLon * dLon;
                    answer = city.get("Location");
                }
            }
        } else if (path.endsWith("/cities/autocomplete")) {
            // Only the cities in accuweather/ are searched, by a case-insensitive match on the
            // start of LocalizedName, where AccuWeather searches its own city list; an empty q
            // matches every city in the folder.
            JsonArray found = new JsonArray();
            for (JsonObject city : cities) {
                JsonObject location = city.getAsJsonObject("Location");
                if (location.get("LocalizedName").getAsString().toLowerCase().startsWith(q.toLowerCase())) {
                    found.add(location);
                }
            }
            answer = found;
        } else {
            String key = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
            for (JsonObject city : cities) {
                if (key.equals(city.getAsJsonObject("Location").get("Key").getAsString())) {
                    answer = path.startsWith("/localweather/") ? city : city.get("Location");
                }
            }
        }
        if (answer == null) {
            sendJson(exchange, 404, JsonParser.parseString("{\"Code\":\"ServiceUnavailable\"}"));
        } else {
            sendJson(exchange, 200, answer);
        }
    }

    // Syncronex: the meter, the subscriber look-ups and the reset page, under any /{company}/{publication}/ prefix
    private void syncronex(HttpExchange exchange, String path, Map<String, String> params, JsonArray subscribers)
            throws IOException {
        if (path.endsWith("/Account/ResetPassword")) {
            send(exchange, 200, "<html><body><p>Escriba su correo para restablecer la contraseña.</p></body></html>", "text/html");
            return;
        }
        if (path.endsWith("/api/svcs/meter/standard/")) {
            String session = params.getOrDefault("sessionid", "");
            JsonObject meter = new JsonObject();
            meter.addProperty("sessionIdentifier", session.isEmpty() ? "S" + sessions.incrementAndGet() : session);
            JsonObject subscriber = find(subscribers, "iD", params.get("userid"));
            boolean paid = subscriber != null && subscriber.getAsJsonArray("products").size() > 0;
            meter.addProperty("authorized", String.valueOf(paid));
            sendJson(exchange, 200, meter);
            return;
        }
        String[] parts = path.split("/api/svcs/subscribers/", 2);
        String[] user = parts.length < 2 ? new String[] {""} : parts[1].split("/");
        JsonObject subscriber = find(subscribers, "userName", user[0]);
        if (subscriber == null) {
            send(exchange, 404, "Not found", "text/plain");
        } else if (!basic(user[0], subscriber.get("password").getAsString())
                .equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "Unauthorized", "text/plain");
        } else if (user.length > 1 && user[1].equals("products")) {
            sendJson(exchange, 200, subscriber.get("products"));
        } else {
            JsonObject info = subscriber.deepCopy();
            info.remove("password");
            info.remove("products");
            sendJson(exchange, 200, info);
        }
    }

    private static JsonObject find(JsonArray objects, String field, String value) {
        for (JsonElement element : objects) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String basic(String user, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement json(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, body.toString(), "application/json");
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        // Volley reads text as ISO-8859-1 unless told the charset
        exchange.getResponseHeaders().set("Content-Type", type.matches("text/.*|application/json") ? type + "; charset=utf-8" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
