/*
 * Turns a JSON array into an ArrayList, or a JSON object into a HashMap, for a parameterized
 * target type. deserializer picks the branch from the runtime type of obj. Each element or value
 * that is itself an object or array goes to the deserializer the config returns for the matching
 * type argument. Scalars are kept as org.json returned them.
 */
package com.elrerel.lib.module.xutils.jsonlib.deserializer;

import com.elrerel.lib.module.xutils.jsonlib.JsonConfig;
import com.elrerel.lib.module.xutils.jsonlib.Utils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListDeserializer implements ObjectDeserializer {

    private final ParameterizedType type;

    public ListDeserializer(ParameterizedType type) {
        this.type = type;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public <T> T deserializer(JsonConfig config, String json, Object obj) throws Throwable {
        // Any non-array obj is cast to JSONObject and read as a map; a null obj means json is
        // parsed as array text.
        if (obj != null && !(obj instanceof JSONArray)) {
            return (T) analysisMap(config, (JSONObject) obj);
        }
        JSONArray array = obj == null ? new JSONArray(json) : ((JSONArray) obj);
        return (T) analysisList(config, array);
    }

    @SuppressWarnings({"unchecked"})
    private List analysisList(final JsonConfig config, final JSONArray array) throws Throwable {

        List list = new ArrayList();
        // A null or empty array yields an empty list, never null.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                Object result = array.get(i);
                if (result instanceof JSONArray || result instanceof JSONObject) {
                    // The element deserializer is looked up again for every nested element, using
                    // the type Utils.getItemType derives from the parameterized type.
                    ObjectDeserializer deserializer = config.getDeserializer(Utils.getItemType(type));
                    result = deserializer.deserializer(config, null, result);
                }
                list.add(result);
            }
        }
        return list;
    }

    @SuppressWarnings({"unchecked"})
    private Map analysisMap(final JsonConfig config, final JSONObject object) throws Throwable {

        // For an object with no keys, org.json's names() returns null, which the check below turns
        // into an empty map.
        JSONArray keys = object.names();
        Map map = new HashMap();
        if (keys != null && keys.length() > 0) {
            for (int i = 0; i < keys.length(); i++) {
                Object key = keys.get(i);
                Object result = object.get(String.valueOf(key));
                if (result instanceof JSONArray || result instanceof JSONObject) {
                    // Index 1 is the value argument, e.g. Map<String, Foo> gives Foo, so type
                    // needs at least two arguments whenever a nested value is met.
                    ObjectDeserializer deserializer = config.getDeserializer(type.getActualTypeArguments()[1]);
                    result = deserializer.deserializer(config, null, result);
                }
                // Keys go in exactly as names() lists them, which are the JSON key strings.
                map.put(key, result);
            }
        }
        return map;
    }
}
