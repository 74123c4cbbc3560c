/*
 * Single callback that reports a task id together with a boolean collected flag.
 */
package com.elrerel.lib.module.interfaces;

public interface ICollectListener {
    void result(long taskId,boolean collected);
}
