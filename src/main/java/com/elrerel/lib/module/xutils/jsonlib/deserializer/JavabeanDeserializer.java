/*
 * Builds a Java bean from a JSON object by reflection. The constructor collects the class's fields
 * and setter descriptors once. Each call then creates a fresh instance and copies every matching
 * key into it. A nested object or array goes to whatever deserializer the config returns for the
 * field's generic type, so nested beans and lists recurse through the same interface.
 */
package com.elrerel.lib.module.xutils.jsonlib.deserializer;

import com.elrerel.lib.module.xutils.jsonlib.FieldInfo;
import com.elrerel.lib.module.xutils.jsonlib.JsonConfig;
import com.elrerel.lib.module.xutils.jsonlib.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavabeanDeserializer implements ObjectDeserializer {

    private final Class<?> beanType;

    private final List<FieldInfo> fieldInfos;

    public JavabeanDeserializer(Class<?> clazz) {
        this.beanType = clazz;

        final HashMap<String, Field> fieldMap = new HashMap<String, Field>();
        Utils.parserAllFieldToCache(fieldMap, clazz);
        fieldInfos = Utils.computeSetters(clazz, fieldMap);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public <T> T deserializer(JsonConfig config, String json, Object obj) throws Throwable {
        // A non-null obj must already be a JSONObject; only when obj is null is the json text
        // parsed.
        JSONObject object = obj == null ? new JSONObject(json) : ((JSONObject) obj);
        T bean = null;
        try {
            // If instantiation fails, the exception is printed and bean remains null.
            bean = (T) beanType.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fieldInfos.size() > 0) {
            for (FieldInfo fieldInfo : fieldInfos) {
                // A key absent from the JSON leaves the field at its default value.
                if (!object.has(fieldInfo.name)) continue;
                Object result = object.get(fieldInfo.name);
                if (result instanceof JSONObject || result instanceof JSONArray) {
                    ObjectDeserializer deserializer = config.getDeserializer(fieldInfo.genericType);
                    Object temp = deserializer.deserializer(config, null, result);
                    // When the nested deserializer yields null, the field receives the raw JSON
                    // text of that value instead.
                    if (temp != null) {
                        fieldInfo.set(bean, temp);
                    } else {
                        fieldInfo.set(bean, result.toString());
                    }
                } else if (result != JSONObject.NULL) {
                    fieldInfo.set(bean, result);
                }
            }
            return bean;
        }
        // without any settable field the raw input string is handed back
        return (T) json;
    }
}
