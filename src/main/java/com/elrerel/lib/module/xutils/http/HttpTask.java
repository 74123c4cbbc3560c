/*
 * Subclasses xUtils' HttpTask only to keep the params it was built with, readable through
 * getParams.
 */
package com.elrerel.lib.module.xutils.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * xUtils' HttpTask, keeping the params it was given.
 */
public class HttpTask<T> extends org.xutils.http.HttpTask<T> {

    private final RequestParams params;

    public HttpTask(RequestParams params, Callback.Cancelable cancelHandler, Callback.CommonCallback<T> callback) {
        super(params, cancelHandler, callback);
        this.params = params;
    }

    public RequestParams getParams() {
        return params;
    }
}
