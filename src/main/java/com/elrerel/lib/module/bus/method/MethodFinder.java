package com.elrerel.lib.module.bus.method;

import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.MethodInfo;

import java.util.Set;

/**
 * 事件接收方法查找器
 */
public interface MethodFinder {
    /**
     * 给指定的观察者对象查找接收方法
     *
     * @param bus           事件总线
     * @param listenerClazz 观察者对象
     */
    Set<MethodInfo> find(Bus bus, Class<?> listenerClazz);
}
