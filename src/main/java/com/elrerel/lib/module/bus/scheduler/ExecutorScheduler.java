/*
 * Runs each posted task on a cached thread pool, so tasks leave the caller's thread and may run
 * concurrently; the bus argument is unused.
 */
package com.elrerel.lib.module.bus.scheduler;

import com.elrerel.lib.module.bus.Bus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ExecutorScheduler implements Scheduler {

    private Executor mExecutor;

    public ExecutorScheduler(Bus bus) {
        mExecutor = Executors.newCachedThreadPool();
    }

    @Override
    public void post(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
