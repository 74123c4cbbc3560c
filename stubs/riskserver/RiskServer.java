// Stand-in for the risk server (it can't be had): on 127.0.0.1 it answers the SDK's config request
// with its probe list, version and expiry, and the token and behaviour requests after decrypting
// their bodies with the X-App-Key they carry. The serverUrl the Dart side passes points at url().
package riskserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RiskServer {
    /** The config it hands out: version, lifetime, and probes as {type, target, key}. */
    public volatile String configVersion = "1";
    public volatile long configTtlMs = 3_600_000;
    public final List<String[]> probes = new CopyOnWriteArrayList<>(Arrays.asList(
            new String[]{"pkg", "com.example.app", "self_installed"},
            new String[]{"file", "/system/bin/su", "su_file"},
            new String[]{"prop", "ro.build.version.sdk", "sdk_prop"}));
    /** Lifetime of the tokens it issues; below zero they come already expired. */
    public volatile long tokenTtlMs = 600_000;
    /** The decrypted bodies it was sent. */
    public final List<JSONObject> tokenRequests = new CopyOnWriteArrayList<>();
    public final List<JSONObject> behaviorBatches = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private RiskServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/openapi/v1/sdk/", this::handle);
        server.start();
    }

    public static RiskServer start() throws IOException {
        return new RiskServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply = new JSONObject();
        try {
            if (path.endsWith("/config")) {
                JSONArray list = new JSONArray();
                for (String[] p : probes) {
                    list.put(new JSONObject().put("type", p[0]).put("target", p[1]).put("key", p[2]));
                }
                reply.put("code", 0).put("message", "ok").put("data", new JSONObject().put("version", configVersion)
                        .put("expireAt", System.currentTimeMillis() + configTtlMs).put("probes", list));
                System.out.println("risk server: config " + configVersion + " with " + list.length() + " probes");
            } else {
                JSONObject request = new JSONObject(decrypt(body, exchange.getRequestHeaders().getFirst("X-App-Key")));
                if (path.endsWith("/token")) {
                    tokenRequests.add(request);
                    JSONObject features = request.getJSONObject("features");
                    System.out.println("risk server: token request, features " + keys(features) + ", probes "
                            + features.opt("probes") + ", egl " + features.opt("egl"));
                    reply.put("code", 0).put("message", "success").put("data", new JSONObject()
                            .put("tokenId", UUID.randomUUID().toString()).put("expireAt", System.currentTimeMillis() + tokenTtlMs));
                } else {
                    behaviorBatches.add(request);
                    System.out.println("risk server: behaviour batch of " + request.getJSONArray("events").length());
                    reply.put("code", 0).put("message", "ok");
                }
            }
        } catch (Exception e) {
            reply = new JSONObject(java.util.Map.of("code", 400, "message", e.toString()));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    /** Base64 of a 12-byte IV and AES-256-GCM ciphertext under the SHA-256 of the app key. */
    private static String decrypt(String body, String appKey) throws Exception {
        byte[] data = Base64.getDecoder().decode(body);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                .digest(appKey.getBytes(StandardCharsets.UTF_8)), "AES"), new GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }
}
