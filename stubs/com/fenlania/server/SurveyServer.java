/*
 * Stand-in for the survey SDK vendor's API server (not reachable here): a small HTTP server on
 * 127.0.0.1, any free port, that does the API's work for the SDK. Each request's payload is
 * decrypted with the SDK's own PasswordEncryptor and must hold an api_token; each answer is
 * encrypted the same way. It keeps one player per device, counts app sessions, records
 * impressions, and pays `reward` for each survey completed on its survey page, handing each
 * reward out once.
 */
package com.fenlania.server;

import com.fenlania.internal.crypto.PasswordEncryptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyServer {
    private static final char[] PASSWORD = "YOUR_ENCRYPTION_PASSWORD".toCharArray();

    private final HttpServer server;
    private final int reward;
    private final boolean hasSurveys;
    private final Map<String, Integer> players = new HashMap<>();
    private final Map<Integer, JSONArray> earned = new HashMap<>();
    /** The decrypted params of each impression received. */
    public final List<JSONObject> impressions = new ArrayList<>();
    private int sessions;
    private int surveys;

    public SurveyServer(int reward, boolean hasSurveys) throws IOException {
        this.reward = reward;
        this.hasSurveys = hasSurveys;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The API's base URL, to which the SDK appends its endpoints. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        try {
            if (path.equals("survey")) {
                int player = Integer.parseInt(form.get("player"));
                earned.computeIfAbsent(player, id -> new JSONArray())
                        .put(new JSONObject().put("cp_identifier", "survey-" + ++surveys).put("vc_reward", reward));
                reply(exchange, 200, "<html><body>Survey complete, thank you!</body></html>");
                return;
            }
            byte[] encrypted = Base64.getDecoder().decode(form.get("payload"));
            JSONObject params = new JSONObject(new String(new PasswordEncryptor(10000).decrypt(encrypted, PASSWORD),
                    StandardCharsets.UTF_8));
            if (!params.has("api_token")) {
                reply(exchange, 401, "{\"error\":\"api_token is missing\"}");
                return;
            }
            String answer;
            switch (path) {
                case "device_players":
                    answer = player(params.getString("device_identifier")).toString();
                    break;
                case "app_sessions":
                    answer = new JSONObject().put("id", ++sessions).toString();
                    break;
                case "app_session_offers":
                    impressions.add(params);
                    answer = "{}";
                    break;
                case "campaign_completes":
                    JSONArray rewards = earned.remove(params.getInt("device_player_id"));
                    answer = rewards == null ? "0" : rewards.toString();
                    break;
                default:
                    reply(exchange, 404, "{\"error\":\"unknown endpoint\"}");
                    return;
            }
            byte[] cipherText = new PasswordEncryptor(10000).encrypt(answer.getBytes(StandardCharsets.UTF_8), PASSWORD);
            reply(exchange, 200, new JSONObject().put("response_payload", Base64.getEncoder().encodeToString(cipherText)).toString());
        } catch (Exception e) {
            reply(exchange, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private JSONObject player(String deviceIdentifier) throws Exception {
        Integer id = players.get(deviceIdentifier);
        if (id == null) {
            id = players.size() + 1;
            players.put(deviceIdentifier, id);
        }
        JSONObject messages = new JSONObject()
                .put("offer_entry", "Earn coins with a survey")
                .put("no_offer", "No survey fits you today, please come back tomorrow.");
        return new JSONObject().put("id", id).put("offer_url", getUrl() + "survey?player=" + id)
                .put("has_offer", hasSurveys).put("server_to_server", false).put("message_hash", messages);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
