// Stand-in backend routes of the APG (pulse wave) analysis: the raw pulse data a user uploads is kept, and the user's
// analyses between two days are computed from it plainly: bpm from the pulse's peaks, a level (1 to 8) and vascular
// age from its acceleration (the samples' second difference), and that acceleration as the curve's points.
package standin.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import standin.server.StandInServer;

public class ApgRoutes implements StandInServer.Routes {

    /** Samples a second in the watch's pulse data. */
    static final int RATE = 25;

    @Override
    public void register(StandInServer server) {
        server.route("/apg/upload", exchange -> {
            byte[] body = StandInServer.body(exchange);
            server.keep("/apg/upload", body);
            StandInServer.sendJson(exchange, answer(new byte[][]{body}, null, null, null));
        });
        server.route("/apg/list", exchange -> {
            Map<String, String> query = StandInServer.query(exchange);
            StandInServer.sendJson(exchange, answer(server.uploads("/apg/upload").toArray(new byte[0][]),
                    query.get("uid"), query.get("startDate"), query.get("endDate")));
        });
    }

    /** The analyses of the uploads' measurements of the user on the days from start to end (null: any). */
    private static String answer(byte[][] uploads, String uid, String start, String end) {
        Map<String, JsonObject> analyses = new LinkedHashMap<>();
        for (byte[] body : uploads) {
            JsonObject upload = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String user = upload.get("uid").getAsString();
            if (uid != null && !uid.equals(user) || !upload.has("data")) continue;
            for (JsonElement entry : upload.getAsJsonArray("data")) {
                String date = entry.getAsJsonObject().get("date").getAsString();
                JsonElement raw = entry.getAsJsonObject().get("rawData");
                JsonElement samples = raw == null ? null : JsonParser.parseString(raw.getAsString());
                String day = date.substring(0, Math.min(10, date.length()));
                boolean inRange = start == null || day.compareTo(start) >= 0 && day.compareTo(end) <= 0;
                if (!inRange || samples == null || !samples.isJsonArray() || samples.getAsJsonArray().size() < 3) continue;
                JsonObject analysis = analyse(samples.getAsJsonArray());
                analysis.addProperty("time", date);
                analysis.addProperty("uid", Long.parseLong(user));
                analysis.addProperty("deviceName", upload.get("deviceName").getAsString());
                analyses.put(user + " " + date, analysis);
            }
        }
        JsonArray data = new JsonArray();
        analyses.values().forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    /**
     * bpm: the peaks (samples above the mean and higher than their neighbours) a minute. The acceleration's lowest
     * over its highest (b/a, -1 to 0) rises as vessels stiffen: level 1 + 7 (1 + b/a), vascular age 20 + 70 (1 + b/a).
     */
    private static JsonObject analyse(JsonArray samples) {
        int n = samples.size();
        int[] s = new int[n];
        double mean = 0;
        for (int i = 0; i < n; i++) {
            s[i] = samples.get(i).getAsInt();
            mean += s[i] / (double) n;
        }
        int peaks = 0;
        for (int i = 1; i < n - 1; i++) {
            if (s[i] > mean && s[i] > s[i - 1] && s[i] >= s[i + 1]) peaks++;
        }
        int[] acceleration = new int[n - 2];
        int a = 0;
        int b = 0;
        for (int i = 0; i < n - 2; i++) {
            acceleration[i] = s[i] - 2 * s[i + 1] + s[i + 2];
            a = Math.max(a, acceleration[i]);
            b = Math.min(b, acceleration[i]);
        }
        double stiffness = 1 + Math.max(-1, a == 0 ? 0 : b / (double) a);
        StringBuilder points = new StringBuilder();
        int scale = Math.max(a, -b);
        for (int i = 0; i < Math.min(n - 2, 2 * RATE); i++) {
            points.append(i == 0 ? "" : ",").append(String.format(Locale.US, "%.2f", acceleration[i] / (double) Math.max(1, scale)));
        }
        JsonObject analysis = new JsonObject();
        analysis.addProperty("level", Math.round(10 * (1 + 7 * stiffness)) / 10.0);
        analysis.addProperty("bpm", Math.round(peaks * 60f * RATE / n));
        analysis.addProperty("age", Math.round(20 + 70 * stiffness));
        analysis.addProperty("points", points.toString());
        return analysis;
    }
}
