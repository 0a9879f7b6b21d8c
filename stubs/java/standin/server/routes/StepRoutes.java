// Stand-in backend route of the step feedback upload: a feedback with both step counts is kept for the server's life
// and taken (retCode 0); one without them is refused.
package standin.server.routes;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

public class StepRoutes implements StandInServer.Routes {

    @Override
    public void register(StandInServer server) {
        server.route("/step/feedback", exchange -> {
            byte[] body = StandInServer.body(exchange);
            JsonObject upload = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!upload.has("deviceStep") || !upload.has("handStep")) {
                StandInServer.send(exchange, 400, "text/plain", "deviceStep and handStep wanted".getBytes(StandardCharsets.UTF_8));
                return;
            }
            server.keep("/step/feedback", body);
            StandInServer.sendJson(exchange, "{\"retCode\":0}");
        });
    }
}
