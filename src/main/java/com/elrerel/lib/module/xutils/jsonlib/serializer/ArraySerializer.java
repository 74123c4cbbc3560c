package com.elrerel.lib.module.xutils.jsonlib.serializer;

import com.elrerel.lib.module.xutils.jsonlib.JsonConfig;

import org.json.JSONObject;

/**
 * Appends byte arrays as a JSON string of their text in the platform charset.
 */
public class ArraySerializer implements ObjectSerializer {
    public static final ArraySerializer instance = new ArraySerializer();

    @Override
    public void serializer(SerializerContext context, JsonConfig config, StringBuilder buffer, Object obj) {
        byte[] temp = (byte[]) obj;
        // An empty array appends "".
        buffer.append(JSONObject.quote(new String(temp)));
    }
}
