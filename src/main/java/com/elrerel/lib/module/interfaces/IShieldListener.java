/*
 * Single callback that reports a task id together with a boolean shield flag.
 */
package com.elrerel.lib.module.interfaces;

public interface IShieldListener {
    void result(long taskId,boolean shield);
}
