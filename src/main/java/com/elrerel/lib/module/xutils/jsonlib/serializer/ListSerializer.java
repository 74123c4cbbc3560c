/*
 * Writes a List as a JSON array: null elements become null, boxed values are appended raw, and
 * strings are quoted. Any other element goes to the serializer the config returns for its runtime
 * class.
 */
package com.elrerel.lib.module.xutils.jsonlib.serializer;

import com.elrerel.lib.module.xutils.jsonlib.JsonConfig;
import com.elrerel.lib.module.xutils.jsonlib.Utils;

import org.json.JSONObject;

import java.util.List;

public class ListSerializer implements ObjectSerializer {

    public static final ListSerializer instance = new ListSerializer();

    @Override
    public void serializer(final SerializerContext context, JsonConfig config, StringBuilder buffer, Object obj) {
        @SuppressWarnings({"unchecked"}) List<Object> list = (List<Object>) obj;
        if (list.isEmpty()) {
            buffer.append("[]");
            return;
        }
        buffer.append("[");
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) buffer.append(",");
            Object o = list.get(i);
            if(o == null){
                buffer.append("null");
                continue;
            }
            Class<?> type = o.getClass();
            // Only boxed types are checked, since list elements are always objects and never
            // primitives.
            if (Utils.isBox(type)) {
                buffer.append(o);
            } else if (Utils.isString(type)) {
                buffer.append(JSONObject.quote(o.toString()));
            } else {
                ObjectSerializer serializer = config.getSerializer(type);
                // With a null context, each element gets its own fresh context, so no reference
                // marks are shared between elements.
                serializer.serializer((context == null ? new SerializerContext() : context), config, buffer, o);
            }
        }
        buffer.append("]");
    }
}
