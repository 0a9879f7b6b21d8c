// Stand-in backend routes of the app's own calls: the login file and serial number uploads (kept), and the health
// feature configuration of a watch model, domestic and overseas, from stubs/data/device/health_config.json.
package standin.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.server.StandInServer;

public class AppRoutes implements StandInServer.Routes {

    @Override
    public void register(StandInServer server) {
        server.route("/user/loginFile", exchange -> {
            server.keep("/user/loginFile", StandInServer.body(exchange));
            StandInServer.sendJson(exchange, "{\"retCode\":0}");
        });
        server.route("/device/sn", exchange -> {
            byte[] body = StandInServer.body(exchange);
            JsonObject upload = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!upload.has("uid") || !upload.has("sn") || upload.get("sn").getAsString().isEmpty()) {
                StandInServer.send(exchange, 400, "text/plain", "uid and sn wanted".getBytes(StandardCharsets.UTF_8));
                return;
            }
            server.keep("/device/sn", body);
            StandInServer.sendJson(exchange, "{\"retCode\":0}");
        });
        server.route("/device/config", exchange -> {
            JsonArray configs = configsOf(server, exchange);
            StandInServer.sendJson(exchange, "{\"retCode\":" + (configs.size() > 0 ? 0 : 1) + ",\"data\":" + configs + "}");
        });
        server.route("/device/config/oversea", exchange -> {
            JsonArray configs = configsOf(server, exchange);
            StandInServer.sendJson(exchange, "{\"retCode\":" + (configs.size() > 0 ? 0 : 1) + ",\"data\":{\"configs\":" + configs + "}}");
        });
    }

    /** The configurations of the requested model. */
    private static JsonArray configsOf(StandInServer server, HttpExchange exchange) throws IOException {
        String model = StandInServer.query(exchange).get("model");
        String all = new String(Files.readAllBytes(server.data("device/health_config.json").toPath()), StandardCharsets.UTF_8);
        JsonArray configs = new JsonArray();
        for (JsonElement config : JsonParser.parseString(all).getAsJsonArray()) {
            if (config.getAsJsonObject().get("deviceModel").getAsString().equals(model)) configs.add(config);
        }
        return configs;
    }
}
