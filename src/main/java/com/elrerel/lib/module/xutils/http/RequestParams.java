/*
 * Adds an Object-typed body parameter that simply goes to xUtils' addParameter.
 */
package com.elrerel.lib.module.xutils.http;

/**
 * xUtils' RequestParams, taking body values of any type (numbers, lists, maps, beans) as they go
 * into the JSON body.
 */
public class RequestParams extends org.xutils.http.RequestParams {

    public void addBodyParameter(String name, Object value) {
        addParameter(name, value);
    }
}
