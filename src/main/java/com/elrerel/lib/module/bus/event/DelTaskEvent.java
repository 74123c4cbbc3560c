package com.elrerel.lib.module.bus.event;

/**
 * 删除任务事件
 */
public class DelTaskEvent {

}
