/*
 * Chooses and caches per type how values are written to and read from JSON. getSerializer picks a
 * value, list, byte-array, map or bean writer by class. getDeserializer picks a list, map or bean
 * reader by type, including generic arguments. Nested values come back here through VALUE, so each
 * type's choice is made once and then shared.
 */
package com.elrerel.lib.module.xutils.jsonlib;

import com.elrerel.lib.module.xutils.jsonlib.deserializer.JavabeanDeserializer;
import com.elrerel.lib.module.xutils.jsonlib.deserializer.ListDeserializer;
import com.elrerel.lib.module.xutils.jsonlib.deserializer.MapDeserializer;
import com.elrerel.lib.module.xutils.jsonlib.deserializer.ObjectDeserializer;
import com.elrerel.lib.module.xutils.jsonlib.serializer.ArraySerializer;
import com.elrerel.lib.module.xutils.jsonlib.serializer.JavaBeanSerializer;
import com.elrerel.lib.module.xutils.jsonlib.serializer.ListSerializer;
import com.elrerel.lib.module.xutils.jsonlib.serializer.ObjectSerializer;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Picks, and keeps per type, the serializer and deserializer of a type.
 */
public class JsonConfig {

    /**
     * Writes a value by its own class: numbers and booleans bare, text quoted, null as null.
     */
    private static final ObjectSerializer VALUE = (context, config, buffer, obj) -> {
        // Null, boxes and text are written directly; anything else is sent back through
        // getSerializer by its runtime class.
        if (obj == null) {
            buffer.append("null");
        } else if (Utils.isBox(obj.getClass())) {
            // Boxes print via toString, so 3 gives 3 and Boolean.TRUE gives true, with no quotes.
            buffer.append(obj);
        } else if (Utils.isString(obj.getClass())) {
            buffer.append(JSONObject.quote(obj.toString()));
        } else {
            // Nested beans, lists and maps recurse through here, each using the serializer of its
            // own class.
            config.getSerializer(obj.getClass()).serializer(context, config, buffer, obj);
        }
    };

    private static final ObjectSerializer MAP = (context, config, buffer, obj) -> {
        buffer.append("{");
        boolean first = true;
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
            if (!first) buffer.append(",");
            first = false;
            // Keys are always quoted text, so key 1 becomes "1" and a null key becomes "null".
            buffer.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(":");
            // Values go through VALUE, so a map of maps recurses through this same serializer.
            VALUE.serializer(context, config, buffer, entry.getValue());
        }
        buffer.append("}");
    };

    private final Map<Type, ObjectSerializer> serializers = new ConcurrentHashMap<>();
    private final Map<Type, ObjectDeserializer> deserializers = new ConcurrentHashMap<>();

    public ObjectSerializer getSerializer(Class<?> clazz) {
        // The cache is keyed by class; two threads may both build a choice, but the map keeps a
        // single entry.
        ObjectSerializer serializer = serializers.get(clazz);
        if (serializer == null) {
            // Object, boxes and text are tested first, so a String never reaches the List or Map
            // checks.
            if (clazz == Object.class || Utils.isBox(clazz) || Utils.isString(clazz)) {
                serializer = VALUE;
            } else if (List.class.isAssignableFrom(clazz)) {
                serializer = ListSerializer.instance;
            } else if (clazz == byte[].class) {
                serializer = ArraySerializer.instance;
            } else if (Map.class.isAssignableFrom(clazz)) {
                serializer = MAP;
            } else {
                // Any other class, including other arrays, gets a bean serializer built for that
                // class.
                serializer = new JavaBeanSerializer(clazz);
            }
            serializers.put(clazz, serializer);
        }
        return serializer;
    }

    /**
     * Lists and maps with their item types, beans; anything else gives null and is kept as text.
     */
    public ObjectDeserializer getDeserializer(Type type) {
        ObjectDeserializer deserializer = deserializers.get(type);
        if (deserializer == null) {
            // A type that is neither a Class nor a ParameterizedType, such as a type variable, is
            // handled as Object.
            Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                    : type instanceof Class ? (Class<?>) type : Object.class;
            boolean container = Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw);
            // Collections and maps with type arguments, for example Map<String,Item>, both get a
            // ListDeserializer built from the full type.
            if (container && type instanceof ParameterizedType) {
                deserializer = new ListDeserializer((ParameterizedType) type);
            } else if (container || raw == Object.class || raw.isInterface() || raw.isPrimitive()
                    || Utils.isBox(raw) || Utils.isString(raw)) {
                deserializer = new MapDeserializer();
            } else {
                deserializer = new JavabeanDeserializer(raw);
            }
            // Keyed by the full Type, so List<A> and List<B> each get their own deserializer.
            deserializers.put(type, deserializer);
        }
        return deserializer;
    }
}
