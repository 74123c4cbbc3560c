/*
 * Queues each task on the given Handler, so it runs later on that Handler's Looper thread, such as
 * the main thread.
 */
package com.elrerel.lib.module.bus.scheduler;

import android.os.Handler;

import com.elrerel.lib.module.bus.Bus;

/**
 * 通过Handler发送事件
 */
class HandlerScheduler implements Scheduler {

    private Handler mHandler;

    public HandlerScheduler(Bus bus, Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void post(Runnable task) {
        mHandler.post(task);
    }
}
