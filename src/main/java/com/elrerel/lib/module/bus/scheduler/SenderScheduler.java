/*
 * Runs each task at once on the posting thread, before post returns.
 */
package com.elrerel.lib.module.bus.scheduler;

import com.elrerel.lib.module.bus.Bus;

/**
 * 由发送方执行事件函数
 */
class SenderScheduler implements Scheduler {

    public SenderScheduler(Bus bus) {
    }

    @Override
    public void post(Runnable runnable) {
        runnable.run();
    }
}
