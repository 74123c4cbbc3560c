package com.elrerel.lib.module.bus.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.elrerel.lib.module.bus.Bus;

public final class Schedulers {

    /**
     * @param bus bus对象
     * @return 异步线程调度器
     */
    public static Scheduler thread(Bus bus) {
        // Every call builds a new scheduler with its own thread pool.
        return new ExecutorScheduler(bus);
    }

    /**
     * @param bus bus对象
     * @return 主线程调度器
     */
    public static Scheduler main(Bus bus) {
        // Posts to the main looper, so receivers run on the UI thread after the current message
        // finishes.
        return new HandlerScheduler(bus, new Handler(Looper.getMainLooper()));
    }

    /**
     * @param bus bus对象
     * @return 发送者线程调度器
     */
    public static Scheduler sender(Bus bus) {
        return new SenderScheduler(bus);
    }

}
