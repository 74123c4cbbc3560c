package com.elrerel.lib.module.xutils.helper;

import com.elrerel.lib.module.xutils.jsonlib.JSON;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Parses a JSON reply into the bean the callback asks for.
 */
public class JsonResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return JSON.parse(result, resultClass);
    }
}
