/*
 * Reflection helpers for the JSON code. They collect a class's instance fields by name, wrap them
 * as FieldInfo readers and writers, and classify classes as boxes or text for the serializers.
 */
package com.elrerel.lib.module.xutils.jsonlib;

import com.elrerel.lib.module.xutils.jsonlib.serializer.FieldSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * Puts every instance field of clazz and its superclasses in fieldMap by name; a subclass's
     * field hides its parent's.
     */
    public static void parserAllFieldToCache(Map<String, Field> fieldMap, Class<?> clazz) {
        // Walks from the subclass upward and stops before Object, so with containsKey the first
        // field found under a name wins.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static, transient and synthetic fields, such as an inner class's reference to
                // its outer instance, never reach the JSON.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || fieldMap.containsKey(field.getName())) {
                    continue;
                }
                fieldMap.put(field.getName(), field);
            }
        }
    }

    /**
     * Built on the same FieldInfo list as computeSetters, so writing and reading cover the same
     * fields in fieldMap's iteration order.
     */
    public static List<FieldSerializer> computeGetters(Class<?> clazz, Map<String, Field> fieldMap) {
        List<FieldSerializer> list = new ArrayList<>();
        for (FieldInfo info : computeSetters(clazz, fieldMap)) {
            list.add(new FieldSerializer(info));
        }
        return list;
    }

    public static List<FieldInfo> computeSetters(Class<?> clazz, Map<String, Field> fieldMap) {
        List<FieldInfo> list = new ArrayList<>();
        // Order follows fieldMap's iteration order, which depends on the map the caller passes.
        for (Field field : fieldMap.values()) {
            list.add(new FieldInfo(field));
        }
        return list;
    }

    /**
     * Numbers and booleans, written bare.
     */
    public static boolean isBox(Class<?> clazz) {
        // Only boxed types match: Number.class is not assignable from int.class, so primitive
        // classes give false.
        return Number.class.isAssignableFrom(clazz) || clazz == Boolean.class;
    }

    public static boolean isString(Class<?> clazz) {
        // Character counts as text, so 'a' is written as the quoted string "a".
        return CharSequence.class.isAssignableFrom(clazz) || clazz == Character.class;
    }

    public static Type getItemType(ParameterizedType type) {
        // The first type argument, so List<Item> gives Item and Map<K,V> gives K.
        return type.getActualTypeArguments()[0];
    }
}
