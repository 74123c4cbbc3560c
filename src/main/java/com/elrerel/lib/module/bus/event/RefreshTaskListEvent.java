/*
 * Fieldless event; only its type carries the refresh-task-list signal.
 */
package com.elrerel.lib.module.bus.event;

/**
 * 刷新任务列表bean定义
 */
public class RefreshTaskListEvent {
    public RefreshTaskListEvent() {
    }
}
