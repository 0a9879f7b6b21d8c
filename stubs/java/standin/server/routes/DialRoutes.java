// Stand-in backend routes of the dial store: the store's dials (/dial/custom/list), the AI dials (/dial/ai/list) and
// the AI backgrounds (/dial/ai/bg/list) offered to a watch model and firmware version, from the lists in
// stubs/data/dial/, and every file under stubs/data/dial/ that they name. The data names its files by URLs on this
// server: "{base}" in a JSON file becomes the server's base URL.
package standin.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

public class DialRoutes implements StandInServer.Routes {

    @Override
    public void register(StandInServer server) {
        server.route("/dial/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            switch (path) {
                case "/dial/custom/list":
                    sendList(server, exchange, "dial/custom_list.json");
                    break;
                case "/dial/ai/list":
                    sendList(server, exchange, "dial/ai_list.json");
                    break;
                case "/dial/ai/bg/list":
                    sendList(server, exchange, "dial/ai_bg_list.json");
                    break;
                default:
                    sendFile(server, exchange, path.substring(1));
            }
        });
    }

    /** The entries of the list that name the model and whose version range holds the firmware version. */
    static void sendList(StandInServer server, HttpExchange exchange, String list) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        String model = query.getOrDefault("model", "");
        String version = query.getOrDefault("swversion", "");
        JsonArray offered = new JsonArray();
        for (JsonElement element : JsonParser.parseString(read(server, list)).getAsJsonArray()) {
            JsonObject dial = element.getAsJsonObject();
            int index = Arrays.asList(dial.get("device").getAsString().split(",")).indexOf(model);
            if (index >= 0 && compare(part(dial, "min_ver", "minVersion", index), version) <= 0
                    && compare(version, part(dial, "max_ver", "maxVersion", index)) <= 0) {
                offered.add(dial);
            }
        }
        StandInServer.sendJson(exchange, "{\"retCode\":0,\"message\":\"ok\",\"data\":" + offered + "}");
    }

    private static void sendFile(StandInServer server, HttpExchange exchange, String path) throws IOException {
        File file = server.data(path);
        if (path.contains("..") || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".json")) {
            StandInServer.sendJson(exchange, read(server, path));
        } else {
            StandInServer.send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    private static String read(StandInServer server, String path) throws IOException {
        return new String(Files.readAllBytes(server.data(path).toPath()), StandardCharsets.UTF_8)
                .replace("{base}", server.baseUrl());
    }

    /** The model's entry of a comma-separated version list (its key differs between the lists). */
    private static String part(JsonObject dial, String key, String otherKey, int index) {
        List<String> parts = Arrays.asList((dial.has(key) ? dial.get(key) : dial.get(otherKey)).getAsString().split(","));
        return index < parts.size() ? parts.get(index) : "";
    }

    /** Versions compared number by number ("1.10.0" after "1.9.2"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }
}
