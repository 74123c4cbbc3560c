/*
 * Starts xUtils http tasks. get and post set the method on the params, and request wraps the
 * params and callback in the SDK's HttpTask and starts it on x.task(). The caller gets back a
 * TaskProxy, which cancels the started task and exposes the HttpTask.
 */
package com.elrerel.lib.module.xutils;

import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.module.xutils.common.task.TaskProxy;
import com.elrerel.lib.module.xutils.http.HttpTask;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils' http requests, handing back the started task, plus a batch post.
 */
public class HttpManager {

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.GET, params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.POST, params, callback);
    }

    /**
     * Posts each of the params with the one callback.
     */
    public void posts(Callback.RequestCallBack<String> callback, RequestParams... params) {
        // Each request starts on its own, so the shared callback's steps, onFinished included, run
        // once per params.
        for (RequestParams param : params) {
            post(param, callback);
        }
    }

    private <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        // Sets the method on the caller's own params object, so reusing it for another verb
        // overwrites it.
        params.setMethod(method);
        // A callback that also implements Cancelable becomes the task's cancel handler; otherwise
        // the task gets none.
        Callback.Cancelable cancelable = callback instanceof Callback.Cancelable ? (Callback.Cancelable) callback : null;
        HttpTask<T> task = new HttpTask<>(params, cancelable, callback);
        return new TaskProxy(x.task().start(task), task);
    }
}
