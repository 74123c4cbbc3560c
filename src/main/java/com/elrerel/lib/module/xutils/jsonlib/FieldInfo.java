/*
 * Wraps one reflected field for the JSON code: its name, its raw and generic types, and reading
 * and writing it. Writes convert JSON values to the field's declared type first.
 */
package com.elrerel.lib.module.xutils.jsonlib;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * One field of a bean: its JSON name, its types, and reading and writing it.
 */
public class FieldInfo {

    public final String name;
    public final Class<?> type;
    public final Type genericType;
    private final Field field;

    public FieldInfo(Field field) {
        // Lets private fields be read and written through reflection.
        field.setAccessible(true);
        this.field = field;
        this.name = field.getName();
        this.type = field.getType();
        this.genericType = field.getGenericType();
    }

    public Object get(Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            // A read that fails on access gives null, which the serializer writes like any other
            // null.
            return null;
        }
    }

    /**
     * Stores a JSON value, turned into the field's type (numbers of any kind, text, booleans).
     * A value that can't be turned leaves the field as it was.
     */
    public void set(Object obj, Object value) {
        try {
            field.set(obj, convert(value));
        } catch (Exception e) {
            // Any failure, for example "abc" into an int field with a NumberFormatException, is
            // printed and the field keeps its old value.
            e.printStackTrace();
        }
    }

    private Object convert(Object value) {
        Class<?> t = type;
        if (t == String.class) {
            // Any value becomes text: 12 gives "12", and null gives "null".
            return String.valueOf(value);
        }
        if (t == boolean.class || t == Boolean.class) {
            // Non-Boolean values go through Boolean.valueOf, so only "true" in any letter case
            // gives true; "1" gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        // Objects other than numbers, such as lists and beans, pass through as they are.
        if (!t.isPrimitive() && !Number.class.isAssignableFrom(t)) {
            return value;
        }
        // Numbers go through their decimal text, so " 3.9 " becomes 3.9 and an int field then gets
        // 3, because intValue drops the fraction.
        BigDecimal n = value instanceof Number ? new BigDecimal(value.toString()) : new BigDecimal(String.valueOf(value).trim());
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == long.class || t == Long.class) return n.longValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        if (t == short.class || t == Short.class) return n.shortValue();
        if (t == byte.class || t == Byte.class) return n.byteValue();
        return value;
    }
}
