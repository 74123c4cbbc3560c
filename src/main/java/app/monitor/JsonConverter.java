/*
 * Turns parsed org.json trees into plain Java collections, recursing through every nesting level.
 * Objects become insertion-ordered maps, arrays become lists, and the JSON null marker becomes a
 * Java null.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonConverter {
    // 递归地将 JSONObject/JSONArray 转为 Map/List，JSONObject.NULL 转为 null
    public static Object unwrapJson(Object value) {
        // Strings, numbers, booleans and anything else that is not an object, array or null marker
        // fall through to the last line unchanged.
        if (value instanceof JSONObject) {
            return jsonObjectToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            ArrayList<Object> result = new ArrayList<>();
            int i = 0;
            // opt(i) is read only for indexes below length, and each element is unwrapped
            // recursively, so a nested array of objects becomes a list of maps.
            for (int len = arr.length(); i < len; i++ ) {
                result.add(unwrapJson(arr.opt(i)));
            }
            return result;
        }

        return Intrinsics.areEqual(value, JSONObject.NULL) ? null : value;
    }

    public static LinkedHashMap<String, Object> jsonObjectToMap(JSONObject obj) {
        // LinkedHashMap keeps keys in the order the JSONObject iterator yields them.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, unwrapJson(obj.opt(key)));
        }
        return map;
    }
}
