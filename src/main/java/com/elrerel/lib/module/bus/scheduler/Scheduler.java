/*
 * Strategy deciding on which thread, and when, a bus task runs.
 */
package com.elrerel.lib.module.bus.scheduler;

public interface Scheduler {
    void post(Runnable runnable);
}
