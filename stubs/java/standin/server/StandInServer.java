// Stand-in for the app's backend server: one HTTP server on 127.0.0.1 with an ephemeral port. GET serves the data
// files under stubs/data/ by their path (a ".json" suffix may be left out); what needs more than a file is a route:
// each top-level class in package standin.server.routes implementing Routes is made and registered at start, so each
// group of the app's calls adds its routes in a file of its own. Uploads are kept in memory for the server's life (see uploads).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** A group of routes: made with its no-arg constructor, it adds them with {@link #route}. */
    public interface Routes {
        void register(StandInServer server);
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final File dataDir;
    private final Map<String, List<byte[]>> uploads = Collections.synchronizedMap(new HashMap<>());

    private StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "standin-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        route("/", this::serveFile);
    }

    /** Starts a server serving stubs/data/ (relative to the working directory, the repo root). */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/data"));
        server.registerRoutes();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** What the app's base URL setting is to be: "http://127.0.0.1:port/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Answers requests whose path starts with path (the longest such path wins); a failing handler answers 500. */
    public void route(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
    }

    /** A data file under stubs/data/. */
    public File data(String path) {
        return new File(dataDir, path);
    }

    /** Keeps an uploaded body under the route's name. */
    public void keep(String route, byte[] body) {
        uploads.computeIfAbsent(route, k -> Collections.synchronizedList(new ArrayList<>())).add(body);
    }

    /** The bodies kept under the route's name, oldest first. */
    public List<byte[]> uploads(String route) {
        List<byte[]> kept = uploads.get(route);
        return kept == null ? Collections.emptyList() : new ArrayList<>(kept);
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The request's query parameters, decoded. */
    public static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = data(path);
        if (!file.isFile()) file = data(path + ".json");
        if (!"GET".equals(exchange.getRequestMethod()) || path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getName().endsWith(".json") ? "application/json; charset=utf-8"
                : URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private void registerRoutes() throws Exception {
        URL dir = StandInServer.class.getResource("routes");
        String[] names = dir == null ? new String[0] : new File(dir.toURI()).list();
        Arrays.sort(names);
        for (String name : names) {
            if (!name.endsWith(".class") || name.contains("$")) continue;
            Class<?> type = Class.forName("standin.server.routes." + name.substring(0, name.length() - 6));
            if (Routes.class.isAssignableFrom(type)) {
                ((Routes) type.getDeclaredConstructor().newInstance()).register(this);
            }
        }
    }
}
