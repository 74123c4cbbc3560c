/*
 * Handler that holds its callback only through a weak reference, so queued messages don't keep the
 * callback alive; once the callback has been collected, handleMessage drops incoming messages.
 */
package com.elrerel.lib.module.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CommonWeakHandler extends Handler {

    private final WeakReference<IHandler> mRef;

    public CommonWeakHandler(Looper looper, IHandler ref) {
        super(looper);
        mRef = new WeakReference<>(ref);
    }


    /**
     * Binds to the looper of the calling thread.
     */
    public CommonWeakHandler(IHandler ref) {
        super();
        mRef = new WeakReference<>(ref);
    }

    public interface IHandler {
        void handleMsg(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        if (handler != null && msg != null) {
            handler.handleMsg(msg);
        }
    }
}
