// Stand-in for the TorneLor ad service, which can't be had here: its login API (POST /login) and the
// H5 offer page (/tornelor?token=...) with an offer behind it (/offer). Serves on 127.0.0.1 only.
package com.tornelor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TorneLorServer {
    /** token -> userId, kept across a stop and a start. */
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private HttpServer http;
    private int port;

    /** Starts serving; a start after stop serves again on the same port. */
    public TorneLorServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = http.getAddress().getPort();
        http.createContext("/login", this::login);
        http.createContext("/tornelor", this::page);
        http.createContext("/offer", e -> reply(e, 200, "text/html", "<html><body><h1>Offer " + e.getRequestURI().getQuery() + "</h1></body></html>"));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    private void login(HttpExchange e) throws IOException {
        try {
            JSONObject in = new JSONObject(new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (in.optString("appKey").isEmpty() || in.optString("userId").isEmpty()) {
                reply(e, 400, "application/json", "{\"error\":\"appKey and userId are required\"}");
                return;
            }
            String token = UUID.randomUUID().toString();
            users.put(token, in.getString("userId"));
            reply(e, 200, "application/json", new JSONObject().put("token", token).toString());
        } catch (Exception ex) {
            reply(e, 400, "application/json", "{\"error\":\"bad request\"}");
        }
    }

    /** The offer page: reports it rendered, offers a jump, and lists what the app sent back. */
    private void page(HttpExchange e) throws IOException {
        String query = e.getRequestURI().getQuery();
        String token = query != null && query.startsWith("token=") ? query.substring(6) : "";
        if (!users.containsKey(token)) {
            reply(e, 401, "text/html", "<html><body>not logged in</body></html>");
            return;
        }
        String jump = "{\"type\":\"jump\",\"data\":{\"jumpType\":\"INNER_WEB\",\"jumpTarget\":{\"url\":\"" + url() + "/offer\",\"params\":{\"id\":\"1\"}}}}";
        reply(e, 200, "text/html", "<html><body><h1>Offers</h1>"
                + "<pre id=\"sent\"></pre><script>\n"
                + "TorneLorBridge.onMessage = function (m) { document.getElementById('sent').textContent += JSON.stringify(m) + '\\n' };\n"
                + "TorneLorBridge.postMessage('{\"type\":\"pageRenderComplete\"}');\n"
                + "</script>"
                + "<button onclick='TorneLorBridge.postMessage(" + JSONObject.quote(jump) + ");'>Offer 1</button></body></html>");
    }

    private static void reply(HttpExchange e, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        e.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }
}
