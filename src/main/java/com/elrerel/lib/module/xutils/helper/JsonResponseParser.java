/*
 * An xUtils response parser that accepts every response and turns the JSON text into the
 * callback's result type through the SDK's JSON class. It has one branch for lists of beans.
 */
package com.elrerel.lib.module.xutils.helper;

import com.elrerel.lib.module.xutils.jsonlib.JSON;

import org.json.JSONArray;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JSON reply into the bean the callback asks for.
 */
public class JsonResponseParser implements ResponseParser {

    /**
     * Empty, so every response reaches parse, whatever its status or content.
     */
    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // For List<Item>, each array element is turned back into text and parsed as Item; for
        // example [{"a":1},{"a":2}] gives two Item beans.
        if (resultClass == List.class && resultType instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType) resultType).getActualTypeArguments()[0];
            // An item type that is itself generic, such as List<Map<K,V>>, skips this branch and
            // the whole text goes to JSON.parse as List.
            if (itemType instanceof Class) {
                JSONArray array = new JSONArray(result);
                List<Object> list = new ArrayList<Object>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    list.add(JSON.parse(array.get(i).toString(), (Class<?>) itemType));
                }
                return list;
            }
        }
        // JSON.parse returns null instead of throwing, so a reply that does not fit reaches the
        // callback as null.
        return JSON.parse(result, resultClass);
    }
}
