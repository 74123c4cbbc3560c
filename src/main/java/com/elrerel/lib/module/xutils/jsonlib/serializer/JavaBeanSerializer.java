/*
 * Serializes a bean as a JSON object. The constructor builds one FieldSerializer per readable
 * field. Each call runs those serializers in order and joins the fragments that are not empty with
 * commas.
 */
package com.elrerel.lib.module.xutils.jsonlib.serializer;

import com.elrerel.lib.module.xutils.jsonlib.JsonConfig;
import com.elrerel.lib.module.xutils.jsonlib.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class JavaBeanSerializer implements ObjectSerializer {

    private final List<FieldSerializer> fieldSerializers;

    public JavaBeanSerializer(Class<?> clazz) {
        final HashMap<String, Field> fieldMap = new HashMap<>();
        Utils.parserAllFieldToCache(fieldMap, clazz);
        fieldSerializers = Utils.computeGetters(clazz, fieldMap);
    }

    @Override
    public void serializer(final SerializerContext context, JsonConfig config, StringBuilder buffer, Object obj) {
        buffer.append("{");
        boolean flag = false;
        for (FieldSerializer fieldSerializer : fieldSerializers) {
            String temp = fieldSerializer.serializer(
                    (context == null ? new SerializerContext() : context), config, obj);
            // The flag turns true at the first fragment that is not empty; fragments "", "a":1,
            // "", "b":2 give {"a":1,"b":2}.
            if (flag && !temp.isEmpty()) {
                buffer.append(",");
            }
            if (!flag) flag = !temp.isEmpty();
            buffer.append(temp);
        }
        buffer.append("}");
    }
}
