package com.elrerel.lib.module.xutils.jsonlib.serializer;

import com.elrerel.lib.module.xutils.jsonlib.JsonConfig;

/**
 * Appends byte arrays as raw text in the platform charset, unquoted.
 */
public class ArraySerializer implements ObjectSerializer {
    public static final ArraySerializer instance = new ArraySerializer();

    @Override
    public void serializer(SerializerContext context, JsonConfig config, StringBuilder buffer, Object obj) {
        byte[] temp = (byte[]) obj;
        // An empty array appends nothing.
        buffer.append(temp.length == 0 ? "" : new String(temp));
    }
}
