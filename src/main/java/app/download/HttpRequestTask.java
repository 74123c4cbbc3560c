/*
 * A Runnable that sends one POST and reports the result to a ResponseCallback on the thread that
 * runs it. run opens the connection with 20-second timeouts and writes body() with the header from
 * contentType(). It then reads the response or error stream fully as UTF-8 and chooses the
 * callback from the status code. Subclasses change only those two hooks, as JsonPostTask does.
 */
package app.download;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Posts the params as a form to the URL and hands the answer to the callback. */
public class HttpRequestTask implements Runnable {
    public final HashMap<String, String> params;
    public final String url;
    public final ResponseCallback callback;

    public HttpRequestTask(HashMap<String, String> params, String url, ResponseCallback callback) {
        this.params = params;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // getInputStream throws for status 400 and above, so the error stream is read instead.
            // That stream can be null when there is no body, which leaves the text empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(result);
                }
            }
            String text = result.toString(StandardCharsets.UTF_8.name());
            // Only 200 counts as success. Other codes, such as 201 or 204, go to the
            // three-argument onFailure with the reason phrase.
            if (code == HttpURLConnection.HTTP_OK) {
                callback.onSuccess(code, text);
            } else {
                callback.onFailure(code, text, connection.getResponseMessage());
            }
        } catch (Exception e) {
            // Any exception lands here with status -1 and an empty body: a bad URL, a timeout, or
            // an exception thrown from onSuccess. In that last case the callback hears success and
            // then failure.
            callback.onFailure(-1, "", String.valueOf(e), e);
        }
    }

    public String contentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public String body() throws Exception {
        StringBuilder form = new StringBuilder();
        // Example: {a=1, b=x y} becomes a=1&b=x+y, UTF-8 URL-encoded. HashMap order is not fixed,
        // so the pair order can vary. A null value is sent as the text "null".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return form.toString();
    }
}
