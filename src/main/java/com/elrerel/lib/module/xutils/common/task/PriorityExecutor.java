/*
 * Extends xUtils' PriorityExecutor with a count of the threads now running tasks, read from its
 * underlying ThreadPoolExecutor.
 */
package com.elrerel.lib.module.xutils.common.task;

/**
 * xUtils' PriorityExecutor, telling how many of its threads are busy.
 */
public class PriorityExecutor extends org.xutils.common.task.PriorityExecutor {

    public PriorityExecutor(int poolSize, boolean fifo) {
        super(poolSize, fifo);
    }

    public int getActiveCount() {
        return getThreadPoolExecutor().getActiveCount();
    }
}
