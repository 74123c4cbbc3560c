/*
 * Converts beans to JSON text and back through one shared JsonConfig, which picks and caches the
 * serializer or deserializer for each type.
 */
package com.elrerel.lib.module.xutils.jsonlib;

import com.elrerel.lib.module.xutils.jsonlib.serializer.SerializerContext;

/**
 * Beans to JSON text and back.
 */
public class JSON {

    private static final JsonConfig CONFIG = new JsonConfig();

    /**
     * The bean read from json, or null when json is empty or not a JSON object of that shape.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            // Any failure, including malformed JSON or a deserializer error, is swallowed and
            // returns null.
            return CONFIG.getDeserializer(clazz).deserializer(CONFIG, json, null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String toJSONString(Object obj) {
        StringBuilder buffer = new StringBuilder();
        // Starts from the Object serializer so the value's runtime class picks the writer; a fresh
        // SerializerContext is made for each call.
        CONFIG.getSerializer(Object.class).serializer(new SerializerContext(), CONFIG, buffer, obj);
        return buffer.toString();
    }
}
