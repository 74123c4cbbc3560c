/*
 * Writes one bean field as a "name":value fragment and returns it as a string, so the bean
 * serializer can place commas. Boxed and primitive values are appended via toString, and strings
 * are quoted. Any other type is delegated to the config's serializer. For those,
 * SerializerContext.reference skips a field whose key is already being written for the same object
 * or value.
 */
package com.elrerel.lib.module.xutils.jsonlib.serializer;

import com.elrerel.lib.module.xutils.jsonlib.FieldInfo;
import com.elrerel.lib.module.xutils.jsonlib.JsonConfig;
import com.elrerel.lib.module.xutils.jsonlib.Utils;

import org.json.JSONObject;

public class FieldSerializer {

    private final FieldInfo fieldInfo;
    private final String key;
    private final boolean isPrimitive;

    public FieldSerializer(FieldInfo fieldInfo) {
        this.fieldInfo = fieldInfo;
        // Precomputed once, e.g. a field named age gives "age": with its quotes and colon.
        key = "\"" + fieldInfo.name + "\":";
        final boolean box = Utils.isBox(fieldInfo.type);
        final boolean primitive = fieldInfo.type.isPrimitive();
        isPrimitive = (box || primitive) ? true : false;
    }

    public String serializer(final SerializerContext context, JsonConfig config, Object obj) {
        Object value = fieldInfo.get(obj);
        // A null field yields an empty fragment, so it is left out of the object entirely.
        if (value == null) return "";
        StringBuilder buffer = new StringBuilder();
        if (isPrimitive) {
            buffer.append(key).append(value);
        } else {
            if (Utils.isString(fieldInfo.type)) {
                buffer.append(key).append(JSONObject.quote(String.valueOf(value)));
            } else {
                // Returns empty when this key was already recorded for this same owning object,
                // or for the value itself.
                Object previous = context.reference.get(key);
                if(previous != null && (previous == obj || previous == value)){
                    return buffer.toString();
                }
                // While the nested value is being written, the key maps to the owning object, so a
                // repeat of this key deeper down is caught above.
                context.reference.put(key, obj);
                ObjectSerializer serializer = config.getSerializer(fieldInfo.type);
                buffer.append(key);
                serializer.serializer(context, config, buffer, value);
                // Restoring the earlier entry, or removing the key, limits the mark to this
                // nesting depth, so sibling objects with the same key are still written.
                if (previous != null) {
                    context.reference.put(key, previous);
                } else {
                    context.reference.remove(key);
                }
            }
        }
        return buffer.toString();
    }

}
