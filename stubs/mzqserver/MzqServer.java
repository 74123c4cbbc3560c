// Stand-in for the Mzq task server, an ad/task service that can't be had here. It runs on
// 127.0.0.1: it answers the SDK's init (getControlParams) for the apps registered with it, with
// the URLs of task pages it serves itself, and keeps the error, event, crash and version reports
// it is sent. Point the SDK at it with the system property mzq.server = url.
package mzqserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class MzqServer {
    public final String url;
    /** appId to appSecret. */
    public final Map<String, String> apps = new ConcurrentHashMap<>();
    /** Registered apps that have no task pages set up yet: their init gets no URLs. */
    public final Set<String> withoutPages = ConcurrentHashMap.newKeySet();
    /** Each report's fields (a version report has type "version"). */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private MzqServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/appInfoController.do", this::controller);
        server.createContext("/task/", this::page);
        server.createContext("/img/", this::image);
        server.createContext("/service", exchange -> send(exchange, 200, "text/html; charset=utf-8",
                "<html><body><h1>在线客服</h1><input type=\"file\" accept=\"image/*\"></body></html>"));
        server.start();
    }

    public static MzqServer start() throws IOException {
        return new MzqServer();
    }

    private void controller(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (query.equals("getControlParams")) {
            Map<String, String> form = form(body);
            String secret = apps.get(String.valueOf(form.get("appId")));
            if (secret == null || !secret.equals(form.get("appSecret"))) {
                send(exchange, 403, "text/plain", "appId或appSecret错误");
                return;
            }
            if (withoutPages.contains(form.get("appId"))) {
                send(exchange, 200, "application/json", "{\"success\":false,\"msg\":\"该应用未配置任务页\"}");
                return;
            }
            JSONObject urls = new JSONObject(Map.of(
                    "sdkTaskUrl", url + "/task/do", "asoSdkTaskUrl", url + "/task/do-aso",
                    "SdkMyMissionUrl", url + "/task/my", "asoSdkMyTaskUrl", url + "/task/my-aso",
                    "sdkMissionUrl", url + "/task/public", "sdkPluginUrl", url + "/appInfoController.do?pluginVersion",
                    "sdkOpenJsError", "1"));
            send(exchange, 200, "application/json", new JSONObject(Map.of("success", true, "obj", urls.toString())).toString());
        } else if (query.equals("reportError") || query.equals("pluginVersion")) {
            Map<String, String> report = query.equals("reportError") ? form(body) : new HashMap<>();
            if (query.equals("pluginVersion")) {
                report.put("type", "version");
                report.put("body", body);
            }
            reports.add(report);
            send(exchange, 200, "application/json", "{\"success\":true}");
        } else {
            send(exchange, 404, "text/plain", "no such call");
        }
    }

    /**
     * A task page: its name, and a script that uses each call of the SDK's "actionlistner" bridge;
     * the answers come back to the page's functions.
     */
    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/task/".length());
        send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>task " + name
                + "</title></head><body><h1>task page: " + name + "</h1><script>\n"
                + "function onQrSaved(r) {} function onPermission(r) {} function onPaid(r) {}\n"
                + "actionlistner.saveImage(\"" + url + "/img/poster.png\");\n"
                + "actionlistner.saveImageAndOpenApp(\"" + url + "/img/shot.png\", \"com.example.trial\");\n"
                + "actionlistner.saveWeixinQr(\"" + url + "/img/qr.png\", \"onQrSaved\");\n"
                + "actionlistner.requestPermission(\"android.permission.READ_PHONE_STATE\", \"onPermission\");\n"
                + "actionlistner.startTryApp(\"com.example.trial\", \"task-" + name + "\", 30, \"试玩剩余\");\n"
                + "actionlistner.showScreenshotHelper(\"截图助手\");\n"
                + "actionlistner.openCustomerService(\"" + url + "/service\");\n"
                + "actionlistner.pay(\"order=" + name + "&amount=1\", \"onPaid\");\n"
                + "</script></body></html>");
    }

    /** A picture for the page to save: a square in a colour made from its name. */
    private void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(exchange.getRequestURI().getPath().hashCode() | 0x404040));
        graphics.fillRect(8, 8, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
