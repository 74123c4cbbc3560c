/*
 * Implements all four steps of xUtils' CommonCallback as empty methods, so a subclass overrides
 * only the steps it needs and ignores the rest.
 */
package com.elrerel.lib.module.xutils.common;

/**
 * A request callback whose steps do nothing; callers override the ones they need.
 */
public class CommonCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
