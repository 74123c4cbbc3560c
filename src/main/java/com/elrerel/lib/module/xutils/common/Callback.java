/*
 * Extends xUtils' Callback so its nested types resolve here, and adds RequestCallBack, a
 * ready-made request callback whose steps do nothing.
 */
package com.elrerel.lib.module.xutils.common;

/**
 * xUtils' callbacks, and a request callback that does nothing unless overridden.
 */
public interface Callback extends org.xutils.common.Callback {

    class RequestCallBack<T> extends CommonCallBack<T> {
    }
}
