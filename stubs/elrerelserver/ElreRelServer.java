// Stand-in for the task wall's server, an ad service that can't be had here. It runs on
// 127.0.0.1 and answers every CommonApiConstant path the app calls from the tasks in its data file
// (tasks.json beside it; "${server}" there stands for its own address). It keeps what the app
// sends (applies, submits with their inputs, cancels, collects, shields, finishes, uploads) so the
// pages show the change (a task whose data has verifyError starts rejected), gives OSS credentials
// for its own upload endpoint (/shots/), and serves the home menu, pictures, web pages and APKs
// (apk/<package>.apk). Its web pages are the game wall and the sign task's page, built from the
// data file's game and sign item, whose scripts use the page bridge and the web links; it keeps
// their applies, finishes and rewards. Point the app at it with the system property
// elrerel.base_url = url.
package elrerelserver;

import com.alibaba.sdk.android.oss.common.utils.CRC64;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class ElreRelServer {
    /** The base URL, ending in "/". */
    public final String url;
    /** Each API call the app made: its path, a space, and the JSON body it sent. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** Uploaded files by their path under /shots/. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    public final Set<Long> applied = ConcurrentHashMap.newKeySet();
    public final Set<Long> submitted = ConcurrentHashMap.newKeySet();
    public final Set<Long> finished = ConcurrentHashMap.newKeySet();
    public final Set<Long> collected = ConcurrentHashMap.newKeySet();
    public final Set<Long> shielded = ConcurrentHashMap.newKeySet();
    /** The web pages' sign task applied and finished, games applied for and rewards obtained (task ids). */
    public final Set<Long> signApplied = ConcurrentHashMap.newKeySet();
    public final Set<Long> signFinished = ConcurrentHashMap.newKeySet();
    public final Set<Long> gamesApplied = ConcurrentHashMap.newKeySet();
    public final Set<Long> rewarded = ConcurrentHashMap.newKeySet();
    private final Map<Long, Long> signApplyTimes = new ConcurrentHashMap<>();
    /** Rejected submissions (mine_fail): the task's verifyError, from the data file; a new submit takes it off. */
    public final Map<Long, JSONObject> rejected = new ConcurrentHashMap<>();
    /** The inputs (submitInputs) of each task's last submit. */
    public final Map<Long, String> inputs = new ConcurrentHashMap<>();
    private final JSONObject data;
    private final Map<Long, JSONObject> tasks = new ConcurrentHashMap<>();
    private final HttpServer server;

    private ElreRelServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Paths.get("stubs/elrerelserver/tasks.json")), StandardCharsets.UTF_8);
        try {
            data = new JSONObject(text.replace("${server}/", url));
            JSONArray list = data.getJSONArray("tasks");
            for (int i = 0; i < list.length(); i++) {
                JSONObject task = list.getJSONObject(i);
                tasks.put(task.getLong("taskId"), task);
                if (task.has("verifyError")) {
                    rejected.put(task.getLong("taskId"), task.getJSONObject("verifyError"));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public static ElreRelServer start() throws IOException {
        return new ElreRelServer();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("shots/")) {
                // This stub stores any PUT without checking its signature or security token,
                // whereas OSS refuses an upload whose authorisation does not match.
                if (exchange.getRequestMethod().equals("PUT")) {
                    uploads.put(path, body);
                    CRC64 crc = new CRC64();
                    crc.update(body, 0, body.length);
                    // The ETag here is the body length in quotes; OSS gives a simple upload the
                    // MD5 of its content as its ETag.
                    exchange.getResponseHeaders().add("ETag", "\"" + body.length + "\"");
                    exchange.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc.getValue()));
                    send(exchange, 200, "text/plain", new byte[0]);
                } else {
                    // In this stub a missing object gives 404 with an empty body, and every object
                    // is served as image/jpeg. OSS answers a missing object with a NoSuchKey XML
                    // error and serves the Content-Type given at upload.
                    send(exchange, uploads.containsKey(path) ? 200 : 404, "image/jpeg", uploads.getOrDefault(path, new byte[0]));
                }
            } else if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", picture(path));
            } else if (path.startsWith("apk/")) {
                send(exchange, 200, "application/vnd.android.package-archive", apk(path));
            } else if (path.startsWith("web/")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path.substring(4)).getBytes(StandardCharsets.UTF_8));
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                calls.add(path + " " + text);
                JSONObject reply = api(path, exchange.getRequestURI().getQuery(), text.isEmpty() ? new JSONObject() : new JSONObject(text));
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(String path, String query, JSONObject in) throws JSONException {
        long taskId = in.optLong("taskId");
        String source = in.optString("source", "recommend");
        JSONObject out = new JSONObject();
        switch (path) {
            case "task/list/v1":
                String tag = query != null && query.startsWith("tag=") ? query.substring(4) : in.optString("tag");
                out.put("result", list(tag, in.optJSONObject("filterRuleMap")));
                out.put("feedback", new JSONObject().put("page", 1));
                break;
            case "task/apply":
                applied.add(taskId);
                return detail(taskId, source);
            case "task/detail/v1":
                return detail(taskId, source);
            case "task/submit":
                applied.add(taskId);
                rejected.remove(taskId);
                submitted.add(taskId);
                if (in.has("submitInputs")) {
                    inputs.put(taskId, in.get("submitInputs").toString());
                }
                out.put("taskId", taskId).put("taskState", "wait_audit");
                break;
            case "user/sign/apply":
                signApplied.add(taskId);
                signApplyTimes.put(taskId, System.currentTimeMillis());
                out.put("signItem", signItem());
                break;
            case "user/sign/finish":
                signFinished.add(taskId);
                out.put("signItem", signItem());
                break;
            case "game/apply":
                gamesApplied.add(in.optLong("id"));
                return reply(new JSONObject(data.getJSONObject("game").toString()).put("applied", true).toString());
            case "game/obtain/reward":
                rewarded.add(taskId);
                return reply(data.getJSONObject("game").getJSONObject("reward").toString());
            case "task/finish":
                finished.add(taskId);
                applied.remove(taskId);
                out.put("taskId", taskId).put("taskState", "normal").put("info", new JSONObject().put("type", "dialog")
                        .put("dialogInfo", new JSONObject().put("titleHtml", "任务完成").put("contentHtml", "奖励已发放")
                                .put("buttons", new JSONArray().put(new JSONObject().put("title", "知道了")))));
                break;
            case "task/cancel":
                applied.remove(taskId);
                submitted.remove(taskId);
                rejected.remove(taskId);
                out.put("taskId", taskId).put("info", new JSONObject().put("taskId", taskId).put("redirectSchemeUrl", "rebate-task://2003"));
                break;
            case "config/list":
                out.put("resultList", data.getJSONArray("cancelReasons"));
                break;
            case "user/collection/set/state":
                toggle(collected, taskId);
                break;
            case "user/shield/set/state":
                toggle(shielded, taskId);
                break;
            case "user/collection/list":
            case "user/shield/list":
                out.put("taskList", items(path.contains("collection") ? collected : shielded, source));
                out.put("feedback", new JSONObject());
                break;
            case "user/task/list":
                Set<Long> mine = new java.util.TreeSet<>(source.equals("mine_finish") ? finished
                        : source.equals("mine_fail") ? rejected.keySet() : applied);
                if (source.equals("mine_wait_submit")) {
                    mine.removeAll(submitted);
                } else if (!source.equals("mine_finish") && !source.equals("mine_fail")) {
                    mine.retainAll(source.equals("mine_wait_audit") ? submitted : Set.of());
                }
                out.put("result", items(mine, source));
                break;
            case "task/homepage/sundry":
                out.put("floatingButtons", data.getJSONArray("floatingButtons")).put("bottomCardInfo", data.getJSONObject("bottomCardInfo"));
                break;
            case "config/homepage/menu":
                out.put("menus", data.getJSONArray("menus"));
                break;
            case "config/filter/task/rule":
                out.put("menus", data.getJSONArray("filter"));
                break;
            case "ali/yun/auth/oss/access/credential":
                out.put("image", new JSONObject().put("endPoint", url.substring(0, url.length() - 1)).put("bucketName", "shots")
                        .put("bucketDomain", url + "shots").put("accessCredential", new JSONObject()
                                .put("accessKeyId", "stand-in").put("accessKeySecret", "stand-in").put("securityToken", "stand-in")));
                break;
            case "redirect/scheme/url":
                out.put("schemeUrl", url + "web/" + (in.optString("businessData").equals("complaint_task") ? "complaint" : in.optString("channel", "page")));
                break;
            default:
                // collect/package/*, game/banner/menu and the rest: kept in calls only.
                break;
        }
        return reply(out);
    }

    /** The answer's envelope around its data (an object, or a string where the app reads one). */
    private static JSONObject reply(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static void toggle(Set<Long> set, long taskId) {
        if (!set.remove(taskId)) {
            set.add(taskId);
        }
    }

    /** The tasks of a tab that are not shielded and pass the filter (filterRuleMap.taskType). */
    private JSONArray list(String tag, JSONObject filter) throws JSONException {
        Set<Long> ids = new java.util.TreeSet<>();
        JSONArray types = filter != null ? filter.optJSONArray("taskType") : null;
        for (JSONObject task : tasks.values()) {
            boolean inTab = "output_recommend".equals(tag) || task.getJSONArray("tabs").toString().contains("\"" + tag + "\"");
            if (inTab && !shielded.contains(task.getLong("taskId"))
                    && (types == null || types.toString().contains("\"" + task.getString("type") + "\""))) {
                ids.add(task.getLong("taskId"));
            }
        }
        return items(ids, tag);
    }

    private JSONArray items(Set<Long> ids, String source) throws JSONException {
        JSONArray out = new JSONArray();
        for (long id : new java.util.TreeSet<>(ids)) {
            out.put(item(tasks.get(id), source));
        }
        return out;
    }

    private JSONObject item(JSONObject task, String source) throws JSONException {
        long id = task.getLong("taskId");
        String type = task.getString("type");
        JSONArray tags = new JSONArray();
        for (int i = 0; i < task.getJSONArray("tags").length(); i++) {
            tags.put(new JSONObject().put("title", task.getJSONArray("tags").getString(i)));
        }
        String scheme = type.equals("game")
                ? "rebate-task://2007?info=" + encode(info(task, source).toString())
                : "rebate-task://1002?taskId=" + id + "&type=" + type;
        JSONObject item = new JSONObject().put("taskId", id).put("recordId", id).put("title", task.getString("title"))
                .put("desc", task.getString("desc")).put("reward", task.getString("reward"))
                .put("imageUrl", url + "img/task-" + id + ".png").put("schemeUrl", scheme).put("tags", tags);
        if (applied.contains(id) && !submitted.contains(id)) {
            item.put("buttonInfo", button("取消任务", cancelScheme(id, type, source)))
                    .put("refInfo", new JSONObject().put("countDownSeconds", 3600));
        }
        return item.put("stateName", submitted.contains(id) ? "待审核" : rejected.containsKey(id) ? "不合格" : applied.contains(id) ? "待提交" : "");
    }

    private JSONObject detail(long taskId, String source) throws JSONException {
        JSONObject task = tasks.get(taskId);
        JSONObject out = new JSONObject();
        if (task == null) {
            out.put("taskId", taskId).put("taskState", "need_del");
        } else {
            out.put("taskId", taskId).put("taskType", task.getString("type")).put("taskState", state(taskId))
                    .put("info", info(task, source).toString()).put("history", item(task, source));
        }
        return reply(out);
    }

    private String state(long id) {
        return submitted.contains(id) ? "wait_audit" : applied.contains(id) || rejected.containsKey(id) ? "already_apply" : "not_applied";
    }

    /** The task's info as its page reads it: the data file's part, with the task's state. */
    private JSONObject info(JSONObject task, String source) throws JSONException {
        long id = task.getLong("taskId");
        String type = task.getString("type");
        JSONObject info = new JSONObject(task.getJSONObject("info").toString());
        // A game's button downloads its game (1027); the game page opens it once it is installed.
        JSONObject apply = submitted.contains(id) ? button("等待审核", "")
                : type.equals("game") ? button("立即申请", "rebate-task://1027?appInfo="
                        + encode(info.getJSONObject("appApkInfo").toString()))
                : button("立即申请", "rebate-task://1003?taskId=" + id + "&type=" + type + "&source=" + source);
        info.put("taskId", id).put("taskType", type).put("source", source).put("token", id * 7)
                .put("taskState", state(id)).put("title", task.getString("title")).put("imageUrl", url + "img/task-" + id + ".png")
                .put("buttonInfo", apply).put("orderRuleSchemeUrl", data.getString("orderRuleSchemeUrl")).putOpt("verifyError", rejected.get(id));
        if (!type.equals("download") && !type.equals("h5_browser")) {
            info.put("applied", applied.contains(id)).put("collected", collected.contains(id)).put("shielded", shielded.contains(id))
                    .put("countDownSeconds", applied.contains(id) || rejected.containsKey(id) ? 3600 : 0)
                    .put("cancelTaskScheme", cancelScheme(id, type, source))
                    .put("buttonInfoList", new JSONArray().put(button("取消任务", cancelScheme(id, type, source))))
                    .put("taskInfo", new JSONObject().put("title", task.getString("title")).put("desc", task.getString("desc"))
                            .put("reward", task.getString("reward")).put("imageUrl", url + "img/task-" + id + ".png")
                            .put("tags", task.getJSONArray("tags")).put("taskTime", "3小时").put("verifyTime", "24小时"));
        }
        return info;
    }

    private static String cancelScheme(long id, String type, String source) {
        return "rebate-task://1013?taskId=" + id + "&type=" + type + "&source=" + source + "&id=" + id;
    }

    private static JSONObject button(String title, String scheme) throws JSONException {
        return new JSONObject().put("title", title).put("schemeUrl", scheme);
    }

    /** The sign item as the pages and the sign answers carry it: its state, and its apply time once applied. */
    private JSONObject signItem() throws JSONException {
        JSONObject item = new JSONObject(data.getJSONObject("sign").toString());
        long id = item.getLong("taskId");
        item.getJSONObject("apkInfoDto").put("applyTime", signApplyTimes.getOrDefault(id, 0L));
        return item.put("signState", signFinished.contains(id) ? 2 : 1);
    }

    /**
     * A web page: its name as the heading, and a script. The game wall (the channel
     * guide_game_wall_entry) and the sign task's page (sign) use the page bridge and the web links;
     * game_rules, the game wall's full-screen page, closes itself; any other page asks the page
     * bridge for the user's tasks waiting for submission (an H5 task's page, its download progress).
     */
    private String page(String name) throws JSONException {
        String answers = "function callWebJS(back) {} function refreshProgress(taskId, progress, info) {}\n"; // what the app sends back
        String script;
        if (name.equals("guide_game_wall_entry")) {
            JSONObject game = data.getJSONObject("game");
            String pictures = java.util.Base64.getEncoder().encodeToString(new JSONObject().put("resourceDesc", "游戏截图")
                    .put("imageUrlList", game.getJSONArray("pictures")).toString().getBytes(StandardCharsets.UTF_8)).replace('+', '-');
            script = answers
                    + "rebate_task_interface.getUserId();\nrebate_task_interface.getUserInfoRelate();\n"
                    + "rebate_task_interface.getAppVersionExtra();\nrebate_task_interface.getDeviceExtra();\n"
                    + "rebate_task_interface.isInstalled(\"" + game.getString("packageName") + "\");\n"
                    + link("4001?id=" + game.get("id") + "&gameId=" + game.get("gameId") + "&channel=game_wall&refId=" + game.get("id") + "&source=game_wall")
                    + link("4003?taskId=" + game.get("id") + "&showTips=" + encode(game.getString("showTips")) + "&downLoadUrl=" + encode(game.getString("downLoadUrl"))
                            + "&appName=" + encode(game.getString("appName")) + "&packageName=" + game.getString("packageName") + "&size=" + game.get("size"))
                    + link("4004?adId=" + game.get("gameId") + "&taskId=" + game.get("id") + "&channel=game_wall&refId=" + game.get("id") + "&type=tryout")
                    + "rebate_task_interface.showToast(\"" + game.getString("toast") + "\");\n"
                    + link("1025?imageUrlArray=" + encode(pictures))
                    + link("1024?url=" + encode(url + "web/about"))
                    + link("1026?deepLink=" + encode(game.getString("deepLink")) + "&appName=" + encode(game.getString("appName")))
                    + link("2002?url=" + encode(url + "web/game_rules"));
        } else if (name.equals("sign")) {
            JSONObject sign = signItem();
            String task = JSONObject.quote(sign.toString());
            script = answers
                    + "rebate_task_interface.getUserId();\nrebate_task_interface.getDeviceExtra();\n"
                    + "rebate_task_interface.checkTaskState(" + task + ");\n"
                    + "rebate_task_interface.isInstalled(\"" + sign.getJSONObject("apkInfoDto").getString("packageName") + "\");\n"
                    + link("1021?taskId=" + sign.get("taskId") + "&packageName=" + sign.getJSONObject("apkInfoDto").getString("packageName"))
                    + "rebate_task_interface.startTaskState(" + task + ");\n"
                    + "rebate_task_interface.startDownloadApk(" + task + ");\n";
        } else if (name.equals("game_rules")) {
            script = "rebate_task_interface.showToast(\"" + data.getJSONObject("game").getString("rules") + "\");\n" + link("1001");
        } else {
            script = "function callWebJS(back) { document.getElementById('out').textContent = atob(JSON.parse(back).webBackData); }\n"
                    + "rebate_task_interface.requestData(\"" + url + "user/task/list\", \"{\\\"source\\\":\\\"mine_wait_submit\\\"}\");\n"
                    + "welfare_game_interface.getApkDownloadProgress();\n";
        }
        return "<!DOCTYPE html><html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><p id=\"out\"></p><script>\n"
                + script + "</script></body></html>";
    }

    /** A script statement that opens the task wall's web link rebate-task://<path>. */
    private static String link(String path) {
        return "location.href = 'rebate-task://" + path + "';\n";
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** A picture: a square in a colour made from its name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 64, 64);
        graphics.setColor(new Color(name.hashCode() | 0x404040));
        graphics.fillRect(8, 8, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** An APK-shaped archive: a zip holding a manifest entry that names the package, apk/<package>.apk. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + path.substring(4).replaceAll("\\.apk$", "") + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
