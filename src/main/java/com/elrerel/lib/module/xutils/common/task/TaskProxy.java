/*
 * Pairs the handle returned by starting a task with the task itself. cancel and isCancelled go to
 * that handle, while getTask lets callers such as HttpManager's reach the task, for instance its
 * params.
 */
package com.elrerel.lib.module.xutils.common.task;

import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;

/**
 * A started task, with the task it runs.
 */
public class TaskProxy implements Callback.Cancelable {

    private final Callback.Cancelable started;
    private final AbsTask<?> task;

    public TaskProxy(Callback.Cancelable started, AbsTask<?> task) {
        this.started = started;
        this.task = task;
    }

    public AbsTask<?> getTask() {
        return task;
    }

    @Override
    public void cancel() {
        // Cancels through the handle the task manager returned, not by calling the task directly.
        started.cancel();
    }

    @Override
    public boolean isCancelled() {
        return started.isCancelled();
    }
}
