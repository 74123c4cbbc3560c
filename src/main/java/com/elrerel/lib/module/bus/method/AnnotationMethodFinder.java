/*
 * MethodFinder that ignores the bus and delegates to MethodHelper to collect the listener class's
 * receiver methods by annotation.
 */
package com.elrerel.lib.module.bus.method;

import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.MethodInfo;

import java.util.Set;

/**
 * 使用注解的方式查找函数
 */
public class AnnotationMethodFinder implements MethodFinder {
    @Override
    public Set<MethodInfo> find(Bus bus, Class<?> listenerClazz) {
        return MethodHelper.findSubscriberMethodsByAnnotation(listenerClazz);
    }
}
