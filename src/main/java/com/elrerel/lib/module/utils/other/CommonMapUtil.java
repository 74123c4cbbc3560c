/*
 * Static helpers that build maps from alternating key/value varargs, index or group bean lists by
 * a property read through its reflected getter, and flatten or copy maps. The build family steps
 * through the array two at a time, so a later duplicate key replaces an earlier one. mapObject and
 * mapList derive the getter name the same way and wrap any failure in a RuntimeException.
 */
package com.elrerel.lib.module.utils.other;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonMapUtil {

    /**
     * An odd-length array throws ArrayIndexOutOfBoundsException after earlier pairs are put:
     * build("a", 1, "b") stores a=1, then fails reading index 3.
     */
    public static Map<Object, Object> build(final Object... keyValues) {
        final Map<Object, Object> map = new HashMap<>();
        for (int index = 0, length = keyValues.length; index < length; index += 2) {
            map.put(keyValues[index], keyValues[index + 1]);
        }
        return map;
    }

    public static Map<String, String> build(final String... keyValues) {
        final Map<String, String> map = new HashMap<>();
        for (int index = 0, length = keyValues.length; index < length; index += 2) {
            // Each value passes through convertString with no defaults, so a null or empty value
            // is stored as "".
            map.put(keyValues[index], convertString(keyValues[index + 1]));
        }
        return map;
    }

    public static void build(Map<Object, Object> map, final Object... keyValues) {
        for (int index = 0, length = keyValues.length; index < length; index += 2) {
            map.put(keyValues[index], keyValues[index + 1]);
        }
    }

    /**
     * Values are put unchanged here, and entries already in map under the same keys are
     * overwritten.
     */
    public static void build(Map<String, String> map, final String... keyValues) {
        for (int index = 0, length = keyValues.length; index < length; index += 2) {
            map.put(keyValues[index], keyValues[index + 1]);
        }
    }

    public static Map<String, Object> buildObject(final String... keyValues) {
        final Map<String, Object> map = new HashMap<>();
        for (int index = 0, length = keyValues.length; index < length; index += 2) {
            map.put(keyValues[index], keyValues[index + 1]);
        }
        return map;
    }

    public static <K, V> Map<K, V> mapObject(List<V> valueList, String keyField) {
        Map<K, V> resultMap = new HashMap<>();
        if (valueList != null) {
            try {
                // Getter name is "get" plus keyField with its first letter upper-cased, e.g.
                // "userId" becomes "getUserId"; an empty or null keyField fails here and is
                // rethrown wrapped.
                String keyMethodName = "get" + keyField.substring(0, 1).toUpperCase() + keyField.substring(1);
                for (V valueObject : valueList) {
                    // getMethod finds only public methods; when two elements give the same key,
                    // the later element wins.
                    Object key = valueObject.getClass().getMethod(keyMethodName).invoke(valueObject);
                    resultMap.put((K) key, valueObject);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return resultMap;
    }

    /**
     * Values come out in the HashMap's iteration order, not insertion order.
     */
    public static <K, V> List<V> mapToList(HashMap<K, V> map) {
        List<V> vList = new ArrayList<>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            vList.add(entry.getValue());
        }
        return vList;
    }

    /**
     * Each group keeps the list's order: elements keyed A, B, A give A=[first, third], B=[second].
     * A null valueList returns an empty map without reading keyField.
     */
    public static <K, V> Map<K, List<V>> mapList(List<V> valueList, String keyField) {
        Map<K, List<V>> resultMap = new HashMap<>();
        if (valueList != null) {
            try {
                String keyMethodName = "get" + keyField.substring(0, 1).toUpperCase() + keyField.substring(1);
                for (V valueObject : valueList) {
                    Object key = valueObject.getClass().getMethod(keyMethodName).invoke(valueObject);
                    List<V> groupList = resultMap.get(key);
                    if (groupList == null) {
                        groupList = new ArrayList<>();
                        resultMap.put((K) key, groupList);
                    }
                    groupList.add(valueObject);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return resultMap;
    }

    /**
     * Only the first element of each array is copied; null or empty arrays are skipped.
     */
    public static void transfer(final Map<String, String[]> params, final Map<String, String> newParams) {
        Set<Map.Entry<String, String[]>> entries = params.entrySet();
        Iterator<Map.Entry<String, String[]>> iterator = entries.iterator();
        Map.Entry<String, String[]> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry.getValue() != null && entry.getValue().length != 0) {
                newParams.put(entry.getKey(), entry.getValue()[0]);
            }
        }
    }

    /**
     * Only a non-empty first default is used: convertString(null, "x") gives "x", and
     * convertString("", "", "y") gives "".
     */
    public static String convertString(String content, String... defaultValues) {
        if (TextUtils.isEmpty(content)) {
            content = (defaultValues.length > 0 && !TextUtils.isEmpty(defaultValues[0])) ? defaultValues[0] : "";
        }
        return content;
    }

    /**
     * Returns the earliest-inserted entry; an empty map throws NoSuchElementException.
     */
    public static <K, V> Map.Entry<K, V> getFirst(LinkedHashMap<K, V> map) {
        return map.entrySet().iterator().next();
    }
}
