/*
 * Uses HttpRequestTask's request flow and replaces only the content type and body. Its constructor
 * takes url before params, the reverse of the parent's.
 */
package app.download;

import org.json.JSONObject;

import java.util.HashMap;

/** Posts the params as one JSON object instead of a form. */
public class JsonPostTask extends HttpRequestTask {
    public JsonPostTask(String url, HashMap<String, String> params, ResponseCallback callback) {
        super(params, url, callback);
    }

    @Override
    public String contentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public String body() {
        // Each value becomes a JSON string. Example: {a=1} gives {"a":"1"}.
        return new JSONObject(params).toString();
    }
}
