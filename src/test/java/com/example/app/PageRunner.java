/*
 * Replays a page load for a WebView under Robolectric. run reads the last loaded URL and the
 * client from the WebView's shadow and downloads the body with fetch. It then scans the body once
 * with CALL, whose two alternatives separate bridge calls from link assignments. Bridge calls are
 * looked up among the shadow's registered JavaScript interfaces and dispatched by reflection in
 * invoke. Links are wrapped by request and offered to the client. Nothing is kept between runs, so
 * each run uses whatever URL, client and interfaces the shadow holds at that moment.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a page's part where Robolectric's WebView runs no JavaScript: fetches the URL the WebView
 * last loaded, tells its client the page started and finished, and makes each bridge call that the
 * page's script writes as a plain statement, name.method(JSON arguments); (printing what it
 * returned), and opens each link it writes as location.href = '<link>'; in order: the link goes to
 * the client's shouldOverrideUrlLoading, as on a device, and loads in the page unless it takes it.
 */
public final class PageRunner {
    /**
     * Groups 1 to 3 are the object, the method and the argument text, and group 4 is a link. For
     * example, Bridge.send("a", 2); gives Bridge, send and "a", 2. The argument text stops at the
     * first semicolon, so a call whose string argument holds a semicolon does not match there.
     */
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\(([^;]*)\\);|location\\.href = '([^']*)';");

    private PageRunner() {
    }

    /** Returns the page's body, or null when it could not be fetched (the client hears the error). */
    @SuppressWarnings("deprecation")
    public static String run(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        if (client != null) {
            // The client hears onPageStarted before the download, so it always sees a start ahead
            // of either the error or the finish.
            client.onPageStarted(webView, url, null);
        }
        String body;
        try {
            body = fetch(url);
        } catch (Exception e) {
            if (client != null) {
                // Every failure is reported as ERROR_CONNECT with the exception text, including an
                // HTTP error status, because HttpURLConnection's getInputStream throws on 4xx and
                // 5xx. The null return tells callers that nothing was played.
                client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, e.toString(), url);
            }
            return null;
        }
        if (client != null) {
            client.onPageFinished(webView, url);
        }
        // find walks the body from left to right, so calls and links take effect in the order the
        // page writes them.
        Matcher m = CALL.matcher(body);
        while (m.find()) {
            if (m.group(4) != null) {
                System.out.println("page opens: " + m.group(4));
                // loadUrl only updates the shadow's last loaded URL; this run does not fetch it
                // again, but a later run would.
                if (client == null || !client.shouldOverrideUrlLoading(webView, request(m.group(4)))) {
                    webView.loadUrl(m.group(4));
                }
                // A link match leaves groups 1 to 3 null, so the loop must skip the bridge branch.
                continue;
            }
            // An unregistered bridge name is skipped silently, whereas a known bridge without a
            // matching method fails in invoke.
            Object bridge = shadowOf(webView).getJavascriptInterface(m.group(1));
            if (bridge != null) {
                // The bracket wrapping turns "a", 2 into ["a",2], and empty parentheses into an
                // empty array of length 0. Text that is not JSON throws JSONException out of run.
                invoke(bridge, m.group(2), new JSONArray("[" + m.group(3) + "]"));
            }
        }
        return body;
    }

    /** A link the page opens in its main frame, as the WebView hands it to its client. */
    private static WebResourceRequest request(String url) {
        // Every link is described as a main-frame GET with no redirect, no gesture and an empty,
        // immutable header map, whatever the page did to open it.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Only a 3-second connect timeout is set, so a server that accepts the connection but never
     * answers blocks the read. The body is always decoded as UTF-8, whatever charset the response
     * declares.
     */
    public static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(3000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * getMethods includes inherited public methods. The first method with a matching name, the
     * annotation and the same number of parameters wins, and the order between same-arity
     * overloads depends on reflection.
     */
    private static void invoke(Object bridge, String name, JSONArray args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && method.getParameterCount() == args.length()) {
                Object[] values = new Object[args.length()];
                for (int i = 0; i < values.length; i++) {
                    Object value = args.get(i);
                    Class<?> type = method.getParameterTypes()[i];
                    // A String parameter takes String.valueOf, so a JSON 2 arrives as "2". int,
                    // long and boolean use JSONArray's coercing getters, so "3" becomes 3. Any
                    // other parameter type gets the parsed value as it is, for example a
                    // JSONObject.
                    values[i] = type == String.class ? String.valueOf(value)
                            : type == int.class ? args.getInt(i)
                            : type == long.class ? args.getLong(i)
                            : type == boolean.class ? args.getBoolean(i) : value;
                }
                // A void method prints null.
                System.out.println("page calls " + name + ": " + method.invoke(bridge, values));
                return;
            }
        }
        throw new AssertionError("no bridge method " + name + " taking " + args.length());
    }
}
