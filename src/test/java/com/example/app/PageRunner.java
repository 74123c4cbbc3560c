package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a page's part where Robolectric's WebView runs no JavaScript: fetches the URL the WebView
 * last loaded, tells its client the page started and finished, and makes each bridge call that the
 * page's script writes as a plain statement, name.method(JSON arguments);
 */
public final class PageRunner {
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\(([^;]*)\\);");

    private PageRunner() {
    }

    /** Returns the page's body, or null when it could not be fetched (the client hears the error). */
    @SuppressWarnings("deprecation")
    public static String run(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        if (client != null) {
            client.onPageStarted(webView, url, null);
        }
        String body;
        try {
            body = fetch(url);
        } catch (Exception e) {
            if (client != null) {
                client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, e.toString(), url);
            }
            return null;
        }
        if (client != null) {
            client.onPageFinished(webView, url);
        }
        Matcher m = CALL.matcher(body);
        while (m.find()) {
            Object bridge = shadowOf(webView).getJavascriptInterface(m.group(1));
            if (bridge != null) {
                invoke(bridge, m.group(2), new JSONArray("[" + m.group(3) + "]"));
            }
        }
        return body;
    }

    public static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(3000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static void invoke(Object bridge, String name, JSONArray args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && method.getParameterCount() == args.length()) {
                Object[] values = new Object[args.length()];
                for (int i = 0; i < values.length; i++) {
                    Object value = args.get(i);
                    Class<?> type = method.getParameterTypes()[i];
                    values[i] = type == String.class ? String.valueOf(value)
                            : type == int.class ? args.getInt(i)
                            : type == long.class ? args.getLong(i)
                            : type == boolean.class ? args.getBoolean(i) : value;
                }
                method.invoke(bridge, values);
                return;
            }
        }
        throw new AssertionError("no bridge method " + name + " taking " + args.length());
    }
}
